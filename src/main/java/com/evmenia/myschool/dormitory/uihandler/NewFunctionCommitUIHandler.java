/*
 * Submits data described by a GetNetDataEvent and reports the result as a boolean under
 * "commitResp": true on any message reply and false on error. The handler is set on the event
 * before NetParam captures it, and the request is queued through the event's netConnect.
 */
package com.evmenia.myschool.dormitory.uihandler;

import android.content.Context;

import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;

import org.simple.eventbus.EventBus;

public class NewFunctionCommitUIHandler {
    private GetNetDataEvent event;

    public NewFunctionCommitUIHandler(GetNetDataEvent event) {
        this.event = event;
    }

    public void commitData(final Context context){
        event.handler = new BaseHandler(context) {
            @Override
            public void handleMsg(int code, String result) {
                super.handleMsg(code, result);
                // The reply code and body are ignored; reaching handleMsg alone counts as success.
                EventBus.getDefault().post(true, "commitResp");
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
            }

            @Override
            public void handleError(String error) {
                super.handleError(error);
                EventBus.getDefault().post(false, "commitResp");
            }
        };
        NetParam net = new NetParam(context, event.getUrl(), event.getParams(), event.handler, event.getMsgCode());
        event.netConnect.addNet(net);
    }
}

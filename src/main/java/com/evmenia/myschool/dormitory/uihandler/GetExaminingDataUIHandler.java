/*
 * Requests the examining list described by a GetNetDataEvent. A reply whose code equals the
 * event's message code is parsed into DormitoryDoExaminingEntity objects and posted untagged on
 * the default EventBus. The handler is stored on the event before NetParam captures it, and the
 * request is queued on the event's netConnect.
 */
package com.evmenia.myschool.dormitory.uihandler;

import android.content.Context;

import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.entity.DormitoryDoExaminingEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class GetExaminingDataUIHandler {
    private GetNetDataEvent event;

    public GetExaminingDataUIHandler(GetNetDataEvent event) {
        this.event = event;
    }

    public void getNetData(final Context context){
        event.handler = new BaseHandler(context) {
            @Override
            public void handleMsg(int code, String result) {
                super.handleMsg(code, result);
                // Replies with any other code are dropped without posting anything.
                if (code == event.getMsgCode()){
                    ArrayList<DormitoryDoExaminingEntity> entities = (ArrayList<DormitoryDoExaminingEntity>)
                            JsonTool.paraseObject(result, new TypeToken<ArrayList<DormitoryDoExaminingEntity>>(){}.getType());
                    EventBus.getDefault().post(entities);
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
            }

            @Override
            public void handleError(String error) {
                super.handleError(error);
            }
        };
        // Must run after event.handler is assigned, since NetParam takes the handler when it is
        // constructed.
        NetParam net = new NetParam(context, event.getUrl(), event.getParams(), event.handler, event.getMsgCode());
        event.netConnect.addNet(net);
    }
}

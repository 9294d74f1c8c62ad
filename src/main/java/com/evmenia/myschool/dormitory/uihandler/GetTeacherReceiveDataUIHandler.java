/*
 * Requests the teacher receive list, parses each message reply into DormitoryTeacherMainEntity
 * objects, and posts them under "getTeacherReceiveResp". handleFirst additionally posts false
 * under "showMainProgress". The handler is set on the event before NetParam captures it, and the
 * request is queued through the event's netConnect with its code fixed at 1.
 */
package com.evmenia.myschool.dormitory.uihandler;

import android.content.Context;

import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.entity.DormitoryTeacherMainEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class GetTeacherReceiveDataUIHandler {
    private GetNetDataEvent event;

    public GetTeacherReceiveDataUIHandler(GetNetDataEvent event) {
        this.event = event;
    }

    public void getTeacherReceiveData(final Context context){
        event.handler = new BaseHandler(context) {
            @Override
            public void handleMsg(int code, String result) {
                super.handleMsg(code, result);
                // Parsed regardless of the reply code, since only code 1 is ever registered for
                // this request.
                ArrayList<DormitoryTeacherMainEntity> entities = (ArrayList<DormitoryTeacherMainEntity>)
                        JsonTool.paraseObject(result, new TypeToken<ArrayList<DormitoryTeacherMainEntity>>(){}.getType());
                EventBus.getDefault().post(entities, "getTeacherReceiveResp");
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Posted after the base handling has run.
                EventBus.getDefault().post(false, "showMainProgress");
            }
        };
        // Hard-codes message code 1 and ignores the event's msgCode.
        NetParam net = new NetParam(context, event.getUrl(), event.getParams(), event.handler, 1);
        event.netConnect.addNet(net);
    }
}

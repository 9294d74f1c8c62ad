/*
 * Requests the teacher initiator list and posts the parsed DormitoryTeacherMainEntity list under
 * "getTeacherInitiaorResp". It then posts true under "teacherReceiveData". The handler is stored
 * on the event before NetParam is built, and the request goes out through the event's netConnect
 * with its code fixed at 1.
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

public class GetTeacherInitiaorDataUIHandler {
    private GetNetDataEvent event;

    public GetTeacherInitiaorDataUIHandler(GetNetDataEvent event) {
        this.event = event;
    }

    public void getTeacherInitiaorData(final Context context){
        event.handler = new BaseHandler(context) {
            @Override
            public void handleMsg(int code, String result) {
                super.handleMsg(code, result);
                // Every message reply is parsed whatever its code, and the list is posted before
                // the "teacherReceiveData" signal.
                ArrayList<DormitoryTeacherMainEntity> entities = (ArrayList<DormitoryTeacherMainEntity>)
                        JsonTool.paraseObject(result, new TypeToken<ArrayList<DormitoryTeacherMainEntity>>(){}.getType());
                EventBus.getDefault().post(entities, "getTeacherInitiaorResp");
                EventBus.getDefault().post(true, "teacherReceiveData");
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
            }
        };
        // The message code is fixed at 1, so the event's own msgCode is not used for this request.
        NetParam net = new NetParam(context, event.getUrl(), event.getParams(), event.handler, 1);
        event.netConnect.addNet(net);
    }
}

/*
 * Sends one network request described by a GetNetDataEvent and turns the replies into typed
 * entities, posted untagged on the default EventBus. The handler is stored on the event before the
 * NetParam is built, because NetParam takes event.handler together with the event's message code.
 * The request is then queued through the event's netConnect. Reply code 1 yields the gather detail
 * list or the gather info entity, and code 2 yields the self-check list or the self-examine person
 * entity, so subscribers tell the results apart by their posted type.
 */
package com.evmenia.myschool.dormitory.uihandler;

import android.content.Context;
import android.util.Log;

import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.entity.AdminSelfCheckEntity;
import com.evmenia.myschool.dormitory.repository.entity.AdminSelfExaminePersonEntity;
import com.evmenia.myschool.dormitory.repository.entity.ExamineGatherDetailEntity;
import com.evmenia.myschool.dormitory.repository.entity.ExamineGatherInfoEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class GetExaminineGatherDataUIHandler {
    private GetNetDataEvent event;

    public GetExaminineGatherDataUIHandler(GetNetDataEvent event) {
        this.event = event;
    }

    public void getNetData(final Context context){
        // Assigned to the event first, so the NetParam built below captures this handler and not
        // an earlier one.
        event.handler = new BaseHandler(context) {
            @Override
            public void handleMsg(int code, String result) {
                super.handleMsg(code, result);
                // The raw reply is logged at error level for every message, before its code is
                // checked.
                Log.e("detail", result);
                // The code is the message code handed to NetParam; replies with codes other than 1
                // and 2 are logged and otherwise ignored.
                if (code == 1){
                    ArrayList<ExamineGatherDetailEntity> entities = (ArrayList<ExamineGatherDetailEntity>) JsonTool.paraseObject(result,
                            new TypeToken<ArrayList<ExamineGatherDetailEntity>>() {}.getType());
                    EventBus.getDefault().post(entities);
                }else if (code == 2){
                    ArrayList<AdminSelfCheckEntity> entities = (ArrayList<AdminSelfCheckEntity>) JsonTool.paraseObject(result,
                            new TypeToken<ArrayList<AdminSelfCheckEntity>>(){}.getType());
                    EventBus.getDefault().post(entities);
                }
            }

            @Override
            public void handOthers(int code, Object object) {
                super.handOthers(code, object);
                if (code == 1){
                    ExamineGatherInfoEntity entity = (ExamineGatherInfoEntity) JsonTool.paraseObject(object.toString(),
                            new TypeToken<ExamineGatherInfoEntity>() {}.getType());
                    EventBus.getDefault().post(entity);
                }else if (code == 2){
                    AdminSelfExaminePersonEntity entity = (AdminSelfExaminePersonEntity) JsonTool.paraseObject(object.toString(),
                            new TypeToken<AdminSelfExaminePersonEntity>(){}.getType());
                    EventBus.getDefault().post(entity);
                }
            }
        };
        NetParam net = new NetParam(context, event.getUrl(), event.getParams(), event.handler, event.getMsgCode());
        event.netConnect.addNet(net);
    }
}

/*
 * Loads the house-checking options for a GetNetDataEvent and posts them untagged on the default
 * EventBus as a list of HouseCheckingOptionsEntity. The handler is assigned to the event before
 * NetParam captures it, and the request is queued through the event's netConnect.
 */
package com.evmenia.myschool.dormitory.uihandler;

import android.content.Context;

import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.entity.HouseCheckingOptionsEntity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class GetHouseCheckingOptionsUIHandler {
    private GetNetDataEvent event;

    public GetHouseCheckingOptionsUIHandler(GetNetDataEvent event) {
        this.event = event;
    }

    public void getNetData(final Context context){
        event.handler = new BaseHandler(context) {
            @Override
            public void handleMsg(int code, String result) {
                super.handleMsg(code, result);
                // No reply code is checked here, so every message reply is parsed as this list
                // type whatever its code.
                ArrayList<HouseCheckingOptionsEntity> entities = (ArrayList<HouseCheckingOptionsEntity>)
                        JsonTool.paraseObject(result, new TypeToken<ArrayList<HouseCheckingOptionsEntity>>(){}.getType());
                EventBus.getDefault().post(entities);
            }

            @Override
            public void handleError(String error) {
                super.handleError(error);
            }
        };
        NetParam net = new NetParam(context, event.getUrl(), event.getParams(), event.handler, event.getMsgCode());
        event.netConnect.addNet(net);
    }
}

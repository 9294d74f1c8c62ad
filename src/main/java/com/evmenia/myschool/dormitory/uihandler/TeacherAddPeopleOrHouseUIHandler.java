/*
 * Fetches either people or houses for a GetNetDataEvent, depending on the reply code. Both kinds
 * are converted into the same name-and-id AddPeopleOrHouseVO shape and posted under
 * "getNetDataResp". Because both paths share one tag, a subscriber can tell the kind only from the
 * request it issued. The handler is set on the event before NetParam is built with the event's
 * msgCode, and the request is queued through netConnect.
 */
package com.evmenia.myschool.dormitory.uihandler;

import android.content.Context;

import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.entity.AddHouseEntity;
import com.evmenia.myschool.dormitory.repository.entity.AddPeopleEntity;
import com.evmenia.myschool.dormitory.repository.vo.AddPeopleOrHouseVO;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class TeacherAddPeopleOrHouseUIHandler {
    private GetNetDataEvent event;

    public TeacherAddPeopleOrHouseUIHandler(GetNetDataEvent event) {
        this.event = event;
    }

    public void getData(final Context context){
        event.handler = new BaseHandler(context) {
            @Override
            public void handleMsg(int code, String result) {
                super.handleMsg(code, result);
                // Code 1 is parsed as people and code 2 as houses, while other codes post nothing.
                // The code is the msgCode given to NetParam, so the caller picks the kind by
                // setting it.
                switch (code){
                    case 1:
                        ArrayList<AddPeopleEntity> peopleList = (ArrayList<AddPeopleEntity>)
                                JsonTool.paraseObject(result, new TypeToken<ArrayList<AddPeopleEntity>>(){}.getType());
                        peopleToVo(peopleList);
                        break;
                    case 2:
                        ArrayList<AddHouseEntity> houseList = (ArrayList<AddHouseEntity>)
                                JsonTool.paraseObject(result, new TypeToken<ArrayList<AddHouseEntity>>(){}.getType());
                        houseToVo(houseList);
                        break;
                }
            }
        };
        NetParam net = new NetParam(context, event.getUrl(), event.getParams(), event.handler, event.getMsgCode());
        event.netConnect.addNet(net);
    }

    /**
     * Takes the name from userZhname and the id from id; an empty input list posts an empty VO
     * list.
     */
    private void peopleToVo(ArrayList<AddPeopleEntity> list){
        List<AddPeopleOrHouseVO> vos = new ArrayList<>();
        for (AddPeopleEntity ent : list){
            AddPeopleOrHouseVO vo = new AddPeopleOrHouseVO();
            vo.setName(ent.getUserZhname());
            vo.setId(ent.getId());
            vos.add(vo);
        }
        EventBus.getDefault().post(vos, "getNetDataResp");
    }

    /**
     * Houses fill the same VO from blockName and blockId.
     */
    private void houseToVo(ArrayList<AddHouseEntity> list){
        List<AddPeopleOrHouseVO> vos = new ArrayList<>();
        for (AddHouseEntity ent : list){
            AddPeopleOrHouseVO vo = new AddPeopleOrHouseVO();
            vo.setName(ent.getBlockName());
            vo.setId(ent.getBlockId());
            vos.add(vo);
        }
        EventBus.getDefault().post(vos, "getNetDataResp");
    }
}

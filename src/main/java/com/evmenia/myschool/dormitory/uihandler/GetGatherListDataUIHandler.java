/*
 * Fetches the dormitory gather ranking list for a GetNetDataEvent, maps each block entity to an
 * ExamineGatherVO, and posts the VO list under the "gather" tag. Progress UI listening on
 * "closeProgress" is told to close from two places: handleFirst posts the boolean true and
 * handNullMsg posts the string "close". Subscribers of that tag must therefore accept both payload
 * types. The request is queued through the event's netConnect after the handler is installed on
 * the event.
 */
package com.evmenia.myschool.dormitory.uihandler;

import android.content.Context;
import android.util.Log;

import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.entity.DormitoryGatherListEntity;
import com.evmenia.myschool.dormitory.repository.vo.ExamineGatherVO;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class GetGatherListDataUIHandler {
    private GetNetDataEvent event;

    public GetGatherListDataUIHandler(GetNetDataEvent event) {
        this.event = event;
    }

    public void getNetData(final Context context){
        event.handler = new BaseHandler(context) {
            @Override
            public void handleMsg(int code, String result) {
                super.handleMsg(code, result);
                // The raw result is logged for every message, before the code check.
                Log.e("detailGather", result);
                if (code == event.getMsgCode()){
                    ArrayList<DormitoryGatherListEntity> entity = (ArrayList<DormitoryGatherListEntity>)
                            JsonTool.paraseObject(result,
                                    new TypeToken<ArrayList<DormitoryGatherListEntity>>(){}.getType());
                    // The parsed list goes straight to entityToVo, which expects a non-null list
                    // to iterate.
                    entityToVo(entity);
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                EventBus.getDefault().post(true, "closeProgress");
            }

            @Override
            public void handleError(String error) {
                super.handleError(error);
            }

            @Override
            public void handNullMsg(int code) {
                super.handNullMsg(code);
                Log.e("netError:", code+"");
                EventBus.getDefault().post("close", "closeProgress");
            }
        };
        NetParam net = new NetParam(context, event.getUrl(), event.getParams(), event.handler, event.getMsgCode());
        event.netConnect.addNet(net);
    }

    /**
     * Copies fields one to one under new names: blockId to id, sanitation to health, secure to
     * safety, total to score, rank to ranking, blockName to name, and service unchanged. An empty
     * entity list still posts an empty VO list, so the "gather" subscriber fires.
     */
    private void entityToVo(ArrayList<DormitoryGatherListEntity> entity){
        List<ExamineGatherVO> vos = new ArrayList<>();
        for (DormitoryGatherListEntity e : entity){
            ExamineGatherVO vo = new ExamineGatherVO();
            vo.setId(e.getBlockId());
            vo.setHealth(e.getSanitation());
            vo.setSafety(e.getSecure());
            vo.setScore(e.getTotal());
            vo.setService(e.getService());
            vo.setRanking(e.getRank());
            vo.setName(e.getBlockName());
            vos.add(vo);
        }
        EventBus.getDefault().post(vos, "gather");
    }
}

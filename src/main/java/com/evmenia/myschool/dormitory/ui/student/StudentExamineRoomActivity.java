/*
 * Shows the check details for one dormitory. It reads the DormitoryMainDataVO passed in, mounts
 * the detail fragment and sends the detail request over the event bus. The request goes out as a
 * GetNetDataUIHandler posted under "roomDataEvent", which this class receives itself and runs.
 * Replies come back on "roomData" (the list of scored items) and "roomDataOthers" (the summary
 * record). Both handlers run off the main thread, parse the JSON and repost it as ordered string
 * maps on the setProblemMap, setSummaryMap and setScoreMap tags. A non-empty picture name is also
 * reposted, on setPhotoRvList.
 */
package com.evmenia.myschool.dormitory.ui.student;

import android.util.Log;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.entity.StudentRoomEntity;
import com.evmenia.myschool.dormitory.repository.entity.StudentRoomProblemEntity;
import com.evmenia.myschool.dormitory.repository.vo.DormitoryMainDataVO;
import com.evmenia.myschool.dormitory.ui.common.DormitoryExamineRoomFragment;
import com.evmenia.myschool.dormitory.ui.common.DormitoryExamineRoomFragment_;
import com.evmenia.myschool.dormitory.uihandler.GetNetDataUIHandler;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

@EActivity(resName = "comom_framelayout")
public class StudentExamineRoomActivity extends BaseAppCompatActivity {
    @ViewById(resName = "common_title")
    TextView titleTv;
    private DormitoryMainDataVO vo;
    @Click(resName = "common_back")
    void back(){
        finish();
    }
    @AfterViews
    void doAfterViews(){
        titleTv.setText("详情");
        // The starting Intent must carry a DormitoryMainDataVO under "data". getNetData reads
        // vo.getId() right after, so vo has to be set before that call.
        vo = (DormitoryMainDataVO) getIntent().getSerializableExtra("data");
        showGUI();
        getNetData();
    }
    private void getNetData(){
        GetNetDataEvent netDataEvent = new GetNetDataEvent();
        netDataEvent.setAppActivity(this);
        netDataEvent.setMsgCode(2);
        // Same string as the tag on getDataResp below.
        netDataEvent.setTag("roomData");
        netDataEvent.setUrl("/dromcheck/getStudentDromDetail");
        Map<String, String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("dromId", vo.getId());
        netDataEvent.setParams(params);
        // Posted under "roomDataEvent", the tag of getDataHandler below, which is where the
        // request is actually started.
        EventBus.getDefault().post(new GetNetDataUIHandler(netDataEvent),"roomDataEvent");
    }
    @Subscriber(tag = "roomDataEvent")
    private void getDataHandler(GetNetDataUIHandler event){
        event.getNetData();
    }
    @Subscriber(tag = "roomData",mode = ThreadMode.ASYNC)
    private void getDataResp(String str){
        Log.e("roomData",str);
        List<StudentRoomProblemEntity> problemEntities = (List<StudentRoomProblemEntity>) JsonTool.paraseObject(str, new TypeToken<List<StudentRoomProblemEntity>>() {
        }.getType());
        // LinkedHashMap keeps the server's item order. A repeated indexName overwrites the earlier
        // score but keeps its first position; for example, items A:5, B:3, A:2 give {A=2, B=3}.
        Map<String,String> map = new LinkedHashMap<>();
        for (StudentRoomProblemEntity problemEntity: problemEntities) {
            map.put(problemEntity.getIndexName(),problemEntity.getScore()+"");
        }
        EventBus.getDefault().post(map,"setProblemMap");
    }
    @Subscriber(tag = "roomDataOthers",mode = ThreadMode.ASYNC)
    private void getOtherDataResp(Object object){
        Log.e("roomDataObject",object.toString());
        StudentRoomEntity entity = (StudentRoomEntity) JsonTool.paraseObject(object.toString(), new TypeToken<StudentRoomEntity>() {
        }.getType());
        // Insertion order sets the row order of the summary: building, inspector, check time, room
        // number, members.
        Map<String,String> map = new LinkedHashMap<>();
        map.put("检查楼栋",entity.getBlockName());
        map.put("检查人",entity.getCreater());
        map.put("检查时间",entity.getCheckTime());
        map.put("房号",entity.getDromNo());
        map.put("寝室成员",entity.getMembers());
        EventBus.getDefault().post(map,"setSummaryMap");
        // A new map is created instead of calling clear(). The first map has already been posted,
        // and a subscriber may still hold it.
        map = new LinkedHashMap<>();
        map.put("总扣分",entity.getDeduct()+"");
        map.put("总得分",entity.getGoal()+"");
        EventBus.getDefault().post(map,"setScoreMap");
        // Skips the photo list when the name is an empty string. Otherwise the name is posted as
        // one string, exactly as returned.
        if (!entity.getPictureName().isEmpty()){
            EventBus.getDefault().post(entity.getPictureName(),"setPhotoRvList");
        }
    }
    private void showGUI() {
        DormitoryExamineRoomFragment fragment = new DormitoryExamineRoomFragment_();
        // add, not replace, so the fragment is stacked into common_frame_layout. This runs once
        // per doAfterViews.
        getSupportFragmentManager().beginTransaction().add(R.id.common_frame_layout,fragment).commit();
    }
}

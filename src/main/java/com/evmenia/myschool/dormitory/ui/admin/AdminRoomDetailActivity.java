/*
 * Shows the details of one student dormitory inspection and lets the admin delete or edit it. The
 * room passed in the intent supplies the id for the detail request. The reply arrives as two
 * tagged events: roomData holds the list of problem items, and roomDataOthers holds the summary
 * record. Each is converted into ordered label-to-value maps and reposted under the tags the
 * embedded room fragment reads. Deleting uses the record id from the summary. Editing opens an
 * update screen for a result and reloads when it reports a change.
 */
package com.evmenia.myschool.dormitory.ui.admin;

import android.content.Intent;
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
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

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

@EActivity(resName = "dormitory_examine_detail_activity")
public class AdminRoomDetailActivity extends BaseAppCompatActivity {

    @ViewById(resName = "common_title")
    TextView titleTv;
    @ViewById(resName = "examine_bottom_left_btn")
    TextView delete;
    @ViewById(resName = "examine_bottom_right_btn")
    TextView upData;

    /**
     * Record id from the summary response; delete and edit send it, so both rely on roomDataOthers
     * having arrived.
     */
    private String dromId;

    /**
     * Room passed in under the "data" extra; only its id is used, for the detail request.
     */
    private DormitoryMainDataVO vo;

    @Click(resName = "common_back")
    void back() {
        finish();
    }

    @AfterViews
    void doAfterViews() {
        titleTv.setText("详情");
        // The shared bottom buttons are relabelled here as delete and edit.
        delete.setText("删除");
        upData.setText("修改");
        vo = (DormitoryMainDataVO) getIntent().getSerializableExtra("data");
        showGUI();
        getNetData();
    }

    private void getNetData(){
        GetNetDataEvent event = new GetNetDataEvent();
        event.setAppActivity(AdminRoomDetailActivity.this);
        event.setMsgCode(1);
        event.setTag("roomData");
        event.setUrl("/dromcheck/getStudentDromDetail");
        Map<String,String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("dromId",vo.getId());
        event.setParams(map);
        // Routed to getDataHandler, which runs the request; its results arrive under roomData and
        // roomDataOthers.
        EventBus.getDefault().post(new GetNetDataUIHandler(event),"roomDataEvent");
    }

    @Subscriber(tag = "roomDataEvent")
    private void getDataHandler(GetNetDataUIHandler handler){
        handler.getNetData();
    }

    /**
     * Runs on a background thread and turns each problem into a row of index name to score.
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "roomData")
    private void getDataResp(String detail){
        Log.e("roomData", detail);
        List<StudentRoomProblemEntity> list = (List<StudentRoomProblemEntity>) JsonTool.paraseObject(detail,
                new TypeToken<List<StudentRoomProblemEntity>>(){}.getType());
        // LinkedHashMap keeps the rows in server order; a duplicate index name would overwrite the
        // earlier score in place.
        Map<String,String> problem = new LinkedHashMap<>();
        for(StudentRoomProblemEntity entity : list){
            // Concatenating with "" turns the score into text, e.g. 2 becomes "2".
            problem.put(entity.getIndexName(), "" + entity.getScore());
        }
        EventBus.getDefault().post(problem,"setProblemMap");
    }

    /**
     * Parses the object's string form as a StudentRoomEntity, then posts three ordered maps: the
     * summary, the photo names and the score totals.
     */
    @Subscriber(mode = ThreadMode.ASYNC, tag = "roomDataOthers")
    private void getOtherDataResp(Object object){
        Log.e("roomDataObject", object.toString());
        StudentRoomEntity entity = (StudentRoomEntity) JsonTool.paraseObject(object.toString(), new TypeToken<StudentRoomEntity>(){}.getType());
        dromId = entity.getDromId();
        Map<String,String > summary = new LinkedHashMap<>();
        summary.put("检查楼栋", entity.getBlockName());
        summary.put("检查人", entity.getCreater());
        summary.put("检查时间", entity.getCheckTime());
        summary.put("房号", entity.getDromNo());
        summary.put("寝室成员", entity.getMembers());
        EventBus.getDefault().post(summary, "setSummaryMap");
        // Photo names are posted only when the field is non-empty, so the fragment's photo list is
        // left alone otherwise.
        if (!entity.getPictureName().isEmpty()) {
            EventBus.getDefault().post(entity.getPictureName(), "setPhotoRvList");
        }
        Map<String,String> score = new LinkedHashMap<>();
        // Totals are converted to text in the same way as the problem scores.
        score.put("总扣分",  entity.getDeduct() + "");
        score.put("总得分", entity.getGoal() + "");
        EventBus.getDefault().post(score, "setScoreMap");
    }

    private void showGUI() {
        DormitoryExamineRoomFragment fragment = new DormitoryExamineRoomFragment_();
        getSupportFragmentManager().beginTransaction().add(R.id.examine_detail_fragment, fragment).commit();
    }

    @Click(resName = "examine_bottom_left_btn")
    void deleteData(){
        GetNetDataEvent event = new GetNetDataEvent();
        event.setAppActivity(AdminRoomDetailActivity.this);
        event.setMsgCode(2);
        event.setUrl("/dromcheck/deleteStudentDrom");
        event.setTag("deleteResp");
        Map<String,String> params = new HashMap<>();
        params.put("token",GlobalParams.getUserPassword());
        params.put("dromId",dromId);
        event.setParams(params);
        EventBus.getDefault().post(new GetNetDataUIHandler(event),"deleteHandler");
    }

    @Subscriber(tag = "deleteHandler")
    private void deleteHandler(GetNetDataUIHandler handler){
        handler.getNetData();
    }

    @Subscriber(tag = "deleteResp")
    private void deleteResp(String resp){
        ToastUtil.showMessage("删除成功");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1: request 1 is the one upData uses, and result code 1 is the value
        // this screen expects from the update screen, not Activity.RESULT_OK.
        if (resultCode == 1 && requestCode == 1) {
            // The edit screen sets Refresh to true when it changed the record; only then is the
            // detail reloaded.
            boolean refresh = data.getBooleanExtra("Refresh", false);
            if (refresh) {
                getNetData();
            }
        }
    }

    @Click(resName = "examine_bottom_right_btn")
    void upData() {
        Intent intent = new Intent(this, AdminRoomUpData_.class);
        intent.putExtra("dromId", dromId);
        // Opened for a result so that onActivityResult can reload the detail after an edit.
        startActivityForResult(intent, 1);
    }

}

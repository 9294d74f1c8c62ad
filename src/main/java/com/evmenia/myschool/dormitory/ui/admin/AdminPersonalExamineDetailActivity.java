/*
 * Shows one admin self-check record and lets the user delete it or open it for editing. The record
 * passed in the intent supplies the title and the check id used to request the details. The
 * activity converts the response into the entity types the detail fragment works with and reposts
 * them on EventBus. Delete and edit use the selfcheckId returned by the server, not the id from
 * the intent.
 */
package com.evmenia.myschool.dormitory.ui.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.entity.AdminSelfCheckEntity;
import com.evmenia.myschool.dormitory.repository.entity.AdminSelfExaminePersonEntity;
import com.evmenia.myschool.dormitory.repository.entity.ExamineGatherDetailEntity;
import com.evmenia.myschool.dormitory.repository.entity.ExamineGatherInfoEntity;
import com.evmenia.myschool.dormitory.repository.vo.ExamineGatherVO;
import com.evmenia.myschool.dormitory.ui.common.DormitoryExamineGatherDetailFragment;
import com.evmenia.myschool.dormitory.ui.common.DormitoryExamineGatherDetailFragment_;
import com.evmenia.myschool.dormitory.uihandler.GetExaminineGatherDataUIHandler;
import com.evmenia.myschool.dormitory.uihandler.GetNetDataUIHandler;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@EActivity(resName = "dormitory_personal_examine_activity")
public class AdminPersonalExamineDetailActivity extends BaseAppCompatActivity {

    @ViewById(resName = "common_title")
    TextView titleTv;
    @ViewById(resName = "examine_bottom_ll")
    LinearLayout bottnLL;
    @ViewById(resName = "examine_bottom_left_btn")
    Button leftBtn;
    @ViewById(resName = "examine_bottom_right_btn")
    Button rightBtn;
    /**
     * Record passed in under the "data" extra; its check id drives the detail request.
     */
    private ExamineGatherVO evo;
    private String token;

    /**
     * Filled from the detail response; null until it arrives, so delete and edit rely on it having
     * loaded.
     */
    private String selfcheckId;

    /**
     * The last row list this activity posted, kept so getPersonDataResp can recognise and skip its
     * own post.
     */
    private ArrayList<ExamineGatherDetailEntity> postedRows;

    @Click(resName = "common_back")
    void back() {
        finish();
    }

    @AfterViews
    void doAfterViews() {
        // The bottom bar with the delete and edit buttons is hidden by default in the layout
        // shared with other screens.
        bottnLL.setVisibility(View.VISIBLE);
        token = GlobalParams.getUserPassword();
        evo = (ExamineGatherVO) getIntent().getSerializableExtra("data");
        titleTv.setText(evo.getName());
        showFragment();
        getDataEvent(evo);
    }

    private void getDataEvent(ExamineGatherVO evo){
        GetNetDataEvent event = new GetNetDataEvent();
        Map<String,String> params = new HashMap<>();
        params.put("token",token);
        params.put("selfcheckId",evo.getCheckid());
        event.setParams(params);
        event.setMsgCode(2);
        event.setNetConnect(netConnect);
        event.setHandler(handler);
        event.setUrl("/dromcheck/getSelfCheckDetail");
        // Posted without a tag, so getDataUIHandler receives it by type and starts the request;
        // the results come back as AdminSelfExaminePersonEntity and as a row list.
        EventBus.getDefault().post(new GetExaminineGatherDataUIHandler(event));
    }

    @Subscriber
    private void getDataUIHandler(GetExaminineGatherDataUIHandler handler){
        handler.getNetData(this);
    }

    /**
     * Maps the header fields to ExamineGatherInfoEntity (duty men become persons, check time
     * becomes the start time) and reposts it untagged, together with the block name under
     * adminSelfBlockName.
     */
    @Subscriber
    private void getCheckDataResp(AdminSelfExaminePersonEntity entity){
        ExamineGatherInfoEntity vo = new ExamineGatherInfoEntity();
        vo.setCheckId(entity.getSelfcheckId());
        vo.setPersons(entity.getDutyMans());
        vo.setPictureName(entity.getPictureName());
        vo.setDeduct(entity.getDeduct());
        vo.setGoal(entity.getGoal());
        vo.setCheckStarttime(entity.getCheckTime());
        selfcheckId = entity.getSelfcheckId();
        EventBus.getDefault().post(vo);
        EventBus.getDefault().post(entity.getBlockName(),"adminSelfBlockName");
    }

    /**
     * Converts the server rows into ExamineGatherDetailEntity and reposts them.
     */
    @Subscriber
    private void getPersonDataResp(ArrayList<AdminSelfCheckEntity> list){
        // The repost is also an ArrayList, so this subscriber can receive it again; the identity
        // check skips that copy instead of converting it a second time. The cast to Object is
        // needed because Java rejects == between the two differently parameterized list types.
        if ((Object) list == postedRows) {
            return;
        }
        ArrayList<ExamineGatherDetailEntity> vos = new ArrayList<>();
        ExamineGatherDetailEntity vo;
        for(AdminSelfCheckEntity entity : list){
            vo = new ExamineGatherDetailEntity();
            vo.setIndexId(entity.getIndexId());
            vo.setIndexName(entity.getIndexName());
            vo.setScore(entity.getScore());
            vo.setIndexType(entity.getIndexType());
            vos.add(vo);
        }
        postedRows = vos;
        EventBus.getDefault().post(vos);
    }

    @UiThread
    void showFragment(){
        DormitoryExamineGatherDetailFragment fragment = new DormitoryExamineGatherDetailFragment_();
        Bundle bundle = new Bundle();
        // userType 0 is the value this admin screen passes to the shared detail fragment.
        bundle.putInt("userType",0);
        fragment.setArguments(bundle);
        // commitNow attaches the fragment at once instead of scheduling the transaction.
        getSupportFragmentManager().beginTransaction().add(R.id.dormitory_per_exa_frame,fragment).commitNow();
    }

    @Click(resName = "examine_bottom_left_btn")
    void deleteData(){
        GetNetDataEvent event = new GetNetDataEvent();
        event.setAppActivity(this);
        event.setMsgCode(3);
        event.setUrl("/dromcheck/deleteSelefCheck");
        event.setTag("deleteResp");
        Map<String,String> params = new HashMap<>();
        params.put("token",token);
        params.put("selfcheckId",selfcheckId);
        event.setParams(params);
        // Routed back to deleteHandler, which runs the request; success arrives under the
        // deleteResp tag.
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

    @Click(resName = "examine_bottom_right_btn")
    void upDate(){
        // Only the check id is passed; the edit screen is started without waiting for a result.
        Intent intent = new Intent(this,AdminUpdateExamineActivity_.class);
        intent.putExtra("selfcheckId",selfcheckId);
        startActivity(intent);
    }

}

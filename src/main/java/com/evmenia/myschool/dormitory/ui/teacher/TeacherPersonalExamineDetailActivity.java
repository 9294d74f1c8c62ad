/*
 * Shows a teacher the summary of one personal check mission. The intent supplies an
 * ExamineGatherVO whose name becomes the title and whose checkid is sent as the mission id. A
 * DormitoryExamineGatherDetailFragment is attached before the request is posted under tag
 * "personalHandler". The reply comes back in two parts. A JSON string under "personalResp" is
 * parsed into a list of ExamineGatherDetailEntity and reposted. An object under
 * "personalRespOthers" is parsed into a DormitoryPersonalEntity, copied into an
 * ExamineGatherInfoEntity and reposted. Both reposts are untagged, so any subscriber taking those
 * types receives them.
 */
package com.evmenia.myschool.dormitory.ui.teacher;

import android.os.Bundle;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.entity.DormitoryPersonalEntity;
import com.evmenia.myschool.dormitory.repository.entity.ExamineGatherDetailEntity;
import com.evmenia.myschool.dormitory.repository.entity.ExamineGatherInfoEntity;
import com.evmenia.myschool.dormitory.repository.vo.ExamineGatherVO;
import com.evmenia.myschool.dormitory.ui.common.DormitoryExamineGatherDetailFragment;
import com.evmenia.myschool.dormitory.ui.common.DormitoryExamineGatherDetailFragment_;
import com.evmenia.myschool.dormitory.uihandler.GetNetDataUIHandler;
import com.google.gson.reflect.TypeToken;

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

/**
 * 教师查看个人汇总
 */
@EActivity(resName = "dormitory_personal_examine_activity")
public class TeacherPersonalExamineDetailActivity extends BaseAppCompatActivity{

    @ViewById(resName = "common_title")
    TextView titleTv;

    /**
     * Read from GlobalParams.getUserPassword() and sent as the "token" parameter.
     */
    private String token;

    @Click(resName = "common_back")
    void back()
    {
        finish();
    }

    @AfterViews
    void doAfterViews()
    {
        token = GlobalParams.getUserPassword();
        // The intent must carry an ExamineGatherVO under "data"; without it, evo is null and
        // getName throws.
        ExamineGatherVO evo = (ExamineGatherVO)getIntent().getSerializableExtra("data");
        titleTv.setText(evo.getName());
        showFragment();
        getDataEvent(evo);
    }

    private void getDataEvent(ExamineGatherVO evo)
    {
        GetNetDataEvent event = new GetNetDataEvent();
        Map<String,String> params = new HashMap<>();
        params.put("token",token);
        params.put("messionId",evo.getCheckid());
        event.setParams(params);
        event.setMsgCode(1);
        // This request carries the activity and a response tag instead of the handler and
        // netConnect pair used by other screens.
        event.setAppActivity(this);
        // The list comes back under tag "personalResp" and the header object under
        // "personalRespOthers".
        event.setTag("personalResp");
        event.setUrl("/dromcheck/getMessioinInfoAndResultIndexById");
        // The tag limits delivery to getDataUIHandler, the subscriber declared with
        // "personalHandler".
        EventBus.getDefault().post(new GetNetDataUIHandler(event),"personalHandler");
    }

    @Subscriber(tag = "personalHandler")
    private void getDataUIHandler(GetNetDataUIHandler handler)
    {
        handler.getNetData();
    }

    @Subscriber(tag = "personalResp")
    private void getPersonalResp(String detail)
    {
        // The JSON text is parsed into an ArrayList through a Gson TypeToken, so the element type
        // survives erasure.
        ArrayList<ExamineGatherDetailEntity> l = (ArrayList<ExamineGatherDetailEntity>) JsonTool.paraseObject(detail
                , new TypeToken<ArrayList<ExamineGatherDetailEntity>>() {}.getType());
        // Posted without a tag, so it reaches subscribers whose parameter type matches this list.
        EventBus.getDefault().post(l);
    }

    @Subscriber(tag = "personalRespOthers")
    private void getPersonalResp(Object object)
    {
        // The received object is turned back into text with toString and parsed as a
        // DormitoryPersonalEntity.
        DormitoryPersonalEntity e = (DormitoryPersonalEntity) JsonTool.paraseObject(object.toString()
                , new TypeToken<DormitoryPersonalEntity>() {}.getType());
        ExamineGatherInfoEntity entity = new ExamineGatherInfoEntity();
        entity.setCheckId(e.getMissionId());
        entity.setGoal(e.getGoal());
        entity.setPersons(e.getPersons());
        entity.setPictureName(e.getPictureName());
        entity.setCheckTitle(e.getCheckTitle());
        // The entity's submit time fills the checkStarttime slot of the info entity.
        entity.setCheckStarttime(e.getSubmitTime());
        entity.setDeduct(e.getDeduct());
        EventBus.getDefault().post(entity);
    }

    @UiThread
    void showFragment()
    {
        DormitoryExamineGatherDetailFragment frag = new DormitoryExamineGatherDetailFragment_();
        Bundle b = new Bundle();
        // The fragment receives userType 0 through its arguments.
        b.putInt("userType",0);
        frag.setArguments(b);
        // commitNow attaches the fragment during this call instead of scheduling the transaction
        // for later.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.dormitory_per_exa_frame,frag)
                .commitNow();
    }
}

/*
 * Loads the buildings of one check activity and shows them in a scoring fragment. The intent
 * carries a DormitoryExamineDetailVO under "data", whose id is sent as checkId to
 * "/dromcheck/getCheckActivityBlock". The request is wrapped in a GetExaminingDataUIHandler and
 * posted on the EventBus, where this activity's own subscriber runs it. The list of
 * DormitoryDoExaminingEntity that comes back is converted to ExamineGatherVO items. Those items
 * and the detail VO then go to a DormitoryPersonalExamineFragment placed in
 * dormitory_per_exa_frame.
 */
package com.evmenia.myschool.dormitory.ui.teacher;

import android.os.Bundle;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.entity.DormitoryDoExaminingEntity;
import com.evmenia.myschool.dormitory.repository.vo.DormitoryExamineDetailVO;
import com.evmenia.myschool.dormitory.repository.vo.ExamineGatherVO;
import com.evmenia.myschool.dormitory.ui.common.DormitoryPersonalExamineFragment;
import com.evmenia.myschool.dormitory.ui.common.DormitoryPersonalExamineFragment_;
import com.evmenia.myschool.dormitory.uihandler.GetExaminingDataUIHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 给个人总结打分界面
 */
@EActivity(resName = "dormitory_personal_examine_activity")
public class TeacherPersonalExamineActivity extends BaseAppCompatActivity{
    /**
     * Set from the launching intent and needed both for the title and for the checkId of the
     * request.
     */
    private DormitoryExamineDetailVO detailVO;

    @ViewById(resName = "common_title")
    TextView titleTv;

    @Click(resName = "common_back")
    void back()
    {
        finish();
    }

    @AfterViews
    void doAfterViews()
    {
        // The intent must carry a DormitoryExamineDetailVO under "data"; without it, detailVO is
        // null and getTheme throws.
        detailVO = (DormitoryExamineDetailVO)getIntent().getSerializableExtra("data");
        titleTv.setText(detailVO.getTheme());
        getHouseDataEvent();
    }

    private void getHouseDataEvent()
    {
        Map<String,String> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("checkId",detailVO.getId());

        GetNetDataEvent event = new GetNetDataEvent();
        event.setMsgCode(1);
        event.setNetConnect(netConnect);
        event.setParams(param);
        event.setHandler(handler);
        event.setUrl("/dromcheck/getCheckActivityBlock");
        // Posted untagged, so getHousedataHandler receives it by parameter type.
        EventBus.getDefault().post(new GetExaminingDataUIHandler(event));
    }

    @Subscriber
    private void getHousedataHandler(GetExaminingDataUIHandler handler)
    {
        // Runs the request with this activity as context; the parsed block list arrives in
        // getHouseDataResp.
        handler.getNetData(this);
    }

    @Subscriber
    private void getHouseDataResp(List<DormitoryDoExaminingEntity> e)
    {
        // Each entity maps to one item: the mission id becomes checkid, the block id becomes id,
        // and the block name becomes name.
        List<ExamineGatherVO> vos = new ArrayList<>();
        for(DormitoryDoExaminingEntity entity : e)
        {
            ExamineGatherVO v = new ExamineGatherVO();
            v.setCheckid(entity.getMissionId());
            v.setId(entity.getBlockId());
            v.setName(entity.getBlockName());
            vos.add(v);
        }
        showGUI(vos);
    }

    @UiThread
    void showGUI(List<ExamineGatherVO> l)
    {
        Bundle b = new Bundle();
        // The cast works because the list built above is an ArrayList, which is Serializable.
        b.putSerializable("data",(Serializable) l);
        b.putSerializable("vo",detailVO);
        DormitoryPersonalExamineFragment personalExamineFragment = new DormitoryPersonalExamineFragment_();
        personalExamineFragment.setArguments(b);
        // Each response adds a new fragment to the frame.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.dormitory_per_exa_frame, personalExamineFragment)
                .commit();
    }
}

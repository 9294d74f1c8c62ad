/*
 * Lists per-block summaries for one dormitory check. The DormitoryExamineDetailVO under "data"
 * gives the title and the check id. A progress indicator is shown, and a statistics request is
 * posted as a GetGatherListDataUIHandler, which this activity's own subscriber runs. The resulting
 * list arrives under the "gather" tag and has the check id stamped onto each item. It is then
 * handed, together with the VO, to a gather fragment. A "closeProgress" event only hides the
 * indicator.
 */
package com.evmenia.myschool.dormitory.ui.teacher;

import android.os.Bundle;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.vo.DormitoryExamineDetailVO;
import com.evmenia.myschool.dormitory.repository.vo.ExamineGatherVO;
import com.evmenia.myschool.dormitory.ui.common.DormitoryExamineGatherFragment;
import com.evmenia.myschool.dormitory.ui.common.DormitoryExamineGatherFragment_;
import com.evmenia.myschool.dormitory.uihandler.GetGatherListDataUIHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 教师端查寝汇总
 */
@EActivity(resName = "comom_framelayout")
public class TeacherGatherActivity extends BaseAppCompatActivity {

    @ViewById(resName = "common_title")
    TextView titleTv;

    @Click(resName = "common_back")
    void black () {
        finish();
    }

    /**
     * Kept so every summary item can carry it. The block detail screen later sends it as its
     * checkId parameter.
     */
    private String checkId;

    private String token;

    private DormitoryExamineDetailVO vo;

    @AfterViews
    void doAfterViews() {
        // The indicator stays visible until this class receives either a "gather" list or a
        // "closeProgress" event.
        showProgress();
        vo = (DormitoryExamineDetailVO)getIntent().getSerializableExtra
                ("data");
        String title = vo.getTheme();
        titleTv.setText(title);
        checkId = vo.getId();
        token = GlobalParams.getUserPassword();
        getNetDataEvent(checkId);
    }

    private void getNetDataEvent (String id) {
        // Only the token and the check id are sent here. The block detail request adds a blockId
        // on top of these.
        Map<String, String> param = new HashMap();
        param.put("token", token);
        param.put("checkId", id);
        GetNetDataEvent event = new GetNetDataEvent();
        event.setMsgCode(1);
        event.setUrl("/dromcheck/getCheckActivityStats");
        event.setNetConnect(netConnect);
        event.setHandler(handler);
        event.setParams(param);
        EventBus.getDefault().post(new GetGatherListDataUIHandler(event));
    }

    @Subscriber
    private void getDataHandler (GetGatherListDataUIHandler handler) {
        handler.getNetData(this);
    }

    @Subscriber(tag = "gather")
    private void setFragemnt (List<ExamineGatherVO> vos) {
        // Each item receives this screen's check id, which TeacherExamineGatherDetailActivity
        // reads back through getCheckid.
        for (ExamineGatherVO vo:vos) {
            vo.setCheckid(checkId);
        }
        closeProgress();
        DormitoryExamineGatherFragment fragment = new DormitoryExamineGatherFragment_();
        Bundle bundle = new Bundle();
        // The cast needs the posted list to be a Serializable implementation such as ArrayList;
        // otherwise a ClassCastException is thrown here.
        bundle.putSerializable("data", (Serializable) vos);
        bundle.putSerializable("vo", vo);
        // userType 0 marks the teacher side, matching the other teacher screens.
        bundle.putInt("userType", 0);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.common_frame_layout, fragment)
                .commit();
    }

    @Subscriber(tag = "closeProgress")
    private void closePro (String value) {
        closeProgress();
    }
}

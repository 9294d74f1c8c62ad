/*
 * Shows the per-block summary of one dormitory check for a teacher. An ExamineGatherVO under
 * "data" supplies the title, the block id and the check id. The detail fragment is added with user
 * type 0. A request for the block's statistics is then wrapped in a
 * GetExaminineGatherDataUIHandler and posted on the EventBus. This activity's own subscriber
 * receives that handler and calls getNetData with itself, which closes the loop from posting to
 * fetching.
 */
package com.evmenia.myschool.dormitory.ui.teacher;

import android.os.Bundle;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.vo.ExamineGatherVO;
import com.evmenia.myschool.dormitory.ui.common.DormitoryExamineGatherDetailFragment;
import com.evmenia.myschool.dormitory.ui.common.DormitoryExamineGatherDetailFragment_;
import com.evmenia.myschool.dormitory.uihandler.GetExaminineGatherDataUIHandler;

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
 * 教师端汇总查寝详情
 */
@EActivity(resName = "dormitory_personal_examine_activity")
public class TeacherExamineGatherDetailActivity extends BaseAppCompatActivity {

    @ViewById(resName = "common_title")
    TextView titleTv;

    private String token;

    @Click(resName = "common_back")
    void back() {
        finish();
    }

    @AfterViews
    void doAfterViews() {
        // The stored login token is what is sent as the "token" parameter.
        token = GlobalParams.getUserPassword();
        ExamineGatherVO evo = (ExamineGatherVO)getIntent().getSerializableExtra("data");
        titleTv.setText(evo.getName());
        // showFragment is a @UiThread method, so the fragment is added in a later main-thread
        // pass. It uses commitNow, so the fragment is attached as soon as that pass runs.
        showFragment();
        getDataEvent(evo);
    }

    private void getDataEvent (ExamineGatherVO evo) {
        GetNetDataEvent event = new GetNetDataEvent();
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        // blockId comes from the VO's id. checkId comes from its checkid field, which
        // TeacherGatherActivity sets on every VO in the list it receives.
        params.put("blockId", evo.getId());
        params.put("checkId", evo.getCheckid());
        event.setParams(params);
        // The message code, the inherited handler and netConnect all travel with the event to
        // whoever performs the request.
        event.setMsgCode(1);
        event.setNetConnect(netConnect);
        event.setHandler(handler);
        event.setUrl("/dromcheck/getCheckActivityBlockStats");
        EventBus.getDefault().post(new GetExaminineGatherDataUIHandler(event));
    }

    /**
     * Matched by the handler's type, with no tag, so it receives the object posted in getDataEvent
     * and runs the request with this activity as context.
     */
    @Subscriber
    private void getDataUIHandler (GetExaminineGatherDataUIHandler handler) {
        handler.getNetData(this);
    }

    @UiThread
    void showFragment () {
        DormitoryExamineGatherDetailFragment fragment = new DormitoryExamineGatherDetailFragment_();
        Bundle bundle = new Bundle();
        // Passes userType 0 as an int, the same value the other teacher screens in this package
        // pass to their fragments.
        bundle.putInt("userType", 0);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.dormitory_per_exa_frame, fragment)
                .commitNow();
    }
}

/*
 * Shows the student's own leave applications in two tabs, one per isLeave value, and feeds each
 * tab through the event bus. onCreate registers with EventBus and either adds both fragments
 * hidden or reuses the ones the fragment manager restored by tag. It then shows tab 0, builds the
 * handler and requests page 1 of both types. Each request passes its type as the handler code, so
 * a type-0 response is turned into Item rows and posted under tag "0", and a type-1 response under
 * tag "1". Boolean posts on "leavePullOrDown" and "unLeavePullOrDownQuery" drive paging, and an OK
 * result from a launched screen reloads page 1 of the matching type.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.student;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.entity.leave.StudentLeaveEntity;
import com.evmenia.myschool.generalaffairs.entity.leave.StudentLeaveResultList;
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.student.LixiaoStudentFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.student.ZaixiaoStudentFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 个人请假记录
 */
public class PersonalLeaveActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_zaixiao;
    private Button bt_lixiao;

    /**
     * These instances are used on first creation only; when the activity is recreated, init swaps
     * them for the fragments the manager restored.
     */
    private ZaixiaoStudentFragment zaixiaoStudentFragment = new ZaixiaoStudentFragment();
    private LixiaoStudentFragment lixiaoStudentFragment = new LixiaoStudentFragment();
    private FragmentManager fragmentManager;
    /**
     * One page counter per type: unLeavePage for isLeave 0 and leavePage for isLeave 1. Both start
     * at 1 and change only in the two subscriber methods.
     */
    private int leavePage = 1, unLeavePage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showProgress();
        // Registering makes the tagged @Subscriber methods below receive posts; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.leave_activity_student_personal_leeave);

        // Must be set before init and setTabSelection, which both use it.
        fragmentManager = getSupportFragmentManager();
        init();
        setTabSelection(0);
        // The handler must exist before loadLeaveData, because each request captures the current
        // handler field in its NetParam.
        initHandler();

        loadLeaveData(0, unLeavePage);
        loadLeaveData(1, leavePage);
    }

    public void init() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("个人请假记录");

        bt_zaixiao = (Button) findViewById(R.id.bt_zaixiao);
        bt_lixiao = (Button) findViewById(R.id.bt_lixiao);

        bt_zaixiao.setOnClickListener(this);
        bt_lixiao.setOnClickListener(this);

        // After recreation the fragments tagged "zaixiao" and "lixiao" already exist, so the
        // fields point at them instead of adding duplicates. Only the first tag is checked, so
        // both are expected to be restored together.
        if (fragmentManager.findFragmentByTag("zaixiao") != null) {
            zaixiaoStudentFragment = (ZaixiaoStudentFragment) fragmentManager.findFragmentByTag("zaixiao");
            lixiaoStudentFragment = (LixiaoStudentFragment) fragmentManager.findFragmentByTag("lixiao");
            return;
        }
        // On first creation both fragments go into tab_content hidden, in a single transaction;
        // setTabSelection then reveals one of them.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.tab_content, zaixiaoStudentFragment, "zaixiao");
        transaction.hide(zaixiaoStudentFragment);
        transaction.add(R.id.tab_content, lixiaoStudentFragment, "lixiao");
        transaction.hide(lixiaoStudentFragment).commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_zaixiao) {
            setTabSelection(0);
        } else if (id == R.id.bt_lixiao) {
            setTabSelection(1);
        }
    }

    /**
     * Resets both buttons to blue text on white, hides both fragments, then gives the chosen tab
     * white text on blue and shows it. Index 0 is the zaixiao tab and 1 the lixiao tab; any other
     * index leaves both hidden.
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        resetTabBtn();
        hideFragments(transaction);
        switch (index) {
            case 0:
                bt_zaixiao.setTextColor(Color.rgb(255, 255, 255));
                bt_zaixiao.setBackgroundResource(R.color.blue);
                transaction.show(zaixiaoStudentFragment);
                break;
            case 1:
                bt_lixiao.setTextColor(Color.rgb(255, 255, 255));
                bt_lixiao.setBackgroundResource(R.color.blue);
                transaction.show(lixiaoStudentFragment);
                break;
        }
        transaction.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 隐藏Fragment
     *
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (zaixiaoStudentFragment != null) {
            transaction.hide(zaixiaoStudentFragment);
        }
        if (lixiaoStudentFragment != null) {
            transaction.hide(lixiaoStudentFragment);
        }
    }

    /**
     * 重置Tab按钮
     *
     */
    private void resetTabBtn() {
        bt_zaixiao.setTextColor(Color.rgb(22, 154, 255));
        bt_zaixiao.setBackgroundResource(R.color.white);
        bt_lixiao.setTextColor(Color.rgb(22, 154, 255));
        bt_lixiao.setBackgroundResource(R.color.white);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initHandler() {
        // returnCode is the type passed to NetParam in loadLeaveData, so case 0 handles isLeave 0
        // and case 1 handles isLeave 1. The two cases differ only in the event tag.
        handler = new BaseHandler(this) {

            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                switch (returnCode) {
                    case 0:
                        StudentLeaveEntity entity = (StudentLeaveEntity) JsonTool.paraseObject(detail, new TypeToken<StudentLeaveEntity>() {
                        }.getType());
                        sendDataOnEvent(entity.getPageResult().getResultList(), "0");
                        break;
                    case 1:
                        StudentLeaveEntity entity1 = (StudentLeaveEntity) JsonTool.paraseObject(detail, new TypeToken<StudentLeaveEntity>() {
                        }.getType());
                        sendDataOnEvent(entity1.getPageResult().getResultList(), "1");
                        break;
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Closes the progress indicator opened at the start of onCreate.
                closeProgress();
            }
        };
    }

    /**
     * type is sent as isLeave and also used as the request code, which routes the response to the
     * matching handleMsg case. The page size is fixed at 10 and sent as a string.
     */
    private void loadLeaveData(int type, int page) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("isLeave", type);
        map.put("CURRENT_PAGE", page);
        map.put("PAGE_SIZE", "10");

        NetParam netParam = new NetParam(this, "/leaveapi/queryApplyLeave", map, handler, type);
        netConnect.addNet(netParam);

    }

    /**
     * Builds one Item per row and posts the whole list with code as the event tag; an empty result
     * still posts an empty list.
     */
    private void sendDataOnEvent(List<StudentLeaveResultList> mList, String code) {
        List<Item> list = new ArrayList<>();
        for (StudentLeaveResultList mItem : mList) {
            Item item = new Item();
            item.name = mItem.getApplyName();
            // The period is split over two lines, for example "start至" and then "end" on the next
            // line.
            item.time = mItem.getApplyStartTime() + "至\n" + mItem.getApplyEndTime();
            item.leaveAllDay = mItem.getLeaveDuration();
            item.id = mItem.getApplyId();
            // A deduction of 0 reads "正常"; a deduction of 3, for example, reads "请假超时，扣3分".
            if (mItem.getDeductPoint() == 0) {
                item.deductPoint = "正常";
            } else {
                item.deductPoint = "请假超时，扣" + mItem.getDeductPoint() + "分";
            }
            item.leaveStateStr = mItem.getApplyStateStr();
            item.hisOperation = mItem.getHisOperation();
            item.leaveTypeStr = mItem.getApplyTypeStr();
            item.leaveType = mItem.getApplyType();
            // applyState must have at least four characters. For example "0102" gives studentState
            // "01" and teacherState "02"; a shorter string throws StringIndexOutOfBoundsException.
            item.studentState = mItem.getApplyState().substring(0, 2);
            item.teacherState = mItem.getApplyState().substring(2, 4);
            item.leaveState = mItem.getApplyState();
            list.add(item);
        }

        EventBus.getDefault().post(list, code);
    }

    /**
     * true restarts type 1 at page 1, and false asks for the next page. For example, two false
     * posts after a refresh leave leavePage at 3.
     */
    @Subscriber(tag = "leavePullOrDown")
    private void leavePullOrDownData(boolean t) {
        if (t) {
            leavePage = 1;
        } else {
            leavePage++;
        }
        loadLeaveData(1, leavePage);
    }

    /**
     * Same paging rule as above, applied to type 0 through unLeavePage.
     */
    @Subscriber(tag = "unLeavePullOrDownQuery")
    private void unLeavePullOrDownQuery(boolean t) {
        if (t) {
            unLeavePage = 1;
        } else {
            unLeavePage++;
        }
        loadLeaveData(0, unLeavePage);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads. Request code 1 reloads type 0 from page 1, code 2 reloads type
        // 1, and any other code is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                unLeavePullOrDownQuery(true);
            } else if (requestCode == 2) {
                leavePullOrDownData(true);
            }
        }

    }
}

/*
 * Shows one applicant's leave records in two tabs, not yet left school and left school, with each
 * tab a fragment in one container. onCreate reads the applicant card from the intent, attaches or
 * recovers the fragments and creates the handler. It then requests page 1 of both lists from one
 * endpoint, varying only isLeave. Replies are turned into Item lists and posted on EventBus under
 * tag "0" or "1", and fragments request refresh or more pages over two other tags. A successful
 * child-screen result reloads a list and sets isChange, which makes onDestroy post refresh events
 * to the tags LeaveActivity subscribes to.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher.AtSchoolFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher.LeaveSchoolFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 学生请假记录
 */
public class RecordActivity extends BaseActivity implements View.OnClickListener {
    private Button zaixiao;//未销假
    private Button lixiao;//离校
    private AtSchoolFragment atSchoolFragment = new AtSchoolFragment();//在校
    private LeaveSchoolFragment leaveSchoolFragment = new LeaveSchoolFragment();//离校
    private FragmentManager fragmentManager;
    /**
     * Read from the intent extra "id" and sent as applyCard; it stays null if the extra is absent.
     */
    private String cardId;//老师id
    /**
     * Both counters are set to 1 in init. Refresh returns them to 1 and load-more increments them.
     */
    private int leavePage;//离校页面
    private int unLeavePage;//未离校页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_activity_teacher_record);
        EventBus.getDefault().register(this);
        // init must come first, since it sets cardId and both page counters read by loadLeaveData.
        // initHandler must also precede the loads, because each NetParam takes the handler field.
        init();
        fragmentManager = getSupportFragmentManager();//获得fragmentManager
        initFragment();
        setTabSelection(0);//默认进入第一个fragment
        initHandler();
        // type serves both as the isLeave value and as the reply code, so 0 pairs with case 0 and
        // 1 with case 1.
        loadLeaveData(0, unLeavePage);
        loadLeaveData(1, leavePage);

    }

    /**
     * Set on any RESULT_OK in onActivityResult and read only in onDestroy.
     */
    private boolean isChange = false;

    /***
     * 初始化
     */
    public void init() {
        TextView textView = (TextView) findViewById(R.id.tv_common_title);
        textView.setText("个人请假记录");
        zaixiao = (Button) findViewById(R.id.zaixiao);
        lixiao = (Button) findViewById(R.id.lixiao);
        zaixiao.setOnClickListener(this);
        lixiao.setOnClickListener(this);
        cardId = getIntent().getStringExtra("id");
        leavePage = 1;
        unLeavePage = 1;
    }

    private void initFragment() {
        // Reuses fragments recovered under these tags after recreation instead of adding
        // duplicates to tab_content.
        if (fragmentManager.findFragmentByTag("atSchool") != null) {
            atSchoolFragment = (AtSchoolFragment) fragmentManager.findFragmentByTag("atSchool");
            leaveSchoolFragment = (LeaveSchoolFragment) fragmentManager.findFragmentByTag("leaveSchool");
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //添加第一个fragment（批量审批）
        transaction.add(R.id.tab_content, atSchoolFragment, "atSchool");
        transaction.hide(atSchoolFragment);
        transaction.add(R.id.tab_content, leaveSchoolFragment, "leaveSchool");
        transaction.hide(leaveSchoolFragment);
        transaction.commit();
    }

    /***
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.zaixiao) {
            setTabSelection(0);
        } else if (id == R.id.lixiao) {
            setTabSelection(1);
        }
    }

    /***
     * 切换Fragment
     *
     * @param index
     */
    private void setTabSelection(int index) {
        // 重置按钮
        resetTabBtn();
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // Indexes other than 0 or 1 leave both fragments hidden and both buttons in reset colours.
        switch (index) {
            case 0://在校
                zaixiao.setTextColor(Color.rgb(255, 255, 255));
                zaixiao.setBackgroundResource(R.color.blue);
                transaction.show(atSchoolFragment);
                break;
            case 1://离校
                lixiao.setTextColor(Color.rgb(255, 255, 255));
                lixiao.setBackgroundResource(R.color.blue);
                transaction.show(leaveSchoolFragment);
                break;
        }
        transaction.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /***
     * 隐藏掉所有的Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Null checks guard the hide calls.
        if (atSchoolFragment != null) {
            transaction.hide(atSchoolFragment);
        }

        if (leaveSchoolFragment != null) {
            transaction.hide(leaveSchoolFragment);
        }
    }

    /***
     * 重置按钮背景
     */
    private void resetTabBtn() {
        zaixiao.setTextColor(Color.rgb(22, 154, 255));
        zaixiao.setBackgroundResource(R.color.white);
        lixiao.setTextColor(Color.rgb(22, 154, 255));
        lixiao.setBackgroundResource(R.color.white);
    }

    /**
     * 初始化数据
     */
    private void loadLeaveData(int type, int page) {
        // PAGE_SIZE is sent as the string "10", while the page number is an int.
        Map mMap = new HashMap();
        mMap.put("token", GlobalParams.getUserPassword());//签名用户卡
        mMap.put("isLeave", type);//是否离校：0：离校前，1：离校后
        mMap.put("applyCard", cardId);//申请人卡号
        mMap.put("CURRENT_PAGE", page);//当前页
        mMap.put("PAGE_SIZE", "10");//每页大小
        mMap.put("isSelf", 0);//是否自己的请销假记录
        // dateFlag is forwarded only when the intent carries a non-empty value; otherwise the key
        // is left out.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("dateFlag")))
            mMap.put("dateFlag", getIntent().getStringExtra("dateFlag"));
        NetParam netParam = new NetParam(this, "/leaveapi/queryApplyLeave", mMap, handler, type);
        netConnect.addNet(netParam);
    }

    private void initHandler() {
        handler = new BaseHandler(RecordActivity.this) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                // The case is the type passed to loadLeaveData. Each branch posts under the same
                // digit as a string tag.
                switch (returnCode) {
                    case 0://在校
                        StudentLeaveEntity entity = JsonTool.paraseObject(detail, new TypeToken<StudentLeaveEntity>() {
                        }.getType());
                        sendDataOnEvent(entity.getPageResult().getResultList(), "0");
                        break;
                    case 1://离校
                        StudentLeaveEntity entity1 = JsonTool.paraseObject(detail, new TypeToken<StudentLeaveEntity>() {
                        }.getType());
                        sendDataOnEvent(entity1.getPageResult().getResultList(), "1");
                        break;
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Closes progress after a reply; onCreate's loads open none here.
                closeProgress();
            }
        };

    }

    /*** 给每一个Fragment发送数据*/
    private void sendDataOnEvent(List<StudentLeaveResultList> mList, String code) {
        // Builds one Item per record in input order and posts the whole page under the given tag;
        // an empty page posts an empty list.
        List<Item> list = new ArrayList<Item>();
        for (StudentLeaveResultList mItem : mList) {
            Item item = new Item();
            item.name = mItem.getApplyName();//申请人
            // Time range joined with a plain hyphen, as "start-end".
            item.time = mItem.getApplyStartTime() + "-" + mItem.getApplyEndTime();//请假时间段
            item.leaveAllDay = mItem.getLeaveDuration();//请假时长
            item.id = mItem.getApplyId();//申请id
            // A deduction of 0 shows "正常". Any other value is spelled out, for example 3 gives
            // "请假超时，扣3分".
            if (mItem.getDeductPoint() == 0) {//请假符合
                item.deductPoint = "正常";
            } else {
                item.deductPoint = "请假超时，扣" + mItem.getDeductPoint() + "分";
            }
            item.leaveStateStr = mItem.getApplyStateStr();//请假状态
            item.hisOperation = mItem.getHisOperation();//历史操作
            item.leaveTypeStr = mItem.getApplyTypeStr();//请假类型
            item.leaveType = mItem.getApplyType();//请假类型
            // applyState needs at least four characters, or substring throws. The first two
            // characters become studentState and the next two teacherState.
            item.studentState = mItem.getApplyState().substring(0, 2);
            item.teacherState = mItem.getApplyState().substring(2, 4);
            item.leaveState = mItem.getApplyState();
            list.add(item);
        }
        EventBus.getDefault().post(list, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 65636 / 65736: the same request codes as sent from a fragment (fragment index in the upper bits)
        if (resultCode == RESULT_OK) {      //未离校粗发事件
            // 65636 is 65536 + 100 and 65736 is 65536 + 200. Any other request code reloads
            // nothing but still sets isChange.
            if (requestCode == 100 || requestCode == 65636) {
                unLeavePullOrDownQuery(true);
            } else if (requestCode == 200 || requestCode == 65736) {//离校需要触发事件
                leavePullOrDownData(true);
            }
            isChange = true;
        }
    }


    /***
     * 未离校触发事件
     */
    @Subscriber(tag = "unLeavePullOrDownQuery")
    private void unLeavePullOrDownQuery(boolean refresh) {
        // refresh true restarts at page 1; false advances first. For example, unLeavePage 1
        // becomes 2, then type 0 is reloaded.
        if (refresh) {
            unLeavePage = 1;
        } else {
            unLeavePage++;
        }
        loadLeaveData(0, unLeavePage);
    }

    /***
     * 离校触发事件
     */
    @Subscriber(tag = "leavePullOrDown")
    private void leavePullOrDownData(boolean refresh) {
        // Same paging rule for the left-school list, reloading with type 1.
        if (refresh) {
            leavePage = 1;
        } else {
            leavePage++;
        }
        loadLeaveData(1, leavePage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends true to both tags LeaveActivity subscribes to, so if it is still registered it
        // resets approvalPage and backPage to 1 and reloads. These posts happen before this
        // activity unregisters.
        if (isChange) {
            EventBus.getDefault().post(true, "BatchFalseFragment");//修改代办消息
            EventBus.getDefault().post(true, "PinFalseFragment");//修改代办消息
        }
        EventBus.getDefault().unregister(this);
    }
}

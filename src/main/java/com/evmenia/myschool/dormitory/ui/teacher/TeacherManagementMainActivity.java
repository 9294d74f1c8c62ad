/*
 * Hosts the teacher's dormitory management screen: a tab layout over a view pager, plus a corner
 * popup menu. Setup runs as a chain of EventBus posts. doAfterViews posts a
 * DormitoryMainUIHandler, and its subscriber asks that handler for fragment data. The
 * "DormitoryMainData" response builds the pager and tabs, then posts the request for initiated
 * checks under "teacherInitiaor". A "teacherReceiveData" event does the same for received checks
 * under "teacherReceive". Each request carries the inherited handler and netConnect and the token
 * read at startup. Progress is toggled by "showMainProgress", and "refreshTeacherMainData" reloads
 * the initiated checks.
 */
package com.evmenia.myschool.dormitory.ui.teacher;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.DormitoryMainEvent;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.ui.common.FragmentViewPagerAdapter;
import com.evmenia.myschool.dormitory.ui.common.MenuListActivity_;
import com.evmenia.myschool.dormitory.ui.messageboard.MessageBoardListActivity_;
import com.evmenia.myschool.dormitory.uihandler.DormitoryMainUIHandler;
import com.evmenia.myschool.dormitory.uihandler.GetTeacherInitiaorDataUIHandler;
import com.evmenia.myschool.dormitory.uihandler.GetTeacherReceiveDataUIHandler;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * 教师端寝室管理
 */
@EActivity(resName = "dormitory_management_main_activity")
public class TeacherManagementMainActivity extends BaseAppCompatActivity {

    @ViewById(resName = "dormitory_management_tb")
    TabLayout managementTB;

    @ViewById(resName = "dormitory_management_vp")
    ViewPager managementVP;

    @ViewById(resName = "common_right_btn")
    ImageView rightBtn;

    @Click(resName = "common_back")
    void back () {
        finish();
    }

    @Click (resName = "common_right_btn")
    void showRightMenu () {

    }

    /**
     * Built in doAfterViews with three entries and shown as a dropdown anchored to rightBtn.
     */
    private CommonPopControl popControl;

    private String token;

    @AfterViews
    void doAfterViews () {
        // Shown before the chain starts. This class closes it only when a "showMainProgress" event
        // carries false.
        showProgress();
        // Read before any request is built, because every request in this class puts this field in
        // as its "token" parameter.
        token = GlobalParams.getUserPassword();
        rightBtn.setImageResource(R.drawable.dormitory_right_btn);
        DormitoryMainEvent event = new DormitoryMainEvent();
        // User type 0, the same value the other teacher screens pass.
        event.setUserType(0);
        EventBus.getDefault().post(new DormitoryMainUIHandler(event));
        popControl = new CommonPopControl(this);
        String []menu = {"服务大厅", "中心概述", "留言板"};
        // Positions map as follows: 0 opens the menu list with type 1, 1 opens it with type 0, and
        // 2 opens the message board. Any other position does nothing.
        popControl.bindCornerLayout(menu, new CommonPopControl.OnItemClickLis() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        Intent intent = new Intent(TeacherManagementMainActivity.this,
                                MenuListActivity_.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(TeacherManagementMainActivity.this,
                                MenuListActivity_.class);
                        intent.putExtra("type",0);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(TeacherManagementMainActivity.this,
                                MessageBoardListActivity_.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        // A view holds a single click listener, so setting one here in @AfterViews replaces the
        // one bound through the @Click annotation. A tap then opens the popup below the button.
        rightBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick (View v) {
                popControl.showAsDropDown(rightBtn);
            }
        });
    }

    //-------------------------bus事件----------------------//
    @Subscriber
    private void showFragment(DormitoryMainUIHandler handler) {
        handler.getFragmentData();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "DormitoryMainData")
    private void getDormitoryMainRespEvent(DormitoryMainEvent event) {
        // The adapter takes the fragment list carried by the event, so page i shows the i-th
        // fragment.
        FragmentViewPagerAdapter mAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),
                    event.getContent());
        for (int i = 0; i < event.getTitles().size(); i++) {
            managementTB.addTab(managementTB.newTab());
        }
            managementVP.setAdapter(mAdapter);
            managementTB.setupWithViewPager(managementVP);
            managementTB.setTabsFromPagerAdapter(mAdapter);
            // setupWithViewPager builds the tabs from the adapter, so titles are assigned by index
            // afterwards. The titles list must not be longer than the adapter's page count,
            // because getTabAt returns null past the last tab.
            for (int i = 0; i < event.getTitles().size(); i++) {
                managementTB.getTabAt(i).setText(event.getTitles().get(i));
            }
        // Loading the initiated checks starts only after the pager and tabs exist. Received checks
        // are requested separately through the "teacherReceiveData" event.
        getInitiaorData();
    }

    @Subscriber(tag = "teacherInitiaor")
    private void getInitiaorDataHandler (GetTeacherInitiaorDataUIHandler handler) {
        handler.getTeacherInitiaorData(this);
    }

    @Subscriber(tag = "teacherReceiveData")
    private void getReceiveData (boolean flag) {
        GetNetDataEvent event = new GetNetDataEvent();
        event.setHandler(handler);
        event.setNetConnect(netConnect);
        event.setUrl("/dromcheck/getReceiveCheckActivity");
        event.setMsgCode(2);
        Map params = new HashMap();
        params.put("token", token);
        event.setParams(params);
        // The "teacherReceive" tag routes the handler to getDataHandler below and to no other
        // subscriber in this class.
        EventBus.getDefault().post(new GetTeacherReceiveDataUIHandler(event), "teacherReceive");
    }

    @Subscriber(tag = "teacherReceive")
    private void getDataHandler (GetTeacherReceiveDataUIHandler handler) {
        handler.getTeacherReceiveData(this);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "showMainProgress")
    void isShowProgress (boolean show) {
        if (show) {
            showProgress();
        }else {
            closeProgress();
        }
    }

    @Subscriber(mode = ThreadMode.ASYNC, tag = "refreshTeacherMainData")
    private void refreshData (boolean refresh) {
        getInitiaorData();
    }
    //-------------------------私有方法----------------------//
    private void getInitiaorData() {
        GetNetDataEvent event = new GetNetDataEvent();
        event.setHandler(handler);
        event.setNetConnect(netConnect);
        event.setUrl("/dromcheck/getInitiaorCheckActivity");
        event.setMsgCode(1);
        Map params = new HashMap();
        params.put("token", token);
        event.setParams(params);
        // The "teacherInitiaor" tag routes this handler to getInitiaorDataHandler, which runs the
        // request with this activity as context.
        EventBus.getDefault().post(new GetTeacherInitiaorDataUIHandler(event), "teacherInitiaor");
    }

}

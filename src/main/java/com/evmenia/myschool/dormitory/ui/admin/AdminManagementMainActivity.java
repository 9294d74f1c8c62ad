/*
 * Runs the dormitory management main screen for user type 1. On view setup it shows progress and
 * posts a DormitoryMainUIHandler, which showFragment runs. The result arrives as a
 * DormitoryMainEvent under tag "DormitoryMainData" and fills the tabbed ViewPager. Only after that
 * does it send the self-check, receive and student-dormitory requests; each is wrapped in a
 * GetNetDataUIHandler that getDataHandler runs, and a String under "studentDrom" closes the
 * progress. The corner button opens a drop-down menu of other screens, and posts under
 * "refreshSelfCheck" or "refreshStudentRoom" re-send the matching request with the stored token.
 */
package com.evmenia.myschool.dormitory.ui.admin;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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
import com.evmenia.myschool.dormitory.uihandler.GetNetDataUIHandler;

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
 * 宿舍管理主界面
 */
@EActivity(resName = "dormitory_management_main_activity")
public class AdminManagementMainActivity extends BaseAppCompatActivity {

    @ViewById(resName = "common_right_btn")
    ImageView rightBtn;
    /**
     * Built and bound to the menu items in doAfterViews; doClickMenuBtn only shows it.
     */
    private CommonPopControl popControl;

    @Click(resName = "common_back")
    void back() {
        this.finish();
    }


    @ViewById(resName = "dormitory_management_tb")
    TabLayout managementTB;

    @ViewById(resName = "dormitory_management_vp")
    ViewPager managementVP;
    /**
     * Set in doAfterViews from GlobalParams.getUserPassword and put into the params of
     * getSelfCheck, getAdminReceive and getStudentDrom.
     */
    private String token;

    @AfterViews
    void doAfterViews() {

        // 初始化信息

        showProgress();

        // The login token is sent as the "token" parameter of every request below. It is read once
        // here, so later requests and refreshes all reuse this value.
        this.token = GlobalParams.getUserPassword();
        rightBtn.setImageResource(R.drawable.dormitory_right_btn);
        // 获取主界面信息
        DormitoryMainEvent mainEvent = new DormitoryMainEvent();
        mainEvent.setUserType(1);
        // Posted without a tag, so it reaches showFragment, which subscribes to this type with the
        // default tag.
        EventBus.getDefault().post(new DormitoryMainUIHandler(mainEvent));

        // 初始化右上角下拉框
        popControl = new CommonPopControl(this);
        String[] menu = {"服务大厅", "中心概述", "留言板"};
        popControl.bindCornerLayout(menu, new CommonPopControl.OnItemClickLis() {
            @Override
            public void onItemClick(int position) {
                // Positions follow the menu array order. Position 0 opens MenuListActivity_ with
                // "type" 1, and position 1 opens it with "type" 0. Any other position does
                // nothing.
                switch (position) {
                    case 0:
                        Intent time = new Intent(AdminManagementMainActivity.this, MenuListActivity_.class);
                        time.putExtra("type", 1);
                        startActivity(time);
                        break;
                    case 1:
                        Intent summary = new Intent(AdminManagementMainActivity.this, MenuListActivity_.class);
                        summary.putExtra("type", 0);
                        startActivity(summary);
                        break;
                    case 2:
                        Intent liuyan = new Intent(AdminManagementMainActivity.this, MessageBoardListActivity_.class);
                        startActivity(liuyan);
                        break;
                }
            }
        });

    }

    /**
     * 服务大厅
     * 中心概述
     * 留言板 跳转
     */
    @Click(resName = "common_right_btn")
    void doClickMenuBtn() {
        popControl.showAsDropDown(rightBtn);
    }


    @Subscriber
    private void showFragment(DormitoryMainUIHandler handler) {
        // 获取主界面FragmentList
        handler.getFragmentData();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "DormitoryMainData")
    private void getDormitoryMainRespEvent(DormitoryMainEvent maiEvent) {
        // Pages come from getContent and tab texts from getTitles, index by index. getTitles must
        // not have more entries than the adapter has pages, because getTabAt returns null past the
        // last tab.
        FragmentViewPagerAdapter mAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), maiEvent.getContent());

        for (int i = 0; i < maiEvent.getTitles().size(); i++) {
            managementTB.addTab(managementTB.newTab());
        }

        // Keeps up to two pages on each side of the current one alive, so with three pages none is
        // destroyed while swiping.
        managementVP.setOffscreenPageLimit(2);
        managementVP.setAdapter(mAdapter);


        managementTB.setupWithViewPager(managementVP);
        managementTB.setTabsFromPagerAdapter(mAdapter);

        // Texts are set after setupWithViewPager, which rebuilds the tabs from the adapter; set
        // earlier, they would be lost.
        for (int i = 0; i < maiEvent.getTitles().size(); i++) {
            managementTB.getTabAt(i).setText(maiEvent.getTitles().get(i));
        }

        // 获取自检、接待数据
        getSelfCheck();
        // Of these three requests, only the self-check and student-dormitory ones can be sent
        // again, through the refresh subscribers below; the receive data is fetched once per
        // main-data result.
        getAdminReceive();
        // 获取学生宿舍信息
        getStudentDrom();

    }

    /**
     * 获取接待的数据
     */
    private void getAdminReceive() {
        GetNetDataEvent netDataEvent = new GetNetDataEvent();
        // The message code and tag travel with the request. The tag is the one a subscriber must
        // listen on to get the result, as getAdminSelfCheckResp does for "studentDrom".
        netDataEvent.setMsgCode(1);
        netDataEvent.setTag("adminReceiveResp");
        netDataEvent.setAppActivity(this);
        netDataEvent.setUrl("/dromcheck/getReceiveCheckActivity");
        Map<String, Object> params = new HashMap<>();
        params.put("token", this.token);
        netDataEvent.setParams(params);
        // Untagged post, so getDataHandler picks it up and runs the request.
        EventBus.getDefault().post(new GetNetDataUIHandler(netDataEvent));
    }

    /**
     * 获取自检数据
     */
    private void getSelfCheck() {
        GetNetDataEvent netDataEvent = new GetNetDataEvent();
        netDataEvent.setMsgCode(2);
        netDataEvent.setTag("adminSelfCheckResp");
        netDataEvent.setAppActivity(this);
        netDataEvent.setUrl("/dromcheck/getSelfCheckList");
        Map<String, Object> params = new HashMap<>();
        params.put("token", this.token);
        netDataEvent.setParams(params);

        EventBus.getDefault().post(new GetNetDataUIHandler(netDataEvent));
    }

    /**
     * 获取学生宿舍信息
     */
    private void getStudentDrom() {
        GetNetDataEvent getStudentDrom = new GetNetDataEvent();
        getStudentDrom.setMsgCode(3);
        getStudentDrom.setTag("studentDrom");
        getStudentDrom.setAppActivity(this);
        getStudentDrom.setUrl("/dromcheck/getStudentDromList");
        Map<String, Object> params = new HashMap<>();
        params.put("token", this.token);

        getStudentDrom.setParams(params);

        EventBus.getDefault().post(new GetNetDataUIHandler(getStudentDrom));


    }

    @Subscriber
    private void getDataHandler(GetNetDataUIHandler handler) {
        // Runs every GetNetDataUIHandler posted without a tag, including the three built in this
        // activity.
        handler.getNetData();

    }

    @Subscriber(tag = "studentDrom")
    private void getAdminSelfCheckResp(String data) {
        // Progress is shown once in doAfterViews and closed by the student-dormitory result. A
        // refreshStudentRoom call leads here again and calls closeProgress once more.
        closeProgress();
    }

    /**
     * 刷新 自检的信息
     *
     * @param isRefresh
     */
    @Subscriber(tag = "refreshSelfCheck")
    private void refreshSelfCheck(boolean isRefresh) {
        // The boolean is ignored, so any value posted under this tag re-fetches.
        // AdminNewExamineActivity posts true here after a successful commit.
        getSelfCheck();

    }

    @Subscriber(tag = "refreshStudentRoom")
    private void refreshStudentRoom(boolean isRefresh) {
        getStudentDrom();
    }


}

/*
 * Student home screen for dormitory checks. On start it shows a progress indicator, reads the
 * token, and posts a DormitoryMainUIHandler with no tag. showFragment receives that handler and
 * calls getFragmentData. The DormitoryMainEvent that comes back on "DormitoryMainData" fills the
 * pager, hides the tab strip and triggers the list request. That request is posted as a
 * GetNetDataUIHandler on "studentEvent", which this class runs itself. Its reply on "student"
 * closes the progress here, while StudentMainFragment subscribes to the same tag to build the room
 * list. The top-right button opens a four-item popup menu.
 */
package com.evmenia.myschool.dormitory.ui.student;

import android.content.Intent;
import android.graphics.Color;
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

@EActivity(resName = "dormitory_management_main_activity")
public class StudentManagementMainActivity extends BaseAppCompatActivity {
    @ViewById(resName = "common_right_btn")
    ImageView rightBtn;
    @ViewById(resName = "dormitory_management_tb")
    TabLayout managementTB;
    @ViewById(resName = "dormitory_management_vp")
    ViewPager managementVP;
    private String token;
    private CommonPopControl popControl;
    @AfterViews
    void doAfterViews() {
        managementTB.setTabTextColors(Color.WHITE,Color.BLUE);
        // Closed only in getDataResp, when the "student" reply arrives.
        showProgress();
        // Read once here and reused by getListDataEvent, so a later change in GlobalParams is not
        // picked up.
        token= GlobalParams.getUserPassword();

        rightBtn.setImageResource(R.drawable.dormitory_right_btn);
        DormitoryMainEvent mainEvent = new DormitoryMainEvent();
        mainEvent.setUserType(2);
        // Posted with no tag, so it reaches showFragment, the untagged subscriber for this type.
        EventBus.getDefault().post(new DormitoryMainUIHandler(mainEvent));

        popControl = new CommonPopControl(this);
        // Array order sets the positions handled in onItemClick: 0 service hall, 1 centre
        // overview, 2 dormitory group, 3 my dormitory.
        String items[] = {"服务大厅","中心概述","宿舍群","我的宿舍"};
        popControl.bindCornerLayout(items, new CommonPopControl.OnItemClickLis() {
            @Override
            public void onItemClick(int position) {
                Intent intent;
                switch(position){
                    case 0:
                        // Items 0 and 1 open the same MenuListActivity_ and differ only in the
                        // "type" extra: 1 for the service hall, 0 for the overview.
                        intent = new Intent(StudentManagementMainActivity.this,MenuListActivity_.class);
                        intent.putExtra("type",1);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(StudentManagementMainActivity.this,MenuListActivity_.class);
                        intent.putExtra("type",0);
                        startActivity(intent);
                        break;
                    case 2:
                        // Instead of starting an activity, this item posts a two-entry map under
                        // "mainTab" and then closes this screen.
                        Map<String, Integer> map = new HashMap<>();
                        map.put("mainTab", 1);
                        map.put("friendView", 2);
                        EventBus.getDefault().post(map,"mainTab");
                        finish();
                        break;
                    case 3:
                        intent  = new Intent(StudentManagementMainActivity.this,StudentMyRoomActivity_.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    @Subscriber
    private void showFragment(DormitoryMainUIHandler event){
        event.getFragmentData();
    }
    @Subscriber(tag = "DormitoryMainData",mode = ThreadMode.MAIN)
    private void getDormitoryMainRespEvent(DormitoryMainEvent event){
        FragmentViewPagerAdapter mAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), event.getContent());
        managementTB.setVisibility(View.GONE);
        managementVP.setAdapter(mAdapter);
        // The list request is sent only after the pager has its adapter.
        getListDataEvent();
    }
    private void getListDataEvent(){
        GetNetDataEvent netDataEvent = new GetNetDataEvent();
        netDataEvent.setAppActivity(this);
        netDataEvent.setMsgCode(1);
        // Shared tag: getDataResp here and StudentMainFragment.getDataResp both subscribe to
        // "student". One closes the progress and the other builds the list.
        netDataEvent.setTag("student");
        netDataEvent.setUrl("/dromcheck/getStudentDromListByStudentNo");
        Map<String, String> params = new HashMap<>();
        params.put("token",token);
        netDataEvent.setParams(params);
        // Posted under "studentEvent" and caught by getDataHandler below, which starts the
        // request.
        EventBus.getDefault().post(new GetNetDataUIHandler(netDataEvent),"studentEvent");
    }
    @Subscriber(tag = "studentEvent")
    private void getDataHandler(GetNetDataUIHandler event){
        event.getNetData();
    }
    @Subscriber(tag = "student")
    private void getDataResp(String str){
        closeProgress();
    }
    @Click(resName = "common_back")
    void back(){
        finish();
    }
    @Click(resName = "common_right_btn")
    void doClickMenuBtn(){
        // popControl is built in doAfterViews, so this relies on the views having been bound
        // first.
        popControl.showAsDropDown(rightBtn);
    }
}

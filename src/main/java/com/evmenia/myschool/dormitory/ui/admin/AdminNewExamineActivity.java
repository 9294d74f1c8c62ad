/*
 * Collects one building inspection record and submits it. On view setup it prepares a three-column
 * photo grid that starts with a single "" entry, then requests the building admin list and the
 * checking options in parallel. The options are split by index type into safety, service and
 * health lists, each shown in a content fragment on a three-tab ViewPager. Photos are added and
 * removed through the "takePhotoSuccess" and "removePhoto" tags. Commit posts true under
 * "getSafeCheckedID", and a List<String> arriving under "examineCommit" is sent with the form
 * fields and photo files. On success it posts "refreshSelfCheck" and finishes.
 */
package com.evmenia.myschool.dormitory.ui.admin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.entity.AdminHouseEntity;
import com.evmenia.myschool.dormitory.repository.entity.HouseCheckingOptionsEntity;
import com.evmenia.myschool.dormitory.repository.vo.ExamineContentVO;
import com.evmenia.myschool.dormitory.ui.common.DormitoryDoExaminingContentFragment;
import com.evmenia.myschool.dormitory.ui.common.DormitoryDoExaminingContentFragment_;
import com.evmenia.myschool.dormitory.ui.common.DormitoryDoExaminingImageAdapter;
import com.evmenia.myschool.dormitory.ui.common.FragmentViewPagerAdapter;
import com.evmenia.myschool.dormitory.ui.common.TakePhotoUtilActivity_;
import com.evmenia.myschool.dormitory.uihandler.GetHouseCheckingOptionsUIHandler;
import com.evmenia.myschool.dormitory.uihandler.GetNetDataUIHandler;
import com.evmenia.myschool.dormitory.util.SyGridLayoutManager;
import com.evmenia.myschool.lectures.view.DateTimePickDialogUtil;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.io.File;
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
import org.simple.eventbus.ThreadMode;

@EActivity(resName = "dormitory_admin_new_examine_activity")
public class AdminNewExamineActivity extends BaseAppCompatActivity {

    @ViewById(resName = "examining_tab_layout")
    TabLayout tabLayout;

    @ViewById(resName = "examining_view_pager")
    ViewPager viewPager;

    @ViewById(resName = "common_title")
    TextView titleTv;

    @ViewById(resName = "examining_admin_person")
    EditText person;

    @Click(resName = "common_back")
    void back() {
        this.finish();
    }

    @ViewById(resName = "examining_admin_name")
    TextView adminName;

    @ViewById(resName = "examining_admin_house")
    Button houseBtn;

    @ViewById(resName = "examining_admin_time")
    Button timeBtn;

    @ViewById(resName = "examining_photo_recycler")
    RecyclerView photoRV;


    private DormitoryDoExaminingImageAdapter photoAdapter;
    /**
     * Photo paths backing the grid, plus a "" entry that stays last while there is room.
     * takePhotoSuccess inserts new paths in front of it, and commitEvent strips it before building
     * files.
     */
    private List<String> photos;
    /**
     * Taken from the first building entry in houseDataResp and sent as "adminId" on commit. It is
     * null until that response has been handled.
     */
    private String adminId;


    @AfterViews
    void doAfterViews() {

        titleTv.setText("楼栋记录");
        GridLayoutManager gridLayoutManager = new SyGridLayoutManager(this, 3);
        photoRV.setLayoutManager(gridLayoutManager);
        photos = new ArrayList<>();
        // The "" entry, which the adapter receives as the first item of the list.
        photos.add("");
        photoAdapter = new DormitoryDoExaminingImageAdapter(photos);
        photoRV.setAdapter(photoAdapter);
        getHouseDataEvent();
        // The two requests are independent, so their responses can arrive in either order.
        getHouseCheckingOptionsEvent();
    }


    private void getHouseCheckingOptionsEvent() {
        GetNetDataEvent netDataEvent = new GetNetDataEvent();
        netDataEvent.setHandler(handler);
        netDataEvent.setMsgCode(2);
        netDataEvent.setNetConnect(netConnect);
        netDataEvent.setUrl("/dromcheck/getCheckActivityIndex");
        Map<String, Object> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        netDataEvent.setParams(param);
        // Untagged post, received by getHousCheckingOptionsUIHandler, which runs the request with
        // this activity.
        EventBus.getDefault().post(new GetHouseCheckingOptionsUIHandler(netDataEvent));

    }

    @Subscriber
    private void getHousCheckingOptionsUIHandler(GetHouseCheckingOptionsUIHandler handler) {
        handler.getNetData(this);
    }

    @Subscriber(mode = ThreadMode.ASYNC)
    private void getHousCheckingOptionsResp(List<HouseCheckingOptionsEntity> data) {
        List<ExamineContentVO> safetyList = new ArrayList<>();
        List<ExamineContentVO> serviceList = new ArrayList<>();
        List<ExamineContentVO> healthList = new ArrayList<>();
        for (HouseCheckingOptionsEntity entity : data) {
            // Index type "1" goes to service (index 2), "2" to safety (index 1), and anything else
            // to health (index 3). For example, an entity of type "5" ends up on the health tab. A
            // null type would throw here.
            if (entity.getIndexType().equals("1")) {
                ExamineContentVO serviceEntity = getExamineContentEntity(entity);
                serviceEntity.setIndex(2);
                serviceList.add(serviceEntity);
            } else if (entity.getIndexType().equals("2")) {
                ExamineContentVO safetyEntity = getExamineContentEntity(entity);
                safetyEntity.setIndex(1);
                safetyList.add(safetyEntity);
            } else {
                ExamineContentVO healthEntity = getExamineContentEntity(entity);
                healthEntity.setIndex(3);
                healthList.add(healthEntity);
            }
        }
        // Fragments are added in the order safety, service, health, which must match the tab texts
        // set in initViews.
        DormitoryDoExaminingContentFragment safe = getFragment(safetyList);
        DormitoryDoExaminingContentFragment service = getFragment(serviceList);
        DormitoryDoExaminingContentFragment health = getFragment(healthList);
        List<Fragment> fragments = new ArrayList<>();

        // 默认第二个fragment
        fragments.add(safe);
        fragments.add(service);
        fragments.add(health);

        FragmentViewPagerAdapter mAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),
                fragments);
        initViews(mAdapter);
    }

    private ExamineContentVO getExamineContentEntity(HouseCheckingOptionsEntity entity) {
        ExamineContentVO item = new ExamineContentVO();
        item.setId(entity.getIndexId());
        item.setContent(entity.getIndexName());
        item.setContentType(entity.getIndexType());
        // State "1" leaves the item unselected, and any other non-null state marks it selected; a
        // null state would throw.
        if (entity.getState().equals("1")) {
            item.setSelect(false);
        } else {
            item.setSelect(true);
        }
        return item;

    }

    @UiThread
    void initViews(FragmentViewPagerAdapter mAdapter) {
        // With three pages, a limit of 2 keeps all of them alive.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mAdapter);
        tabLayout.setTabsFromPagerAdapter(mAdapter);
        adminName.setText(GlobalParams.getUserZhName());
        tabLayout.setTabTextColors(getResources().getColor(R.color.yellow_green), Color.WHITE);
        tabLayout.setupWithViewPager(viewPager);
        // Opens on page 1, the service tab. The texts below are set after setupWithViewPager
        // because that call rebuilds the tabs from the adapter.
        viewPager.setCurrentItem(1);
        tabLayout.getTabAt(0).setText("安全");
        tabLayout.getTabAt(1).setText("服务");
        tabLayout.getTabAt(2).setText("卫生");

    }

    private DormitoryDoExaminingContentFragment getFragment(List<ExamineContentVO> list) {

        Bundle args = new Bundle();
        // The cast works because every list passed in is an ArrayList, which is Serializable.
        args.putSerializable("data", (Serializable) list);
        DormitoryDoExaminingContentFragment fragment = new DormitoryDoExaminingContentFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    private void getHouseDataEvent() {
        GetNetDataEvent getNetDataEvent = new GetNetDataEvent();
        getNetDataEvent.setAppActivity(this);
        getNetDataEvent.setMsgCode(1);
        getNetDataEvent.setUrl("/dromcheck/getBlockAdminList");
        getNetDataEvent.setTag("houseDataResp");
        Map<String, Object> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        getNetDataEvent.setParams(param);
        // Tagged post, so only houseDataHandler runs it and not an untagged GetNetDataUIHandler
        // subscriber.
        EventBus.getDefault().post(new GetNetDataUIHandler(getNetDataEvent), "houseDataHandler");
    }

    @Subscriber(tag = "houseDataHandler")
    private void houseDataHandler(GetNetDataUIHandler handler) {
        handler.getNetData();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "houseDataResp")
    private void houseDataResp(String data) {
        // Parses the JSON array into building entries and uses only the first one. An empty array
        // would make get(0) throw.
        ArrayList<AdminHouseEntity> houseEntities = (ArrayList<AdminHouseEntity>) JsonTool.paraseObject(data, new TypeToken<ArrayList<AdminHouseEntity>>() {
        }.getType());
        houseBtn.setText(houseEntities.get(0).getBlockName());
        this.adminId = houseEntities.get(0).getAdminId();
    }

    /**
     *点击选择检查时间
     */
    @Click(resName = "examining_admin_time")
    void selectTime() {
        DateTimePickDialogUtil timePickDialogUtil = new DateTimePickDialogUtil(this, "");
        // commitEvent later sends timeBtn's text as "checkTime", so whatever text the button shows
        // is what gets submitted.
        timePickDialogUtil.dateTimePicKDialog(timeBtn);
    }

    @Subscriber(tag = "takephoto")
    void takePhoto(boolean isDoTakePhoto) {
         // Only a true value opens the photo screen; false is ignored.
         if (isDoTakePhoto) {
             Intent intent = new Intent(this,TakePhotoUtilActivity_.class);
             startActivityForResult(intent,1);
        }
    }

    @Subscriber(tag = "takePhotoSuccess")
    private void takePhotoSucess(String url) {
         // Trace: [""] becomes ["a",""] after one photo. With five photos plus "" (size 6), the
         // sixth photo drops the "" and goes in front, leaving six photos and no placeholder.
         if (photos.size() < 6) {
             photos.add(0,url);
        } else if (photos.size() == 6) {
             photos.remove("");
             photos.add(0, url);
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Subscriber(mode = ThreadMode.MAIN,tag = "removePhoto")
    void removePhoto(int position) {
         // When the list is full with six photos and no "", removing one adds the "" back at the
         // end so the grid regains its placeholder. Below six entries, the item is just removed.
         // The position must be a valid index.
         if (photos.size() < 6) {
             photos.remove(position);
        } else if (photos.size() == 6) {
             photos.remove(position);
             if (!photos.contains("")) {
                 photos.add("");
             }
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Click(resName = "examining_admin_commit")
    void commitData() {
        showProgress();
        // Only the first half of commit. The checked ids come back as a List<String> under
        // "examineCommit", and commitEvent builds the request from them. Progress stays shown
        // until commitDataResp.
        EventBus.getDefault().post(true, "getSafeCheckedID");

    }

    @Subscriber(tag = "examineCommit")
    private void commitEvent(List<String> indexId) {
        GetNetDataEvent getNetDataEvent = new GetNetDataEvent();
        getNetDataEvent.setAppActivity(this);
        getNetDataEvent.setMsgCode(4);
        getNetDataEvent.setTag("commitDataResp");
        getNetDataEvent.setUrl("/dromcheck/submitSelfCheck");
        Map<String, Object> param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("adminId", adminId);
        param.put("dutyMans", person.getText().toString());
        param.put("checkTime", timeBtn.getText().toString());
        // Each id is wrapped in its own map, for example ["7","9"] becomes
        // [{indexId=7},{indexId=9}].
        List<Map<String, String>> missionIndex = new ArrayList<>();
        for (String value : indexId) {
            Map<String, String> index = new HashMap<>();
            index.put("indexId", value);
            missionIndex.add(index);
        }
        param.put("selfCheckIndex", missionIndex);
        getNetDataEvent.setParams(param);
        List<String> emptyStr = new ArrayList<>();
        emptyStr.add("");
        // Removes every "" entry from photos itself, so from here on the grid list holds no
        // placeholder.
        photos.removeAll(emptyStr);
        if (!photos.isEmpty()) {
            // Files are attached only when at least one real photo path remains.
            getNetDataEvent.setFiles(getFiles());
        }
        EventBus.getDefault().post(new GetNetDataUIHandler(getNetDataEvent), "commitDataHandler");

    }

    @Subscriber(tag = "commitDataHandler")
    private void commitDataHandler(GetNetDataUIHandler handler) {
        handler.getNetData();
    }

    private ArrayList<File> getFiles() {
        ArrayList<File> files = new ArrayList<>();
        for ( String file : photos) {
            // Each entry is taken as a local file path.
            File imageFile = new File(file);
            files.add(imageFile);
       }
        return files;
    }

    @Subscriber(tag = "commitDataResp")
    private void commitDataResp(String data) {
        // Any String posted under this tag is treated as success. It closes progress, shows a
        // toast, triggers refreshSelfCheck in AdminManagementMainActivity, and closes this screen.
        closeProgress();
        ToastUtil.showMessage("提交成功");
        EventBus.getDefault().post(true, "refreshSelfCheck");
        finish();
    }
}

/*
 * Runs a dormitory inspection. The user picks one inspection record at a time from a popup of
 * houses; its safety, service and health items appear as three tab pages, and photos can be added
 * and removed. The records come from the "data" argument, and index and vo are always changed
 * together to the chosen record. Submitting is a chain of bus events: "doExaminingCommit" asks the
 * pages for their selected ids, the last page answers with "examineCommit", and this fragment
 * builds a request from those ids, the record's mission id, a token and any photo files, then
 * posts that request to itself to run.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.baseclass.MyBaseFragment;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.vo.DormitoryDoExaminingVO;
import com.evmenia.myschool.dormitory.repository.vo.ExamineContentVO;
import com.evmenia.myschool.dormitory.uihandler.GetNetDataUIHandler;
import com.evmenia.myschool.dormitory.util.SyGridLayoutManager;
import com.evmenia.myschool.dormitory.util.SyLinearLayoutManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

/**
 * Description:宿舍进行审查的界面
 */

@EFragment(resName = "dormitory_do_examining_fragemnt")
public class DormitoryDoExaminingFragment extends MyBaseFragment{

    @ViewById(resName = "examining_tab_layout") TabLayout tabLayout;
    @ViewById(resName = "examining_view_pager") ViewPager viewPager;
    @ViewById(resName = "examining_select_house") Button selectHouseBtn;
    @ViewById(resName = "examining_photo_recycler") RecyclerView photoRV;
    @ViewById(resName = "examining_already_rv") RecyclerView alreadyRV;

    private PopupWindow popupWindow;                     //显示一列可以选择的宿舍

    private DormitoryDoExaminingImageAdapter photoAdapter;   //图片集合适配器，用于显示已经拍了的照片
    private DormitoryDOExaminingAlreadyAdapter alreadyAdapter;   //显示已经点名的学生

    private List<DormitoryDoExaminingVO> vos;        //检查的集合
    private DormitoryDoExaminingVO vo;                  //当前所选择的检查
    /**
     * Besides locating vo in vos, this is sent as the request's message code in the 1-based form
     * index + 1.
     */
    private int index;                                      //当前所选择的检查下标
    private List<String> photos;                            //照片集合
    private List<String> alreadyList;               //已点名的学生

    /**
     * The layout managers are set before any data exists. initializedData then runs off the UI
     * thread and hands over to initView on the UI thread.
     */
    @AfterViews void doAfterViews() {
        RecyclerView.LayoutManager gridManager = new SyGridLayoutManager(getContext(),3);
        photoRV.setLayoutManager(gridManager);
        RecyclerView.LayoutManager linearManager = new SyLinearLayoutManager(getContext());
        alreadyRV.setLayoutManager(linearManager);
        initializedData();
    }

    @Background void initializedData() {
        // "data" must be a non-empty list of records. The first record becomes current and is
        // marked selected, which the house popup shows as a tick.
        vos = (List<DormitoryDoExaminingVO>) getArguments().getSerializable("data");
        index = 0;
        vo = vos.get(index);
        vo.setSelect(true);
        photos = new ArrayList<>();
        alreadyList = new ArrayList<>();
        initView();
    }

    @UiThread void initView() {
        tabLayout.setTabTextColors(getResources().getColor(R.color.yellow_green),Color.WHITE);
        // The three pages are built from the record current at this point. Choosing another house
        // later does not rebuild them; it only clears their ticks through "refreshGUI".
        DormitoryDoExaminingContentFragment safe = getFragment(vo.getSafety());
        DormitoryDoExaminingContentFragment service = getFragment(vo.getService());
        DormitoryDoExaminingContentFragment health = getFragment(vo.getHealth());
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(safe);
        fragments.add(service);
        fragments.add(health);
        FragmentViewPagerAdapter mAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(),fragments);
        // A limit of 2 keeps both other pages alive around any visible page, so all three pages
        // and their ticks survive tab switches.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mAdapter);
        tabLayout.setTabsFromPagerAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(1);                    //第一次进入默认显示是服务的界面
        // The titles are set after setupWithViewPager, which rebuilds the tabs from the adapter
        // and would replace titles set any earlier.
        tabLayout.getTabAt(0).setText("安全");
        tabLayout.getTabAt(1).setText("服务");
        tabLayout.getTabAt(2).setText("卫生");

        // An empty-string entry lives in photos next to the real paths. The add, remove and commit
        // code below all treat it as a slot rather than as a photo.
        photos.add("");
        photoAdapter = new DormitoryDoExaminingImageAdapter(photos);
        photoRV.setAdapter(photoAdapter);

        selectHouseBtn.setText(vos.get(0).getHouse());

        alreadyAdapter = new DormitoryDOExaminingAlreadyAdapter(alreadyList,getContext());
        alreadyRV.setAdapter(alreadyAdapter);
        //请求已点名的学生
        EventBus.getDefault().post(true,"getPersonAlreadyEvent");
        popupSet();
    }

    /**
     * Passes the item list as the serializable "data" argument to the generated fragment subclass,
     * which reads it back in doAfterViews.
     */
    private DormitoryDoExaminingContentFragment getFragment(List<ExamineContentVO> list) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) list);
        DormitoryDoExaminingContentFragment fragment = new DormitoryDoExaminingContentFragment_();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resets the photo list to only the empty slot, then tells every page to clear its selections
     * for the newly chosen house.
     */
    @UiThread void refreshExaminingUI() {
        selectHouseBtn.setText(vo.getHouse());
        photos.clear();
        photos.add("");
        photoAdapter.notifyDataSetChanged();
        //清空各分页的勾选状态
        EventBus.getDefault().post(true,"refreshGUI");
    }

    /**
     * 刷新已经完成点名的学生列表
     */
    @Subscriber(tag = "refreshAlreadyGUI") private void refreshAlreadyGUI(List<String> list) {
        // Replaces the contents in place because the adapter holds this same list object;
        // assigning a new list would leave the adapter showing the old one.
        alreadyList.clear();
        alreadyList.addAll(list);
        alreadyAdapter.notifyDataSetChanged();
    }

    /**
     * Builds a new popup on each call: a vertical column of house names as wide as the button. The
     * selected record is prefixed with a tick and the others with spaces so the names line up.
     */
    private void popupSet() {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        popupWindow = new PopupWindow(linearLayout);
        popupWindow.setWidth(selectHouseBtn.getWidth());
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(selectHouseBtn.getWidth(), selectHouseBtn.getHeight());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(params);
        linearLayout.setBackgroundResource(R.drawable.rect_draw);

        for (final DormitoryDoExaminingVO item : vos) {
            TextView textView = new TextView(getActivity());
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.gravity = Gravity.CENTER;
            textParams.setMargins(0, 15, 0, 15);
            textView.setLayoutParams(textParams);                               //设置popupwindow的item布局
            if (item.isSelect()) {
                textView.setText("√  " + item.getHouse());
            } else {
                textView.setText("   " + item.getHouse());
            }

            textView.setOnClickListener(new View.OnClickListener() {     //选择item后执行的事件
                @Override
                public void onClick(View v) {
                    // Changes the record before dismissing, so the button text and pages are
                    // already refreshed when the popup closes.
                    clickPopup(item);
                    popupWindow.dismiss();
                }
            });
            linearLayout.addView(textView);
        }
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    @Click(resName = "examining_select_house")    //按钮点击事件
    @UiThread void showSelectHouse() {
        // The button toggles the popup, so a second press closes it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Rebuilding before each show makes the tick follow the record chosen most recently.
            popupSet();
            popupWindow.showAsDropDown(selectHouseBtn);
        }
    }

    /**
     * Matches the picked record by id and acts only if it differs from the current one, so
     * choosing the current house again does nothing. With records A, B and C and A current,
     * picking C unselects A, sets vo to C and index to 2, then refreshes.
     */
    private void clickPopup(DormitoryDoExaminingVO item) {
        for (int i = 0; i < vos.size(); i++) {
            if (item.getId().equals(vos.get(i).getId()) && !item.getId().equals(vo.getId())) {
                vo.setSelect(false);
                vo = vos.get(i);
                index = i;
                vo.setSelect(true);
                refreshExaminingUI();
                break;
            }
        }
    }

    @Subscriber(tag = "takephoto") void takePhoto(boolean b) {
        if (b) {
            Intent intent = new Intent(getActivity(),TakePhotoUtilActivity_.class);
            // New photo paths come back through the "takePhotoSuccess" event, not through a result
            // read here.
            startActivityForResult(intent,1);
        }
    }

    @Subscriber(tag = "takePhotoSuccess") private void takePhotoSucess(String path) {
        // New paths go to the front, ahead of the empty slot. Starting from only the slot, five
        // photos make six entries; the sixth photo then drops the slot and fills all six entries
        // with photos.
        if (photos.size() < 6) {
            photos.add(0,path);
        } else if (photos.size() == 6) {
            photos.remove("");
            photos.add(0, path);
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * pos indexes photos as the adapter shows them. At six entries, removal brings the empty slot
     * back if it was gone, so six photos become five photos plus the slot.
     */
    @Subscriber(mode = ThreadMode.MAIN,tag = "removePhoto") void removePhoto(int pos) {
        if (photos.size() < 6) {
            photos.remove(pos);
        } else if (photos.size() == 6) {
            photos.remove(pos);
            if (!photos.contains("")) {
                photos.add("");
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "doExaminingCommit")private void commitThisData(boolean b) {
        // Starts the id-collection chain. Only the page with index 1 answers this tag.
        EventBus.getDefault().post(true,"getSafeCheckedID");
    }

    @Subscriber(tag = "examineCommit") private void commitEvent(List<String> missionIndexs) {
        GetNetDataEvent event = new GetNetDataEvent();
        event.setTag("ExaminingCommit");
        // The 1-based position of the current record; for example, the second house in vos gives
        // 2.
        event.setMsgCode(index + 1);
        event.setAppActivity((BaseAppCompatActivity) getActivity());
        event.setUrl("/dromcheck/submitCheckMission");
        Map<String,String> missionId = new HashMap<>();
        missionId.put("missionId",vo.getMissionId());
        // Each selected id is wrapped in its own map under "indexId", giving a list of one-entry
        // maps.
        List<Map<String,String>> missionIndex = new ArrayList<>();
        for (String item : missionIndexs) {
            Map<String,String> map = new HashMap<>();
            map.put("indexId",item);
            missionIndex.add(map);
        }
        Map<String,Object> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("checkMission",missionId);
        params.put("missionIndex",missionIndex);
        // Removes every empty slot so that only real paths become files. photos keeps no slot
        // after this, even if the request fails.
        List<String> emptyList = new ArrayList<>();
        emptyList.add("");
        photos.removeAll(emptyList);
        // Files are attached only when at least one real photo remains.
        if (!photos.isEmpty()) {
            event.setFiles(getFiles());
        }
        event.setParams(params);
        // The request is posted as an event and run by commitHandler instead of being called
        // directly here.
        EventBus.getDefault().post(new GetNetDataUIHandler(event),"examineCommitEvent");
    }

    /**
     * Wraps each remaining path in a File, keeping the same order as photos.
     */
    private ArrayList<File> getFiles() {
        ArrayList<File> files = new ArrayList<>();
        for (String item : photos) {
            File file = new File(item);
            files.add(file);
        }
        return files;
    }

    @Subscriber(tag = "examineCommitEvent") private void commitHandler(GetNetDataUIHandler handler) {
        handler.getNetData();
    }



}

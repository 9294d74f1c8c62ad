/*
 * Loads an earlier block self-check record, shows its check indexes in three tabbed fragments, and
 * lets an admin edit and resubmit it. Each request is a GetNetDataEvent carrying this activity, a
 * task code, a URL, a reply tag and a token. It is wrapped in a GetNetDataUIHandler and posted
 * under a handler tag, whose subscriber calls getNetData, and the reply comes back on the tag
 * given to setTag. Submitting takes two hops: commitData posts getSafeCheckedID, and commitEvent
 * builds the request only when a List<String> of chosen index ids arrives on examineCommit. The
 * photo list, adminId and selfcheckId are filled by replies and read on commit.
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
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.entity.AdminHouseEntity;
import com.evmenia.myschool.dormitory.repository.entity.AdminUpDataEntity;
import com.evmenia.myschool.dormitory.repository.entity.AdminUpDataOtherEntity;
import com.evmenia.myschool.dormitory.repository.entity.PhotoType;
import com.evmenia.myschool.dormitory.repository.vo.ExamineContentVO;
import com.evmenia.myschool.dormitory.ui.common.DormitoryDoExaminingContentFragment;
import com.evmenia.myschool.dormitory.ui.common.DormitoryDoExaminingContentFragment_;
import com.evmenia.myschool.dormitory.ui.common.FragmentViewPagerAdapter;
import com.evmenia.myschool.dormitory.ui.common.NetAndLocalPhotoAdapter;
import com.evmenia.myschool.dormitory.ui.common.TakePhotoUtilActivity_;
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

/**
 * 上传数据界面
 */
@EActivity(resName = "dormitory_admin_new_examine_activity")
public class AdminUpdateExamineActivity extends BaseAppCompatActivity {

    @ViewById(resName = "common_title")
    TextView titleTv;

    /**
     * The tab strip is tied to viewPager in initViews and titled there with one tab per index
     * group.
     */
    @ViewById(resName = "examining_tab_layout")
    TabLayout tabLayout;

    /**
     * Holds the three index fragments built in geUpDataOptionsResp.
     */
    @ViewById(resName = "examining_view_pager")
    ViewPager viewPager;

    //用户名称
    @ViewById(resName = "examining_admin_name")
    TextView adminName;

    //值班人员
    @ViewById(resName = "examining_admin_person")
    EditText person;

    @ViewById(resName = "examining_photo_recycler")
    RecyclerView photoRV;

    /**
     * Same model as the room screen: entries are added at the front, and a trailing entry with
     * isNet false and an empty uri is the capture button.
     */
    private List<PhotoType> photos;

    private NetAndLocalPhotoAdapter photoAdapter;

    //楼长
    @ViewById(resName = "examining_admin_house")
    Button houseBtn;

    /**
     * Taken from the first houseDataResp entry; null until that reply arrives and sent as it
     * stands on commit.
     */
    private String adminId;

    //检查时间
    @ViewById(resName = "examining_admin_time")
    Button timeBtn;

    //被删除的照片Id
    private String deletePhoto;

    /**
     * The record id sent on commit. It comes from the upDataRespOthers payload, not from the
     * selfcheckId intent extra used to load.
     */
    private String selfcheckId;

    //根据布局初始化控件
    @AfterViews
    void doAfterViews() {
        deletePhoto = "";
        titleTv.setText("楼栋记录");

        GridLayoutManager manager = new SyGridLayoutManager(this, 3);
        photoRV.setLayoutManager(manager);

        photos = new ArrayList<>();
        // The list starts with only the placeholder, so a record with no photos shows just the
        // capture slot.
        photos.add(getDefaultPhoto());
        photoAdapter = new NetAndLocalPhotoAdapter(photos);
        photoRV.setAdapter(photoAdapter);

        // Task code 1 loads the record and its indexes; task code 2 loads the block admin.
        getupDataEvent();
        getHouseDataEvent();
    }

    //按钮事件
    //返回按钮
    @Click(resName = "common_back")
    void back() {
        this.finish();
    }

    /**
     * @fuction 获取楼舍长事件
     */
    private void getHouseDataEvent() {

        GetNetDataEvent event = new GetNetDataEvent();
        //第一步：传入当前的Activity，为了获取activity中加Subscriber(tag="")注释的方法，用来接收数据
        event.setAppActivity(this);
        //第二步：当前项目中可能会出现一个Activity处理多个需要提交网络访问的任务，为了区分需要给一个任务代号会知道处理的任务是哪一个
        event.setMsgCode(2);
        //第三步：传入参数中的服务器地址（不含主机地址），传入访问项目的url全路径
        event.setUrl("/dromcheck/getBlockAdminList");
        //第四步：根据EventBus的使用方法，这里需要传入Subscriber(tag="")回传信息时申明的tag用来匹配回传信息处理的方法
        event.setTag("houseDataResp");
        //第五步：传入参数
        Map params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        event.setParams(params);
        //第六步：提交网络请求时非ui线程，需要使用与各Subscriber(tag="")中的tag相对应的tag申明的方法
        EventBus.getDefault().post(new GetNetDataUIHandler(event),
                "houseDataHandler");
    }

    /*
       @ Subscriber(tag=""):EventBus用来传递方法中的数据，这里用来传递需要网络传输的内容实体GetNetDataUIHandler
        mode则绑定的是获取处理方法所在的线程
        真正需要网络传输的方法
     */
    @Subscriber(tag = "houseDataHandler")
    private void houseDataHandler(final GetNetDataUIHandler handler) {
        // Runs the wrapped request; the reply is routed to houseDataResp.
        handler.getNetData();
    }

    /**
     * 获取服务器返回数据处理方法
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "houseDataResp")
    private void houseDataResp(String response) {
        ArrayList<AdminHouseEntity> entities = (ArrayList<AdminHouseEntity>) JsonTool.paraseObject(response,
                new TypeToken<ArrayList<AdminHouseEntity>>() {}.getType());
        // Only the first entry of the returned list is used, for the button text and for adminId.
        houseBtn.setText(entities.get(0).getBlockName());
        adminId = entities.get(0).getAdminId();
    }

    /**
     * @fuction 获取上次记录事件
     */
    private void getupDataEvent() {
        GetNetDataEvent event = new GetNetDataEvent();
        //第一步：传入当前的Activity，为了获取activity中加Subscriber(tag="")注释的方法，用来接收数据
        event.setAppActivity(this);
        //第二步：当前项目中可能会出现一个Activity处理多个需要提交网络访问的任务，为了区分需要给一个任务代号会知道处理的任务是哪一个
        event.setMsgCode(1);
        //第三步：传入参数中的服务器地址（不含主机地址），传入访问项目的url全路径
        event.setUrl("/dromcheck/getSelfCheckDetailAndAllIndex");
        //第四步：根据EventBus的使用方法，这里需要传入Subscriber(tag="")回传信息时申明的tag用来匹配回传信息处理的方法
        event.setTag("upDataResp");
        //第五步：传入参数
        Map params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        // The record to load is named by the selfcheckId intent extra.
        params.put("selfcheckId", getIntent().getStringExtra("selfcheckId"));
        event.setParams(params);
        //第六步：提交网络请求时非ui线程，需要使用与各Subscriber(tag="")中的tag相对应的tag申明的方法
        EventBus.getDefault().post(new GetNetDataUIHandler(event),
                "upDataHandler");
    }

    /*
   @ Subscriber(tag=""):EventBus用来传递方法中的数据，这里用来传递需要网络传输的内容实体GetNetDataUIHandler
    mode则绑定的是获取处理方法所在的线程
    真正需要网络传输的方法
 */
    @Subscriber(tag = "upDataHandler")
    private void upDataHandler(final GetNetDataUIHandler handler) {
        // Runs the wrapped request; the reply is routed to upDataResp.
        handler.getNetData();
    }

    /**
     * 获取服务器返回数据处理方法
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "upDataResp")
    private void upDataResp(String response) {
        ArrayList<AdminUpDataEntity> entities = (ArrayList<AdminUpDataEntity>) JsonTool.paraseObject(response,
                new TypeToken<ArrayList<AdminUpDataEntity>>() {}.getType());
        // The whole index list is parsed first, then split into the three tab groups.
        geUpDataOptionsResp(entities);
    }

    /**
     * 获取服务器返回数据处理方法
     */
    @Subscriber(tag = "upDataRespOthers")
    private void upDataOtherResp(Object response) {
        Log.e("upDataOther", response.toString());
        AdminUpDataOtherEntity entity = (AdminUpDataOtherEntity) JsonTool.paraseObject(response.toString(),
                new TypeToken<AdminUpDataOtherEntity>() {}.getType());

        selfcheckId = entity.getSelfcheckId();

        // initViews sets the same name again, so whichever runs later writes the same text.
        adminName.setText(GlobalParams.getUserZhName());

        timeBtn.setText(entity.getCheckTime());

        // Shows the stored duty staff; commitEvent sends this field's text back as dutyMans.
        person.setText(entity.getDutyMans());

        String photoName = entity.getPictureName();
        // Server photos arrive as one comma-separated string; null gives none and empty pieces are
        // skipped. For "a.jpg,b.jpg" each name is prepended, giving [b.jpg, a.jpg, placeholder].
        String[] photoNames = photoName == null ? new String[0] : photoName.split(",");
        for (String name : photoNames) {
            if (name.isEmpty()) {
                continue;
            }
            PhotoType photoType = new PhotoType();
            photoType.setNet(true);
            photoType.setUri(name);
            photos.add(0, photoType);
        }

        photoAdapter.notifyDataSetChanged();
    }

    private void geUpDataOptionsResp(List<AdminUpDataEntity> entities) {
        // These are item lists for each tab, not fragments. Type "2" goes to the first tab with
        // index 1, type "1" to the second with index 2, and any other value to the third with
        // index 3.
        List<ExamineContentVO> fragments1 = new ArrayList<>();
        List<ExamineContentVO> fragments2 = new ArrayList<>();
        List<ExamineContentVO> fragments3 = new ArrayList<>();
        for (AdminUpDataEntity entity : entities) {
            ExamineContentVO vo;
            if (entity.getIndexType().equals("1")) {
                vo = getExamineContentEntity(entity);
                vo.setIndex(2);
                fragments2.add(vo);
            } else if (entity.getIndexType().equals("2")) {
                vo = getExamineContentEntity(entity);
                vo.setIndex(1);
                fragments1.add(vo);
            } else {
                vo = getExamineContentEntity(entity);
                vo.setIndex(3);
                fragments3.add(vo);
            }
        }

        // The order of creation fixes the tab order: fragment1, holding type "2" items, becomes
        // tab 0.
        DormitoryDoExaminingContentFragment fragment1 = getFragment(fragments1);
        DormitoryDoExaminingContentFragment fragment2 = getFragment(fragments2);
        DormitoryDoExaminingContentFragment fragment3 = getFragment(fragments3);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);

        FragmentViewPagerAdapter mAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        initViews(mAdapter);
    }

    private ExamineContentVO getExamineContentEntity(AdminUpDataEntity entity) {
        ExamineContentVO vo = new ExamineContentVO();
        vo.setId(entity.getIndexId());
        vo.setContent(entity.getIndexName());
        vo.setContentType(entity.getIndexType());
        // State "1" loads as unselected, any other value as selected; unlike the room screen, no
        // score is copied.
        if (entity.getState().equals("1")) {
            vo.setSelect(false);
        } else {
            vo.setSelect(true);
        }
        return vo;
    }

    /*
          初始化TabLayout
     */
    @UiThread
    void initViews(FragmentViewPagerAdapter mAdapter) {
        // With three pages and a limit of 2, the ViewPager keeps every page alive whichever tab is
        // showing.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(mAdapter);
        tabLayout.setTabsFromPagerAdapter(mAdapter);

        adminName.setText(GlobalParams.getUserZhName());

        tabLayout.setTabTextColors(getResources().getColor(R.color.yellow_green), Color.WHITE);
        // 设置关联
        tabLayout.setupWithViewPager(viewPager);
        // Opens on the middle tab, which holds the indexType "1" items.
        viewPager.setCurrentItem(1);
        // Titles are set after setupWithViewPager, which rebuilds the tabs from the adapter and
        // would replace any earlier text; tab 0 shows the type "2" items.
        tabLayout.getTabAt(0).setText("安全");
        tabLayout.getTabAt(1).setText("服务");
        tabLayout.getTabAt(2).setText("卫生");
    }

    private DormitoryDoExaminingContentFragment getFragment(List<ExamineContentVO> fragments) {

        Bundle args = new Bundle();
        // The caller always passes an ArrayList, so the cast holds for the list; each fragment
        // reads it back under the key "data".
        args.putSerializable("data", (Serializable) fragments);

        // The generated DormitoryDoExaminingContentFragment_ subclass is created so that
        // AndroidAnnotations can inject its views.
        DormitoryDoExaminingContentFragment fragment = new DormitoryDoExaminingContentFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    //获取默认的PhotoType,负责显示拍图片按钮的
    private PhotoType getDefaultPhoto() {
        PhotoType photoType = new PhotoType();
        photoType.setNet(false);
        photoType.setUri("");
        return photoType;
    }

    //选择时间
    @Click(resName = "examining_admin_time")
    void selectTime() {
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                this, "");
        dateTimePicKDialog.dateTimePicKDialog(timeBtn);
    }

    //拍照回调
    @Subscriber(tag = "takephoto")
    void takePhoto(boolean isPhoto) {
        if (isPhoto) {
            Intent intent = new Intent(this, TakePhotoUtilActivity_.class);
            startActivityForResult(intent, 1);
        }
    }

    @Subscriber(tag = "takePhotoSuccess")
    private void takePhotoSucess(String uri) {
        PhotoType photoType = new PhotoType();
        photoType.setUri(uri);
        photoType.setNet(false);

        // Trace: the placeholder plus five photos makes six. The next photo removes the
        // placeholder at index 5 and is inserted at index 0; later photos remove the oldest photo
        // instead, so this path keeps the list at six.
        if (photos.size() == 6) {
            photos.remove(5);
        }

        photos.add(0, photoType);

        photoAdapter.notifyDataSetChanged();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "removePhoto")
    void removePhoto(int position) {
        // When six photos fill the list, a placeholder is appended before the removal so the
        // capture slot returns. Six items become seven, then six again.
        if (photos.size() == 6 && (photos.get(5).isNet() || !photos.get(5).getUri().isEmpty())) {
            photos.add(getDefaultPhoto());
        }

        PhotoType photoType = photos.remove(position);
        deletePhoto += photoType;
        photoAdapter.notifyDataSetChanged();
    }

    //上传数据
    @Click(resName = "examining_admin_commit")
    void commitData() {
        // Progress is closed only in commitDataResp.
        showProgress();
        // The chosen ids are not read here. This posts true under getSafeCheckedID, and the commit
        // proceeds only when a List<String> of ids comes back on examineCommit.
        EventBus.getDefault().post(true, "getSafeCheckedID");
    }

    //得到选择项
    @Subscriber(tag = "examineCommit")
    private void commitEvent(List<String> missionIndexs) {

        GetNetDataEvent event = new GetNetDataEvent();

        Map params = new HashMap<>();

        //EventBus的使用方法，传入当前的activity，为了获取activity中加Subscriber(tag="")注释的方法，用来接收数据
        event.setAppActivity(this);
        //第二步：当前项目中可能会出现一个Activity处理多个需要提交网络访问的任务，为了区分需要给一个任务代号会知道处理的任务是哪一个
        event.setMsgCode(3);
        //传入Subscriber回传信息时申明的tag，用来匹配回传信息处理的方法
        event.setTag("commitDataResp");
        //第三步：传入参数中的服务器地址（不含主机地址），传入访问项目的url全路径
        event.setUrl("/dromcheck/updateSelfCheck");

        List<Map<String, String>> optionList = new ArrayList<>();
        // Each id becomes its own map: ["7","9"] gives [{indexId:"7"},{indexId:"9"}], and an empty
        // list sends an empty selfCheckIndex.
        for (String missionIndex : missionIndexs) {
            Map<String, String> option = new HashMap<>();
            option.put("indexId", missionIndex);
            optionList.add(option);
        }

        //照片名称
        String photoName = "";
        //照片文件
        if (!photos.isEmpty()) {
            ArrayList<File> files = new ArrayList<>();
            // Local photos with a path become upload files. Net names are each prepended with a
            // comma, so [b.jpg, a.jpg, placeholder] builds "a.jpg,b.jpg," and the trim leaves
            // "a.jpg,b.jpg".
            for (PhotoType photo : photos) {
                if (!photo.isNet()) {
                    if (!photo.getUri().isEmpty()) {
                        File file = new File(photo.getUri());
                        files.add(file);
                    }
                } else {
                    photoName = photo.getUri() + "," + photoName;
                }
            }

            if (!photoName.isEmpty()) {
                photoName = photoName.substring(0, photoName.length() - 1);
            }

            // Files are attached only when at least one new local photo exists.
            if (!files.isEmpty()) {
                event.setFiles(files);
            }
        }

        params.put("token", GlobalParams.getUserPassword());
        params.put("adminId", adminId);
        params.put("dutyMans", person.getText().toString());
        params.put("checkTime", timeBtn.getText().toString());
        params.put("pictureName", photoName);
        params.put("selfcheckId", selfcheckId);
        // The raw Map lets string parameters and this list of maps share one map.
        params.put("selfCheckIndex", optionList);

        event.setParams(params);
        EventBus.getDefault().post(new GetNetDataUIHandler(event), "commitDataHandler");
    }

    //真正需要网络传输的方法
    @Subscriber(tag = "commitDataHandler")
    private void commitDataHandler(final GetNetDataUIHandler handler) {
        handler.getNetData();
    }

    //服务器响应数据返回
    @Subscriber(tag = "commitDataResp")
    private void commitDataResp(String response) {
        // The reply body is not examined; the screen closes without setting a result.
        closeProgress();
        ToastUtil.showMessage("提交成功");
        this.finish();
    }

}

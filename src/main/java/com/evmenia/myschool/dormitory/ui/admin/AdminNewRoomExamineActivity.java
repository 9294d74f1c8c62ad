/*
 * Creates a new dormitory room inspection record and submits it. On start it fires two independent
 * requests: one fills the house button and adminId, the other loads the check items into the list,
 * all pre-marked except those whose state is "1". Each request is posted on EventBus as a UI
 * handler, picked up by a subscriber here that runs it, and its result comes back to a tagged or
 * type-matched subscriber. Photo paths build up through takePhotoSuccess and removePhoto events.
 * The commit button sends the selected item ids, form fields and photo files, then closes the
 * screen.
 */
package com.evmenia.myschool.dormitory.ui.admin;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.entity.AdminHouseEntity;
import com.evmenia.myschool.dormitory.repository.entity.HouseCheckingOptionsEntity;
import com.evmenia.myschool.dormitory.repository.vo.ExamineContentVO;
import com.evmenia.myschool.dormitory.ui.common.DoExaminingContentAdapter;
import com.evmenia.myschool.dormitory.ui.common.DormitoryDoExaminingImageAdapter;
import com.evmenia.myschool.dormitory.ui.common.TakePhotoUtilActivity_;
import com.evmenia.myschool.dormitory.uihandler.GetHouseCheckingOptionsUIHandler;
import com.evmenia.myschool.dormitory.uihandler.GetNetDataUIHandler;
import com.evmenia.myschool.dormitory.util.SyGridLayoutManager;
import com.evmenia.myschool.lectures.view.DateTimePickDialogUtil;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

@EActivity(resName = "dormitory_admin_new_room_examine_activity")
public class AdminNewRoomExamineActivity extends BaseAppCompatActivity {

    @ViewById(resName = "common_title")
    TextView titleTv;
    @ViewById(resName = "examining_admin_name")
    TextView adminName;
    @ViewById(resName = "examining_admin_time")
    Button timeBtn;
    @ViewById(resName = "examining_admin_person")
    EditText drom;
    @ViewById(resName = "examining_admin_house")
    Button houseBtn;
    @ViewById(resName = "examining_checked_ls")
    ListView checkedLV;
    @ViewById(resName = "examining_photo_recycler")
    RecyclerView photoRV;

    /**
     * Taken from the first house entry in houseDataResp and sent on commit; it stays null until
     * that response has arrived.
     */
    private String adminId;

    /**
     * Photo paths backing photoAdapter, newest first; the empty string marks the add-photo slot,
     * which is dropped once six real photos are present.
     */
    private List<String> photos;

    private DormitoryDoExaminingImageAdapter photoAdapter;

    /**
     * Check items shown in checkedLV; null until the options response arrives, which commitData
     * uses to ignore an early tap.
     */
    private List<ExamineContentVO> vos;

    private DoExaminingContentAdapter checkedAdapter;

    @Click(resName = "common_back")
    void back() {
        finish();
    }

    @AfterViews
    void doAfterViews() {
        titleTv.setText("宿舍记录");
        adminName.setText(GlobalParams.getUserZhName());

        // Three photo cells per row.
        GridLayoutManager manager = new SyGridLayoutManager(this, 3);
        photoRV.setLayoutManager(manager);
        photos = new ArrayList<>();
        // an empty entry stands for the add-photo placeholder
        photos.add("");
        photoAdapter = new DormitoryDoExaminingImageAdapter(photos);
        photoRV.setAdapter(photoAdapter);

        getHouseDataEvent();
        getHouseCheckingOptionsEvent();
    }

    private void getHouseDataEvent(){
        GetNetDataEvent event = new GetNetDataEvent();
        event.setAppActivity(AdminNewRoomExamineActivity.this);
        event.setMsgCode(1);
        event.setUrl("/dromcheck/getBlockAdminList");
        // The tag matches the houseDataResp subscriber, which receives the raw response string.
        event.setTag("houseDataResp");
        Map<String,String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        event.setParams(params);
        // The handler is posted back to this activity under houseDataHandler, which calls
        // getNetData on it.
        EventBus.getDefault().post(new GetNetDataUIHandler(event),"houseDataHandler");
    }

    @Subscriber(tag = "houseDataHandler")
    private void houseDataHandler(GetNetDataUIHandler handler){
        handler.getNetData();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "houseDataResp")
    private void houseDataResp(String detail){
        ArrayList<AdminHouseEntity> entity = (ArrayList<AdminHouseEntity>) JsonTool.paraseObject(detail,
                new TypeToken<ArrayList<AdminHouseEntity>>(){}.getType());
        // Only the first entry is used: its block name labels the button and its admin id is kept
        // for the commit.
        houseBtn.setText(entity.get(0).getBlockName());
        adminId = entity.get(0).getAdminId();
    }

    private void  getHouseCheckingOptionsEvent(){
        GetNetDataEvent event = new GetNetDataEvent();
        event.setHandler(handler);
        event.setMsgCode(2);
        event.setNetConnect(netConnect);
        event.setUrl("/dromcheck/getCheckDromIndex");

        Map<String,String> params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        event.setParams(params);
        // Posted without a tag, so it reaches getHousCheckingOptionsUIHandler by its parameter
        // type; the parsed list then arrives in getHousCheckingOptionsResp.
        EventBus.getDefault().post(new GetHouseCheckingOptionsUIHandler(event));
    }

    @Subscriber
    private void getHousCheckingOptionsUIHandler(GetHouseCheckingOptionsUIHandler handler){
        handler.getNetData(this);
    }

    /**
     * Runs on a background thread and builds a fresh list, so any earlier toggles are replaced by
     * the server's defaults.
     */
    @Subscriber(mode = ThreadMode.ASYNC)
    private void getHousCheckingOptionsResp(List<HouseCheckingOptionsEntity> list){
        vos = new ArrayList<>();
        ExamineContentVO vo;
        for (HouseCheckingOptionsEntity entity : list) {
            vo = new ExamineContentVO();
            vo.setId(entity.getIndexId());
            vo.setScore(entity.getIndexScore());
            vo.setContent(entity.getIndexName());
            vo.setContentType(entity.getIndexType());
            // A state of "1" starts the item unselected; any other state starts it selected, so it
            // is sent on commit unless the user clears it.
            if (entity.getState().equals("1")) {
                vo.setSelect(false);
            } else {
                vo.setSelect(true);
            }
            vos.add(vo);
        }
        // showCheckGUI is @UiThread, so the ListView is set on the main thread even though this
        // method runs asynchronously.
        showCheckGUI();
    }

    @UiThread
    void showCheckGUI(){
        checkedAdapter = new DoExaminingContentAdapter(vos,this);
        checkedLV.setAdapter(checkedAdapter);
    }

    /**
     * Flips the selection of the tapped item and redraws the list; commitData later sends only
     * selected items.
     */
    @ItemClick(resName = "examining_checked_ls")
    void doItemClick(int pos) {
        if (vos.get(pos).isSelect()) {
            vos.get(pos).setSelect(false);
        } else {
            vos.get(pos).setSelect(true);
        }
        checkedAdapter.notifyDataSetChanged();
    }

    @Click(resName = "examining_admin_time")
    void selectTime() {
        DateTimePickDialogUtil util = new DateTimePickDialogUtil(this,"");
        util.dateTimePicKDialog(timeBtn);
    }

    @Subscriber(tag = "takephoto")
    void takePhoto(boolean take) {
        if (take) {
            Intent intent = new Intent(this, TakePhotoUtilActivity_.class);
            // New photos do not come back through an activity result here; their paths arrive
            // through takePhotoSuccess events.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Inserts the new path at the front. Starting from [""], each photo is added ahead of the slot
     * until there are five photos plus the slot (size 6); the sixth photo then removes the slot,
     * leaving six photos and no add cell.
     */
    @Subscriber(tag = "takePhotoSuccess")
    private void takePhotoSucess(String path) {
        if (photos.size() < 6) {
            photos.add(0, path);
        } else if (photos.size() == 6) {
            photos.remove("");
            photos.add(0, path);
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Reverses the cap: with six photos and no slot, removing one leaves five, and the empty slot
     * is appended at the end so adding works again. Below six entries the slot is already there
     * and only the photo is removed.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "removePhoto")
    void removePhoto(int pos){
        if (photos.size()<6) {
            photos.remove(pos);
        } else if (photos.size() == 6) {
            photos.remove(pos);
            if (!photos.contains("")) {
                photos.add("");
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Click(resName = "examining_admin_commit")
    void commitData(){
        // Nothing is sent until the check items have loaded.
        if (vos == null) {
            return;
        }
        showProgress();
        GetNetDataEvent event = new GetNetDataEvent();
        event.setAppActivity(this);
        event.setUrl("/dromcheck/submitStudentDrom");
        event.setMsgCode(2);
        event.setTag("commitResp");

        // The map is raw because its values mix strings with the list of index maps.
        Map params = new HashMap<>();
        params.put("token",GlobalParams.getUserPassword());
        params.put("adminId", adminId);
        // The check time is whatever text the time button shows when the commit is tapped.
        params.put("checkTime", timeBtn.getText().toString());
        params.put("dromNo", drom.getText().toString().trim());
        List<Map> checks = new ArrayList<>();
        Map map;
        // Each selected item becomes a map holding only its indexId, e.g. two selected items give
        // [{indexId:a},{indexId:b}].
        for(ExamineContentVO vo : vos){
            if(vo.isSelect()){
                map = new HashMap<>();
                map.put("indexId",vo.getId());
                checks.add(map);
            }
        }
        params.put("studentDromIndex",checks);
        List<String> emptyList = new ArrayList<>();
        emptyList.add("");
        // Strips the add-photo slot from the shared list so getFiles turns only real paths into
        // files.
        photos.removeAll(emptyList);
        if(!photos.isEmpty()){
            // Files are attached only when at least one real photo remains.
            event.setFiles(getFiles());
        }

        event.setParams(params);
        EventBus.getDefault().post(new GetNetDataUIHandler(event),"dromCommitHandler");
    }

    @Subscriber(tag = "dromCommitHandler")
    private void dromCommitHandler(GetNetDataUIHandler handler){
        handler.getNetData();
    }

    @Subscriber(tag = "commitResp")
    private void  commitResp(String resp){
        // Ends the progress shown in commitData, then tells listeners on refreshStudentRoom to
        // reload and closes the screen.
        closeProgress();
        ToastUtil.showMessage("提交成功");
        EventBus.getDefault().post(true,"refreshStudentRoom");
        finish();
    }

    /**
     * Wraps each remaining path in a File in list order; it expects the empty slot to be gone
     * already.
     */
    private ArrayList<File> getFiles(){
        ArrayList<File> files = new ArrayList<>();
        File file;
        for(String imagePath : photos){
            file = new File(imagePath);
            files.add(file);
        }
        return files;
    }

}

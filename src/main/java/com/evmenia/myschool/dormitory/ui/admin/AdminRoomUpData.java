/*
 * Loads one dormitory room's check record so an admin can edit it and submit it. Every server call
 * is built the same way: a GetNetDataEvent carries this activity, a task code, a relative URL, a
 * reply tag and a token parameter. It is posted inside a GetNetDataUIHandler under a handler tag,
 * and the subscriber for that tag calls getNetData; the reply later reaches the subscriber whose
 * tag was passed to setTag. The shared state is the photos list (with a capture placeholder at the
 * end), the vos index list, and adminId and dromId, which replies fill in before commitEvent sends
 * them. commitData does nothing until vos has loaded.
 */
package com.evmenia.myschool.dormitory.ui.admin;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.myschool.dormitory.baseclass.BaseAppCompatActivity;
import com.evmenia.myschool.dormitory.event.GetNetDataEvent;
import com.evmenia.myschool.dormitory.repository.entity.AdminHouseEntity;
import com.evmenia.myschool.dormitory.repository.entity.PhotoType;
import com.evmenia.myschool.dormitory.repository.entity.StudentRoomEntity;
import com.evmenia.myschool.dormitory.repository.entity.StudentRoomProblemEntity;
import com.evmenia.myschool.dormitory.repository.vo.ExamineContentVO;
import com.evmenia.myschool.dormitory.ui.common.DoExaminingContentAdapter;
import com.evmenia.myschool.dormitory.ui.common.NetAndLocalPhotoAdapter;
import com.evmenia.myschool.dormitory.ui.common.TakePhotoUtilActivity_;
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

/**
 * 上传数据界面
 */
@EActivity(resName = "dormitory_admin_new_room_examine_activity")
public class AdminRoomUpData extends BaseAppCompatActivity {

    @ViewById(resName = "common_title")
    TextView titleTv;

    //用户名称
    @ViewById(resName = "examining_admin_name")
    TextView adminName;

    //宿舍号
    @ViewById(resName = "examining_admin_person")
    EditText drom;

    @ViewById(resName = "examining_photo_recycler")
    RecyclerView photoRV;

    /**
     * The photo grid model. New entries go to the front. An entry with isNet false and an empty
     * uri is the capture button, not a photo, and takePhotoSucess keeps the list at six items or
     * fewer.
     */
    private List<PhotoType> photos;

    private NetAndLocalPhotoAdapter photoAdapter;

    //宿舍id
    private String dromId;

    //点评内容Adapter
    private DoExaminingContentAdapter checkedAdapter;

    //点评内容
    private List<ExamineContentVO> vos;
    //楼长
    @ViewById(resName = "examining_admin_house")
    Button houseBtn;

    /**
     * Taken from the first houseDataResp entry. It stays null until that reply arrives and is sent
     * as it stands on commit.
     */
    private String adminId;

    //点评内容ListView
    @ViewById(resName = "examining_checked_ls")
    ListView checkedLV;

    //检查时间
    @ViewById(resName = "examining_admin_time")
    Button timeBtn;

    //被删除的照片名
    private String deletePhoto;

    //根据布局初始化控件
    @AfterViews
    void doAfterViews() {

        titleTv.setText("宿舍记录");

        deletePhoto = "";

        adminName.setText(GlobalParams.getUserZhName());

        // Lays the photo cells out in three columns.
        GridLayoutManager manager = new SyGridLayoutManager(this, 3);
        photoRV.setLayoutManager(manager);

        photos = new ArrayList<>();
        // The list starts with only the placeholder, so a record with no photos shows just the
        // capture slot.
        photos.add(getDefaultPhoto());
        photoAdapter = new NetAndLocalPhotoAdapter(photos);

        photoRV.setAdapter(photoAdapter);

        // Task code 1 is used for the block-admin request and task code 2 for the room-detail
        // request, so the two calls started here can be told apart.
        getHouseDataEvent();

        getNetData();
    }

    //获取默认的PhotoType,负责显示拍图片按钮的
    private PhotoType getDefaultPhoto() {
        // isNet false with an empty uri is the marker the rest of the class tests for: commitEvent
        // skips it as an upload and removePhoto looks for it at index 5.
        PhotoType photoType = new PhotoType();
        photoType.setNet(false);
        photoType.setUri("");
        return photoType;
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
        event.setMsgCode(1);
        //第三步：传入参数中的服务器地址（不含主机地址），传入访问项目的url全路径
        event.setUrl("/dromcheck/getBlockAdminList");
        //第四步：根据EventBus的使用方法，这里需要传入Subscriber回传信息时申明的tag用来匹配回传信息处理的方法
        event.setTag("houseDataResp");
        //第五步：传入参数
        Map params = new HashMap<>();
        // The token parameter is filled from GlobalParams.getUserPassword(), as in every request
        // in this class.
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
        // Runs the wrapped request; its reply is routed by the tag stored on the event, here
        // houseDataResp.
        handler.getNetData();
    }

    /**
     * 获取服务器返回数据处理方法
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "houseDataResp")
    private void houseDataResp(String response) {
        ArrayList<AdminHouseEntity> entities = (ArrayList<AdminHouseEntity>) JsonTool.paraseObject(response,
                new TypeToken<ArrayList<AdminHouseEntity>>() {}.getType());
        // Only the first entry of the returned list is used, both for the button text and for
        // adminId.
        houseBtn.setText(entities.get(0).getBlockName());
        adminId = entities.get(0).getAdminId();
    }

    //ListView ItemClick事件
    @ItemClick(resName = "examining_checked_ls")
    void doItemClick(int position) {
        // Flips the selection flag that the adapter displays; commitEvent later sends only the
        // items whose flag is set.
        if (vos.get(position).isSelect()) {
            vos.get(position).setSelect(false);
        } else {
            vos.get(position).setSelect(true);
        }
        checkedAdapter.notifyDataSetChanged();
    }

    //选择时间
    @Click(resName = "examining_admin_time")
    void selectTime() {
        // timeBtn is handed to the picker, and its text is what commitEvent later sends as
        // checkTime.
        DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
                this, "");
        dateTimePicKDialog.dateTimePicKDialog(timeBtn);
    }

    //拍照回调
    @Subscriber(tag = "takephoto")
    void takePhoto(boolean isPhoto) {
        // Only a true event opens the capture screen, with request code 1.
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

        // Trace: the placeholder plus five photos makes six items. The next photo drops index 5,
        // which is the placeholder, and goes in at index 0, leaving six photos and no capture
        // slot. Any later photo drops the oldest photo at index 5, so this path never grows the
        // list past six.
        if (photos.size() == 6) {
            photos.remove(5);
        }

        photos.add(0, photoType);

        photoAdapter.notifyDataSetChanged();
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "removePhoto")
    void removePhoto(int position) {
        // When six photos fill the list, a placeholder is appended before the removal so the
        // capture slot comes back. Six items become seven, then six again with a placeholder at
        // the end.
        if (photos.size() == 6 && (photos.get(5).isNet() || !photos.get(5).getUri().isEmpty())) {
            photos.add(getDefaultPhoto());
        }
        PhotoType photoType = photos.remove(position);
        deletePhoto += photoType;
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * 请求服务器数据
     */
    private void getNetData() {
        GetNetDataEvent event = new GetNetDataEvent();
        //EventBus的使用方法，传入当前的activity，为了获取activity中加Subscriber(tag="")注释的方法，用来接收数据
        event.setAppActivity(this);
        //第二步：当前项目中可能会出现一个Activity处理多个需要提交网络访问的任务，为了区分需要给一个任务代号会知道处理的任务是哪一个
        event.setMsgCode(2);
        //传入Subscriber回传信息时申明的tag，用来匹配回传信息处理的方法
        event.setTag("roomDetailResp");
        //第三步：传入参数中的服务器地址（不含主机地址），传入访问项目的url全路径
        event.setUrl("/dromcheck/getStudentDromAllIndexList");
        Map params = new HashMap<>();
        params.put("token", GlobalParams.getUserPassword());
        // The room to load comes from the dromId intent extra. The dromId field that commit sends
        // is filled separately by roomDetailRespOthers.
        params.put("dromId", getIntent().getStringExtra("dromId"));
        event.setParams(params);
        EventBus.getDefault().post(new GetNetDataUIHandler(event), "roomDetailEvent");
    }

    //真正需要网络传输的方法
    @Subscriber(tag = "roomDetailEvent")
    private void getDataHandler(final GetNetDataUIHandler handler) {
        handler.getNetData();
    }

    //服务器响应数据返回
    @Subscriber(tag = "roomDetailResp")
    private void roomDetailResp(String response) {
        Log.e("roomDetailResp", response);
        List<StudentRoomProblemEntity> entities = (List<StudentRoomProblemEntity>) JsonTool.paraseObject(response,
                new TypeToken<List<StudentRoomProblemEntity>>() {}.getType());

        vos = new ArrayList<>();
        for (StudentRoomProblemEntity entity : entities) {
            ExamineContentVO vo = new ExamineContentVO();
            vo.setId(entity.getIndexId());
            vo.setScore(entity.getScore());
            vo.setContent(entity.getIndexName());
            vo.setContentType(entity.getIndexType());
            // State "1" loads as unselected; any other value loads as selected.
            if (entity.getState().equals("1")) {
                vo.setSelect(false);
            } else {
                vo.setSelect(true);
            }
            vos.add(vo);
        }

        // vos is replaced by a new list, and showCheckGUI builds a fresh adapter over it, so
        // doItemClick and commitEvent work on the same objects the ListView shows.
        showCheckGUI();
    }


    @UiThread
    void showCheckGUI() {
        // @UiThread makes AndroidAnnotations run this on the main thread, whatever thread
        // roomDetailResp was delivered on.
        checkedAdapter = new DoExaminingContentAdapter(vos, this);
        checkedLV.setAdapter(checkedAdapter);
    }

    @Subscriber(tag = "roomDetailRespOthers")
    private void roomDetailRespOthers(Object response) {
        Log.e("roomDetailRespOthers", response.toString());
        StudentRoomEntity entity = (StudentRoomEntity) JsonTool.paraseObject(response.toString(),
                new TypeToken<StudentRoomEntity>() {}.getType());
        // This dromId is the value commitEvent sends back.
        dromId = entity.getDromId();
        drom.setText(entity.getDromNo());
        timeBtn.setText(entity.getCheckTime());

        String photoName = entity.getPictureName();
        // Server photos arrive as one comma-separated string; null gives no names and empty pieces
        // are skipped. Trace "a.jpg,,b.jpg": b.jpg is prepended last, giving [b.jpg, a.jpg,
        // placeholder].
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

    //上传数据
    @Click(resName = "examining_admin_commit")
    void commitData() {
        // Until roomDetailResp has built vos, a tap does nothing and no progress is shown.
        if (vos == null) {
            return;
        }
        // The progress indicator stays up until commitDataResp closes it.
        showProgress();
        commitEvent();
    }

    private void commitEvent() {
        GetNetDataEvent event = new GetNetDataEvent();

        Map params = new HashMap<>();

        //EventBus的使用方法，传入当前的activity，为了获取activity中加Subscriber(tag="")注释的方法，用来接收数据
        event.setAppActivity(this);
        //第二步：当前项目中可能会出现一个Activity处理多个需要提交网络访问的任务，为了区分需要给一个任务代号会知道处理的任务是哪一个
        event.setMsgCode(3);
        //传入Subscriber回传信息时申明的tag，用来匹配回传信息处理的方法
        event.setTag("commitDataResp");
        //第三步：传入参数中的服务器地址（不含主机地址），传入访问项目的url全路径
        event.setUrl("/dromcheck/updateStudentDrom");

        List<Map<String, String>> optionList = new ArrayList<>();
        // Only selected items become {"indexId": id} maps in studentDromIndex; unselected ones are
        // left out entirely.
        for (ExamineContentVO vo : vos) {
            if (vo.isSelect()) {
                Map<String, String> option = new HashMap<>();
                option.put("indexId", vo.getId());
                optionList.add(option);
            }
        }

        //照片名称
        String photoName = "";
        //照片文件
        if (!photos.isEmpty()) {
            ArrayList<File> files = new ArrayList<>();
            // Local photos with a path become upload files, and net photos rebuild the name
            // string. Each name is prepended with a comma, so [b.jpg, a.jpg, placeholder] gives
            // "b.jpg," then "a.jpg,b.jpg,", and cutting the trailing comma leaves "a.jpg,b.jpg",
            // the order the server sent.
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
        params.put("dromNo", drom.getText().toString());
        params.put("checkTime", timeBtn.getText().toString());
        params.put("pictureName", photoName);
        params.put("dromId", dromId);
        // The raw Map lets one map hold both string values and this list of maps.
        params.put("studentDromIndex", optionList);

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
        // The reply body is not examined; reaching this subscriber alone is treated as success.
        closeProgress();
        ToastUtil.showMessage("提交成功");

        Intent intent = new Intent();
        intent.putExtra("Refresh", true);
        // Returns result code 1 with the Refresh extra set to true, then closes the screen.
        setResult(1, intent);
        this.finish();
    }

}

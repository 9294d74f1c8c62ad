/*
 * Lets the user fill in and send a repair request, either a new one or an edit of an existing one
 * picked by the repairsId and repairsNo extras. Every server reply comes into one handler, keyed
 * by the request code given to NetParam. That handler fills the type, building, floor and room
 * lists in place and notifies their spinner adapters. Choosing a building or floor clears the
 * levels below it and fetches the next level. Photos from the camera or gallery go into the files
 * list shown in the grid, and submit uploads the local ones while referring to server images by
 * id. In update mode the detail reply fills the form, and mRepairModel drives each spinner's
 * preselection as its list arrives.
 */
package com.evmenia.myschool.repairmanage.ui.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CustomDialog;
import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.FileModel;
import com.evmenia.myschool.repairmanage.entity.RepairModel;
import com.evmenia.myschool.repairmanage.entity.RepairRoom;
import com.evmenia.myschool.repairmanage.entity.RepairsType;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairCreateAdapter;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairRoomAdapter;
import com.evmenia.myschool.repairmanage.ui.adapter.RepairTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

@SuppressWarnings("unused")
public class CreateOrUpdateRepairActivity extends BaseActivity implements AdapterView.OnItemSelectedListener,
        View.OnClickListener, RepairCreateAdapter.IRepairDelImg {

    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private Spinner type, addr_dong, addr_floor, addr_room;
    private Button submit, btn_open_camera, btn_choose_img, btn_cancel;
    private EditText title, phone, addr, description;
    private TextView name;
    private Dialog mDialog;
    private GridView mGridView;
    private File tempFile;
    private RepairCreateAdapter mAdapter;
    /**
     * Entries with isFromNet true came from the server detail and carry an id. The others hold a
     * local file path. Grid positions are indexes into this list.
     */
    private ArrayList<FileModel> files = new ArrayList<FileModel>();
    private List<RepairsType> mTypes = new ArrayList<RepairsType>();
    /**
     * Each list is the backing list of its adapter and is changed in place before
     * notifyDataSetChanged, so none may be reassigned.
     */
    private List<RepairRoom> mBuilds = new ArrayList<RepairRoom>(), mFloors = new ArrayList<RepairRoom>(), mRooms = new ArrayList<RepairRoom>();

    private RepairTypeAdapter mTypeAdapter;
    private RepairRoomAdapter mBuildAdapter, mFloorAdapter, mRoomAdapter;
    private RepairRoom publicArea;
    private boolean isUpdate;
    /**
     * Stays null in create mode and is set only by the detail reply. The setNet helpers treat null
     * as nothing to preselect.
     */
    private RepairModel mRepairModel;
    private String repairsId, repairsNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairmanage_create_or_update_repair);
        // The extra defaults to false, so a missing extra means create mode; repairsId and
        // repairsNo may then be null and are still put in the submit map.
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        repairsId = getIntent().getStringExtra("repairsId");
        repairsNo = getIntent().getStringExtra("repairsNo");
        // The guide dialog is shown only when creating a repair, and only in the
        // com.xnzf.evmenia package.
        if (!isUpdate) {
            if (StringTool.isNotNull(getPackageName()) && "com.xnzf.evmenia".equals(getPackageName())) {
                @SuppressWarnings("deprecation")
                CustomDialog customDialog = new CustomDialog(this);
                customDialog.bindLayout(R.drawable.xnzf_repair_guide, null);
                UiTool.setDialog(this, customDialog, Gravity.CENTER, WindowManager.LayoutParams.FILL_PARENT, 1.0, 1.0);
            }
        }
        // The order matters: initView finds the spinners that initAdapter binds, and the handler
        // must exist before initData builds requests, since each NetParam is given the handler
        // field's current value.
        initView();
        initAdapter();
        initDialog();
        setHandler();
        initData();
    }

    private void initAdapter() {
        mTypeAdapter = new RepairTypeAdapter(this, mTypes);
        type.setAdapter(mTypeAdapter);
        mBuildAdapter = new RepairRoomAdapter(this, mBuilds);
        addr_dong.setAdapter(mBuildAdapter);
        mFloorAdapter = new RepairRoomAdapter(this, mFloors);
        addr_floor.setAdapter(mFloorAdapter);
        mRoomAdapter = new RepairRoomAdapter(this, mRooms);
        addr_room.setAdapter(mRoomAdapter);
        // All four spinners report here, but onItemSelected acts only on the building and floor
        // spinners.
        type.setOnItemSelectedListener(this);
        addr_dong.setOnItemSelectedListener(this);
        addr_floor.setOnItemSelectedListener(this);
        addr_room.setOnItemSelectedListener(this);
    }

    /**
     * publicArea is the "public area" entry with id "0". It is always index 0 of the building,
     * floor and room lists. Selecting it stops further place lookups, and the submit check then
     * requires a written address.
     */
    private void initData() {
        publicArea = new RepairRoom();
        publicArea.repairsPlaceId = "0";
        publicArea.repairsPlace = "公共区域";
        // Shows the logged-in user's name; it is not part of the submitted map.
        name.setText(GlobalParams.getUserZhName());
        // In update mode, types and buildings are not requested here; the detail reply requests
        // them after setting mRepairModel, so their preselection can see it.
        if (isUpdate) {
            getDetail();
        } else {
            getType();
            getBuild();
        }
    }

    private void getDetail() {
        Map<String, String> map = new HashMap<String, String>();
        // As in every request here, the token is taken from GlobalParams.getUserPassword.
        map.put("token", GlobalParams.getUserPassword());
        map.put("repairsNo", repairsNo);
        map.put("repairsId", repairsId);
        NetParam netParam = new NetParam(this, "/repairapi/get_repairs_update_detail", map,
                handler, 6);
        netConnect.addNet(netParam);
    }

    private void getType() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        NetParam netParam = new NetParam(this, "/repairapi/get_repairs_class_list", map,
                handler, 1);
        netConnect.addNet(netParam);
    }

    private void getBuild() {
        // publicArea is added before the request, so it holds index 0 and the code 2 reply is
        // appended after it.
        mBuilds.add(publicArea);
        mBuildAdapter.notifyDataSetChanged();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        // An empty parent id is sent for the building level.
        map.put("repairsPlaceId", "");
        NetParam netParam = new NetParam(this, "/repairapi/get_repairs_place_info", map,
                handler, 2);
        netConnect.addNet(netParam);
    }

    private void getFloor(String buildId) {
        // resetFloor also resets rooms, so even choosing the "0" building leaves floors and rooms
        // holding only publicArea, with no request sent.
        resetFloor();
        // Assumes a non-null place id.
        if (!buildId.equals("0")) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", GlobalParams.getUserPassword());
            map.put("repairsPlaceId", buildId);
            NetParam netParam = new NetParam(this, "/repairapi/get_repairs_place_info", map,
                    handler, 3);
            netConnect.addNet(netParam);
        }
    }

    private void getRoom(String floorId) {
        // Cleared first so rooms of a previously chosen floor are not left showing while the reply
        // is pending.
        resetRoom();
        if (!floorId.equals("0")) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", GlobalParams.getUserPassword());
            map.put("repairsPlaceId", floorId);
            NetParam netParam = new NetParam(this, "/repairapi/get_repairs_place_info", map,
                    handler, 4);
            netConnect.addNet(netParam);
        }
    }

    private void initView() {
        mGridView = (GridView) findViewById(R.id.gridview);
        // The activity is passed as the IRepairDelImg callback, so the adapter can call
        // imageDelete and itemclick.
        mAdapter = new RepairCreateAdapter(this, files, this);
        mGridView.setAdapter(mAdapter);
        addr_dong = (Spinner) findViewById(R.id.addr_dong);
        addr_floor = (Spinner) findViewById(R.id.addr_floor);
        addr_room = (Spinner) findViewById(R.id.addr_room);
        type = (Spinner) findViewById(R.id.type);
        title = (EditText) findViewById(R.id.title);
        phone = (EditText) findViewById(R.id.phone);
        addr = (EditText) findViewById(R.id.addr);
        description = (EditText) findViewById(R.id.description);
        name = (TextView) findViewById(R.id.name);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
    }

    public void setHandler() {
        // handleMsg receives the request code given to NetParam and the raw reply text.
        handler = new BaseHandler(this) {

            @Override
            public void handleMsg(int returnCode, String detail) {
                CommonTool.showLog(returnCode + detail);
                // Runs for every reply, although only submit calls showProgress.
                CreateOrUpdateRepairActivity.this.closeProgress();
                try {
                    // A reply that is not a JSON object throws here and falls into the catch.
                    JSONObject obj = new JSONObject(detail);
                    // Request codes: 1 repair types, 2 buildings, 3 floors, 4 rooms, 5 submit, 6
                    // detail for update. Only a JSONException from parsing is caught, printed and told.
                    switch (returnCode) {
                        case 1:// get type
                            List<RepairsType> _types = (List<RepairsType>) JsonTool
                                    .paraseObject(obj.getJSONArray("classList")
                                                     .toString(), new TypeToken<ArrayList<RepairsType>>() {
                                    	}.getType());
                            // Appended without clearing; types are requested once in each mode.
                            mTypes.addAll(_types);
                            mTypeAdapter.notifyDataSetChanged();
                            setNetType();
                            break;
                        case 2:// get build
                            List<RepairRoom> _builds = (List<RepairRoom>) JsonTool
                                    .paraseObject(obj.getJSONArray("placeList")
                                                     .toString(), new TypeToken<ArrayList<RepairRoom>>() {
                                    	}.getType());
                            mBuilds.addAll(_builds);
                            mBuildAdapter.notifyDataSetChanged();
                            setNetBuild();
                            break;
                        case 3:// get floor
                            List<RepairRoom> _floors = (List<RepairRoom>) JsonTool
                                    .paraseObject(obj.getJSONArray("placeList")
                                                     .toString(), new TypeToken<ArrayList<RepairRoom>>() {
                                    	}.getType());
                            // Cleared and rebuilt with publicArea at index 0, so mFloors positions
                            // match the spinner positions that onItemSelected uses.
                            mFloors.clear();
                            mFloors.add(publicArea);
                            mFloors.addAll(_floors);
                            mFloorAdapter.notifyDataSetChanged();
                            setNetFloor();
                            break;
                        case 4:// get room
                            List<RepairRoom> _rooms = (List<RepairRoom>) JsonTool
                                    .paraseObject(obj.getJSONArray("placeList")
                                                     .toString(), new TypeToken<ArrayList<RepairRoom>>() {
                                		}.getType());
                            mRooms.clear();
                            mRooms.add(publicArea);
                            mRooms.addAll(_rooms);
                            mRoomAdapter.notifyDataSetChanged();
                            setNetRoom();
                            break;
                        case 5:
                            // Only isSuccess 1 counts as success; any other value shows the
                            // server's message and keeps the form open.
                            if (obj.getInt("isSuccess") == 1) {
                                ToastUtil.showMessage(isUpdate ? "修改成功" : "提交成功");
                                // Posts an empty payload under the tag refreshRepairs so that
                                // subscribers can reload before this screen finishes.
                                EventBus.getDefault().post("", "refreshRepairs");
                                CreateOrUpdateRepairActivity.this.finish();
                            } else {
                                ToastUtil.showMessage(obj.getString("message"));
                            }
                            break;
                        case 6:
                            Gson gson = new Gson();
                            // The whole reply is parsed into mRepairModel before getBuild and
                            // getType are called, so their handlers find it set.
                            mRepairModel = gson.fromJson(detail, RepairModel.class);
                            getBuild();
                            getType();
                            // Text fields and images are filled at once; spinner selections wait
                            // for their list replies.
                            setData();
                            break;
                        default:
                            break;
                    }
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showMessage("数据解析失败");
                }
            }
        };
    }

    private void initDialog() {
        // Built once and reused each time showDialog runs.
        mDialog = new Dialog(this, R.style.AlertDialogStyle);
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_schoolnews_img_sel, null);
        btn_open_camera = (Button) view.findViewById(R.id.btn_open_camera);
        btn_choose_img = (Button) view.findViewById(R.id.btn_choose_img);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_open_camera.setOnClickListener(this);
        btn_choose_img.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        mDialog.setContentView(view);
    }

    private void showDialog() {
        mDialog.show();
        // Window attributes are changed after show so the dialog sits at the bottom at full width.
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mDialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void imageDelete(int position) {
        // The position comes from the adapter, and later entries shift down by one.
        files.remove(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void itemclick(int position) {
        // Only a click at files.size(), one past the last image, opens the picker dialog; clicks
        // on an image do nothing here.
        if (position == files.size()) {
            showDialog();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_open_camera) {
            camera();
            mDialog.dismiss();
        } else if (id == R.id.btn_choose_img) {
            gallery();
            mDialog.dismiss();
        } else if (id == R.id.btn_cancel) {
            mDialog.dismiss();
        } else if (id == R.id.submit) {
            postData();
        }
    }

    private void postData() {
        String _title = title.getText().toString().trim();
        String _phone = phone.getText().toString().trim();
        String _addr = addr.getText().toString().trim();
        String _description = description.getText().toString().trim();
        // The room is read before validation because the public-area rule needs its id.
        RepairRoom _room = (RepairRoom) addr_room.getSelectedItem();
        if (validateData(_title, _phone, _addr, _description, _room)) {
            RepairRoom _build = (RepairRoom) addr_dong.getSelectedItem();
            RepairRoom _floor = (RepairRoom) addr_floor.getSelectedItem();
            RepairsType _type = (RepairsType) type.getSelectedItem();
            // Null when no type is selected, for example before the type list has loaded.
            if (_type == null) {
                ToastUtil.showMessage("请选择报修类型");
                return;
            }
            // Values are Objects because imglist is a list, not a string.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("token", GlobalParams.getUserPassword());
            map.put("repairsId", repairsId);
            map.put("repairsNo", repairsNo);
            map.put("repairsName", _title);
            map.put("repairsPhone", _phone);
            map.put("repairsBulidId", _build.repairsPlaceId);
            map.put("repairsBuild", _build.repairsPlace);
            // The floor is sent by name only, which is why setNetFloor matches floors by name.
            map.put("repairsFloor", _floor.repairsPlace);
            map.put("repairsPlaceId", _room.repairsPlaceId);
            map.put("repairsPlace", _room.repairsPlace);
            map.put("repairsAddress", _addr);
            map.put("repairsClassId", _type.repairsClassId);
            map.put("repairsClass", _type.repairsClass);
            map.put("repairsDescribe", _description);
            // Kept server images go by id here, while getFiles supplies the local files to upload
            // with the request.
            map.put("imglist", this.getNetImageList());
            // Closed by the handler when any reply arrives.
            showProgress();
            NetParam netParam = new NetParam(this, "/repairapi/insert_or_update_repairs", map,
                    this.getFiles(), handler, 5);
            netConnect.addNet(netParam);

        }
    }

    private boolean validateData(String title, String phone, String addr,
            String description, RepairRoom room) {
        // Checks run in order and only the first failure is shown; with an empty title and a bad
        // phone, only the title message appears.
        boolean valid = false;
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showMessage("请输入报修名称");
        } else if (title.length() > 10) {
            ToastUtil.showMessage("报修名称最多10个字");
        } else if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage("请输入报修人电话");
        } else if (!StringTool.isPhone(phone)) {
            ToastUtil.showMessage("手机号码格式不正确");
        } else if (room.repairsPlaceId.equals("0") && TextUtils.isEmpty(addr)) {
            ToastUtil.showMessage("公共区域必须填写具体地址");
        } else if (addr.length() > 15) {
            ToastUtil.showMessage("具体地址最多15个字");
        } else if (TextUtils.isEmpty(description)) {
            ToastUtil.showMessage("请输入故障描述");
        } else if (description.length() > 200) {
            ToastUtil.showMessage("故障描述最多200个字");
        } else {
            valid = true;
        }
        return valid;
    }

    public void gallery() {
        // The picked image comes back as a uri, which onActivityResult resolves to a path.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    public void camera() {
        // 调用系统的拍照功能
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡的状态，没有存储卡则不执行
        if (hasSdcard()) {
            // 指定调用照相机拍照后的照片存储的路径
            File outDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            // The time-based name gives each shot its own file, and the field keeps the path for
            // onActivityResult, since a capture with EXTRA_OUTPUT is read from that file.
            tempFile = new File(outDir, System.currentTimeMillis() + ".jpg");
            Uri uri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
        } else {
            ToastUtil.showMessage("未找到存储卡，无法存储照片！");
        }
    }

    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED, the read-write state, counts as available.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 通过Uri返回文件路径
     * @param context 上下文对象
     * @param uri 资源Uri
     * @return 返回文件路径，无法解析时为null
     */
    public String getAbsolutePath(final Context context, final Uri uri) {

        if (null == uri)
            return null;

        final String scheme = uri.getScheme();
        String data = null;

        // A uri with no scheme is taken as a bare path.
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // A content uri is looked up in the DATA column; the result stays null if the cursor
            // is null or empty or the column is absent.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // Closed only inside the null check, since a null cursor has nothing to close.
                cursor.close();
            }
        }
        return data;
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // data is null when the user backs out of the picker. The resolved path may still be
            // null for a uri scheme that getAbsolutePath does not handle, and such a pick is skipped.
            if (data != null) {
                Uri uri = data.getData();
                String path = getAbsolutePath(this, uri);
                if (path != null) {
                    files.add(new FileModel(path, false, null));
                } else {
                    ToastUtil.showMessage("无法读取所选图片");
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            // Any result but RESULT_CANCELED means the camera was asked to write to tempFile, so the
            // path is already known.
            if (resultCode != RESULT_CANCELED) {
                files.add(new FileModel(tempFile.getPath(), false, null));
            }
        }
        // Runs for both request codes, including cancelled ones, so the grid always matches files.
        mAdapter.notifyDataSetChanged();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        int viewId = parent.getId();
        if (viewId == R.id.addr_dong) {
            // Positions index the lists directly because each adapter wraps the same list object.
            getFloor(mBuilds.get(position).repairsPlaceId);
        } else if (viewId == R.id.addr_floor) {
            getRoom(mFloors.get(position).repairsPlaceId);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * One File per local entry, in grid order; server images are skipped here.
     */
    public ArrayList<File> getFiles() {
        ArrayList<File> _files = new ArrayList<File>();
        for (FileModel f : files) {
            if (!f.isFromNet) {
                File _file = new File(f.mUri);
                _files.add(_file);
            }
        }
        return _files;
    }

    /**
     * Ids of server images the user kept, so the server knows which of the saved images remain.
     */
    public ArrayList<String> getNetImageList() {
        ArrayList<String> _strings = new ArrayList<String>();
        for (FileModel f : files) {
            if (f.isFromNet) {
                _strings.add(f.id);
            }
        }
        return _strings;
    }

    private void resetFloor() {
        mFloors.clear();
        mFloors.add(publicArea);
        mFloorAdapter.notifyDataSetChanged();
        resetRoom();
    }

    private void resetRoom() {
        mRooms.clear();
        mRooms.add(publicArea);
        mRoomAdapter.notifyDataSetChanged();
    }

    public void back(View v) {
        finish();
    }

    private void setData() {
        title.setText(mRepairModel.repairsName);
        phone.setText(mRepairModel.repairsPhone);
        description.setText(mRepairModel.repairsDescribe);
        addr.setText(mRepairModel.repairsAddress);
        setImage();
    }

    private void setImage() {
        // imgIdList and imgUrlList are paired by index, and the loop runs over imgIdList's size,
        // so the url list must be at least as long.
        for (int i = 0; i < mRepairModel.imgIdList.size(); i++) {
            FileModel _model = new FileModel(mRepairModel.imgUrlList.get(i), true, mRepairModel.imgIdList.get(i));
            files.add(_model);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void setNetType() {
        // nothing to preselect when creating a new repair
        if (mRepairModel == null) {
            return;
        }
        for (int i = 0; i < mTypes.size(); i++) {
            // The first type whose id equals the saved id is selected.
            if (mTypes.get(i).repairsClassId.equals(mRepairModel.repairsClassId)) {
                type.setSelection(i);
                break;
            }
        }
    }

    private void setNetBuild() {
        if (mRepairModel == null) {
            return;
        }
        for (int i = 0; i < mBuilds.size(); i++) {
            // Selecting a building fires onItemSelected and then getFloor, whose code 3 reply
            // calls setNetFloor, and that in turn chains to rooms.
            if (mBuilds.get(i).repairsPlaceId.equals(mRepairModel.repairsBulidId)) {
                addr_dong.setSelection(i);
                break;
            }
        }
    }

    private void setNetFloor() {
        if (mRepairModel == null) {
            return;
        }
        // The saved floor is cleared after the first attempt, so when the user later picks another
        // building, the new floor list is not forced back to the saved floor.
        if (mRepairModel.repairsFloor != null) {
            for (int i = 0; i < mFloors.size(); i++) {
                if (mFloors.get(i).repairsPlace.equals(mRepairModel.repairsFloor)) {
                    addr_floor.setSelection(i);
                    break;
                }
            }
            mRepairModel.repairsFloor = null;
        }
    }

    private void setNetRoom() {
        if (mRepairModel == null) {
            return;
        }
        // Cleared after one use for the same reason, so later room lists keep the user's choice.
        if (mRepairModel.repairsPlaceId != null) {
            for (int i = 0; i < mRooms.size(); i++) {
                if (mRooms.get(i).repairsPlaceId.equals(mRepairModel.repairsPlaceId)) {
                    addr_room.setSelection(i);
                    break;
                }
            }
            mRepairModel.repairsPlaceId = null;
        }
    }

}

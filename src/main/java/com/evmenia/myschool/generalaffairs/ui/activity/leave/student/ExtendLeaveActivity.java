/*
 * Lets a student request an extension of an existing leave, or edit one already filed. onCreate
 * reads the leave passed as "data", builds the form and the photo popup, then asks the server for
 * that leave's detail under request code 3. The handler fills the form from the response and
 * rebuilds the image grid from the returned image URLs, matched against the leave's
 * comma-separated image ids. Photos added from the camera or gallery go into the same list as
 * local paths. On submit, commit checks the dates and reason, and getFiles splits the list into
 * files to upload and server ids to keep before posting under code 1.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.leave.student;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.MyGridview;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.addClass.CommonBean;
import com.evmenia.myschool.generalaffairs.entity.leave.CommonLeaveListBean;
import com.evmenia.myschool.generalaffairs.entity.leave.NetImageEntity;
import com.evmenia.myschool.generalaffairs.entity.leave.TbApplyLeaveEntity;
import com.evmenia.myschool.lectures.teacher.entity.release.Bimp;
import com.evmenia.myschool.lectures.teacher.ui.adapter.release.MyGridImageAdapter;
import com.evmenia.myschool.lectures.view.DateTimePickDialogUtil;
import com.google.gson.reflect.TypeToken;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生-续假
 *
 */
public class ExtendLeaveActivity extends BaseActivity implements
        View.OnClickListener, MyGridImageAdapter.DeleteMyPicImp {
    /**
     * Grid showing imgList; the click listener in init treats a tap at position imgList.size() as
     * the add-picture slot.
     */
    private MyGridview gridview;
    private MyGridImageAdapter adapter;
    private EditText start_date, end_date;
    private EditText reason;
    private LinearLayout release;
    private CommonLeaveListBean leaveBean;
    /**
     * Shared by the adapter, deletePic, onActivityResult and getFiles; server images carry netUri
     * and netId, new ones carry imgPath and a bitmap.
     */
    private List<NetImageEntity> imgList;
    //修改后的请假数据
    private TbApplyLeaveEntity tbBean;
    /**
     * Rebuilt by getFiles on each submit and handed to the upload request, so it only holds the
     * files of the latest commit.
     */
    private ArrayList<File> filenames = new ArrayList<File>();
    // 从相册选图
    public final int IMAGE_CODE = 2;
    // 拍照
    private final static int TAKE_PICTURE = 1;
    /**
     * Camera output file name, set in photo() and read in onActivityResult to locate the picture;
     * it is saved in the instance state because the activity may be recreated while the camera app
     * is open.
     */
    private String fileName;

    /**
     * popup
     */
    private LinearLayout ll_popup;
    //日期格式
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    //当前日期
    private Date curDate = new Date(System.currentTimeMillis());
    /**
     * Computed once when the activity is constructed and used only as the initial start date.
     */
    private String nowText = formatter.format(curDate);
    private PopupWindow pop = null;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileName", fileName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera file name before anything can deliver a TAKE_PICTURE result.
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("fileName");
        }
        setContentView(R.layout.leave_activity_student_extend_leave);
        // If no leave was passed, no detail is loaded and commit returns without sending anything.
        leaveBean = (CommonLeaveListBean) getIntent().getSerializableExtra("data");
        // Must run before init, because init may call loadXJImg, which posts its request with this
        // handler.
        initHandler();
        init();
        photos();
    }

    public void init() {
        imgList = new ArrayList<NetImageEntity>();

        ((TextView) findViewById(R.id.tv_common_title)).setText("续假");
        start_date = (EditText) findViewById(R.id.start_date);
        end_date = (EditText) findViewById(R.id.end_date);
        // Placeholder start date; initData replaces it with the leave's end time once the detail
        // arrives.
        start_date.setText(nowText);
        end_date.setOnClickListener(this);
        reason = (EditText) findViewById(R.id.exit_leave_reason);
        gridview = (MyGridview) findViewById(R.id.noScrollgridview);
        adapter = new MyGridImageAdapter(this, imgList, this);

        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
                                                // With 6 images every tap only shows the full
                                                // message; with 3 images, tapping index 3 (the slot
                                                // after the last image) opens the picker, while taps
                                                // on existing images do nothing here.
                                                if (imgList.size() == 6) {
                                                    Toast.makeText(ExtendLeaveActivity.this, "图片数6张已满", Toast.LENGTH_SHORT).show();
                                                } else if (index == imgList.size()) {
                                                    ll_popup.startAnimation(AnimationUtils.loadAnimation(ExtendLeaveActivity.this, R.anim.activity_translate_in));
                                                    pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                                                }
                                            }
                                        }
        );
        release = (LinearLayout) findViewById(R.id.release);
        release.setOnClickListener(this);

        if (leaveBean != null) {
            // The detail response (code 3) drives initData, which fills the form and the image
            // grid.
            loadXJImg();
        }
    }


    /**
     * Runs from the code-3 handler branch; does nothing if the response could not be parsed into
     * tbBean.
     */
    private void initData() {
        if (tbBean == null) {
            return;
        }
        // Replaces the passed leave with the server copy, so commit later uses its applyId and
        // applyExtId.
        leaveBean = tbBean.getTbApplyLeave();
        if (leaveBean != null) {
            // The extension starts where the original leave ends.
            start_date.setText(leaveBean.getApplyEndTime());
            if (!TextUtils.isEmpty(leaveBean.getApplyExtEndDate())) {
                end_date.setText(leaveBean.getApplyExtEndDate());
            }
            reason.setText(leaveBean.getApplyExtReason());
        }

        // Clearing first makes a repeated load rebuild the grid instead of appending duplicates.
        imgList.clear();
        if (tbBean.getImageList() != null) {
            for (int i = 0; i < tbBean.getImageList().size(); i++) {
                NetImageEntity imgbean = new NetImageEntity();
                imgbean.setNetUri(tbBean.getImageList().get(i).toString());
                CommonTool.showLog("NetUri ------------ "+tbBean.getImageList().get(i).toString());
                String imgStr = tbBean.getTbApplyLeave().getImageId();
                CommonTool.showLog("imgStr ------------ "+imgStr);
                // Each URL takes the longest id it contains: for ids "1,12" and a URL containing
                // "12", both match and "12" wins. A URL that matches no id, or any URL when
                // imageId is empty, is left out of the grid.
                if (StringTool.isNotNull(imgStr)) {
                    String[] imgArray = imgStr.split(",");
                    String match = null;
                    for (String str : imgArray) {
                        if (tbBean.getImageList().get(i).toString().contains(str)
                                && (match == null || str.length() > match.length())) {
                            match = str;
                        }
                    }
                    if (match != null) {
                        imgbean.setNetId(match);
                        imgList.add(imgbean);
                    }
                }
            }
        }
        if (!imgList.isEmpty()) {
            CommonTool.showLog("extend imgList ------------ "+imgList.size()+" --------- "+imgList.get(0).getNetUri());
        }
        // Rebinds the grid with a fresh adapter over the rebuilt list.
        adapter = new MyGridImageAdapter(this, imgList, this);
        gridview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.end_date) {
            //请假结束时间
            DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(ExtendLeaveActivity.this, "");
            dateTimePicKDialog.dateTimePicKDialog(end_date);
        } else if (id == R.id.release) {
            //发布按钮
            commit();
        }
    }

    /**
     * Builds the bottom popup once; the camera and gallery buttons launch their pickers, and every
     * button or a tap on the background dismisses it and clears the slide-in animation.
     */
    public void photos() {
        View contentView = getLayoutInflater().inflate(R.layout.lecture_picture_popupwindow, null);
        ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
        pop = new PopupWindow(this);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // setOutsideTouchable only takes effect when the popup has a background drawable.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(contentView);

        RelativeLayout parent = (RelativeLayout) contentView.findViewById(R.id.parent);
        Button bt1 = (Button) contentView.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) contentView.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) contentView.findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery pick; its result comes back under IMAGE_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent, IMAGE_CODE);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * Adapter callback; removing a server image drops its id from keepImgId at the next commit.
     */
    @Override
    public void deletePic(int position) {
        imgList.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the camera to a timestamp-named JPEG in a temp folder on external storage;
     * onActivityResult rebuilds the same path from fileName.
     */
    public void photo() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                fileName = String.valueOf(System.currentTimeMillis() + ".JPEG");
                File dir = new File(
                        Environment.getExternalStorageDirectory() + "/temp");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(dir, fileName);
                Uri u = Uri.fromFile(f);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, TAKE_PICTURE);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both branches resolve a filesystem path through the MediaStore DATA column and load a
     * bitmap. An entry is added only when a bitmap was obtained, so a cancelled picker or a failed
     * load leaves the list unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bm = null;
        NetImageEntity entity = new NetImageEntity();
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    String path = "";
                    File f = new File(Environment.getExternalStorageDirectory()
                            + "/temp/" + fileName);
                    try {
                        // insertImage copies the photo into the gallery, and the content URI it
                        // returns is queried for the stored file path.
                        Uri uri1 = Uri.parse(MediaStore.Images.Media
                                .insertImage(getContentResolver(),
                                        f.getAbsolutePath(), null, null));
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = managedQuery(uri1, proj, null, null,
                                null);
                        if (cursor != null) {
                            int photocolumn = cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            path = cursor.getString(photocolumn);
                        } else {
                            // Falls back to the URI's own path when the query returns no cursor.
                            path = uri1.getPath();
                        }
                        entity.setImgPath(path);
                        try {
                            bm = Bimp.revitionImageSize(path);
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(ExtendLeaveActivity.this, "图片获取失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ExtendLeaveActivity.this, "图片获取失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case IMAGE_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    String path = "";
                    Uri uri1 = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};

                    Cursor cursor = managedQuery(data.getData(), proj, null,
                            null, null);
                    // 根据索引值获取图片路径
                    if (cursor != null) {
                        int photocolumn = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        path = cursor.getString(photocolumn);
                    } else {
                        path = uri1.getPath();
                    }
                    entity.setImgPath(path);
                    try {
                        bm = UiTool.loadBitmap(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        // The path from the picker is kept on the entity so getFiles can upload it; the bitmap
        // only feeds the thumbnail.
        if (bm != null) {
            entity.setBitmap(bm);
            imgList.add(entity);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Code 1 carries the submit response and code 3 the detail load.
     */
    private void initHandler() {
        handler = new BaseHandler(this) {

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Closes the progress shown by commit or loadXJImg.
                ExtendLeaveActivity.this.closeProgress();
            }

            @Override
            public void handleMsg(int statu, String result) {
                super.handleMsg(statu, result);

                switch (statu) {
                    case 1:
                        CommonBean bean = JsonTool.paraseObject(result, CommonBean.class);
                        // Status "1" returns RESULT_OK to the caller and closes the screen; the
                        // server message is shown on success and on failure.
                        if (bean.status.equals("1")) {
                            ExtendLeaveActivity.this.setResult(RESULT_OK);
                            ExtendLeaveActivity.this.finish();
                        }
                        ToastUtil.showMessage(bean.message);
                        break;
                    case 3:
                        // 续假回显加载图片
                        tbBean = (TbApplyLeaveEntity) JsonTool.paraseObject(result,
                                new TypeToken<TbApplyLeaveEntity>() {
                                }.getType());
                        initData();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 上传信息
     */
    private void commit() {
        // The progress is shown before validation, so each failed check has to close it again.
        if (leaveBean == null) {
            return;
        }
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("applyId", leaveBean.getApplyId());
        // If the end is 10:00 and the start is 14:00 on the same day, startTime > endTime and the
        // request is refused; equal times are accepted.
        long startTime = StringTool.getLongFromStringTime(start_date.getText().toString());
        long endTime = StringTool.getLongFromStringTime(end_date.getText().toString());
        if (startTime > endTime) {
            ToastUtil.showMessage("续假结束时间不能小于开始时间");
            closeProgress();
            return;
        } else {
            map.put("applyExtEndTime", end_date.getText().toString());
        }
        if (TextUtils.isEmpty(reason.getText().toString().trim())) {
            ToastUtil.showMessage("续假原因不能为空");
            closeProgress();
            return;
        } else {
            map.put("applyExtReason", reason.getText().toString());
        }
        // An existing extension id means this extension was already filed, so it is updated;
        // otherwise a new extension is created.
        String entryUrl = "";
        String extId = leaveBean.getApplyExtId();
        //修改续假
        if (!TextUtils.isEmpty(extId)) {
            map.put("applyExtId", extId);
            entryUrl = "/leaveapi/updateApplyLeave";
        } else {
            entryUrl = "/leaveapi/applyExtraLeave";
        }
        //获取图片
        getFiles(map);
        NetParam param = new NetParam(ExtendLeaveActivity.this, entryUrl, map, filenames, handler, 1);
        netConnect.addNet(param);
    }

    /**
     * For a list of server id "15", a local "/x.jpg" and server id "27", ids grows to ",15,27", is
     * trimmed to "15,27", and filenames holds only /x.jpg.
     */
    private void getFiles(Map<String, String> map) {
        filenames.clear();
        String ids = "";
        for (NetImageEntity item : imgList) {
            if (!TextUtils.isEmpty(item.getImgPath())) {
                File file = new File(item.getImgPath());
                filenames.add(file);
            }
            if (!TextUtils.isEmpty(item.getNetId())) {
                ids = ids + "," + item.getNetId();
            }
        }
        // When no server image remains, the keepImgId key is left out.
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(1);
            map.put("keepImgId", ids);
        }
    }

    /**
     * 加载续假图片
     */
    private void loadXJImg() {
        // Fetches the leave detail with its extension images; the handler receives it under code 3
        // and hands it to initData.
        showProgress();
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("applyId", leaveBean.getApplyId());
        map.put("isSelf", "");
        //续假加载图片
        map.put("imgType", "2");
        NetParam param = new NetParam(ExtendLeaveActivity.this, "/leaveapi/loadApplyLeaveDetail", map, handler, 3);
        netConnect.addNet(param);
    }
}

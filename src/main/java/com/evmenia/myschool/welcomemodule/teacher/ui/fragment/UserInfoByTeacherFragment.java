/*
 * Lets a teacher view and upload a student's certificate photos, one row per photo type.
 * onCreateView builds the view, installs the shared handler and asks for the list of photo types
 * (reply code 1). That reply fills listBean, builds one row per type in setData, and asks for the
 * photos already on file (code 4), which are matched back to rows by idcard_code. Tapping a row
 * remembers its bean in picBean and opens a camera/gallery dialog; the chosen image is shrunk,
 * uploaded (code 2) and shown in that row. Submit sends every typed entry's picture id (code 3)
 * and closes the screen on success.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ResultPicBean;
import com.evmenia.myschool.welcomemodule.student.entity.StudentPicBean;
import com.evmenia.myschool.welcomemodule.student.entity.UserInfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every network reply arrives in the single handler built by setHandler and is told apart by the
 * request code passed to NetParam: 1 types, 2 upload, 3 submit, 4 existing photos.
 */
public class UserInfoByTeacherFragment extends WelcomeBaseByTeacherFragment implements View.OnClickListener {

    private LinearLayout picList;
    private Button submit;
    /**
     * Holds its initial -1 and is not read or changed anywhere in this class.
     */
    private int positionInt = -1;
    /**
     * Photo types in server order; row i of picList is always built from listBean.get(i), so the
     * two must stay index-aligned.
     */
    private ArrayList<StudentPicBean> listBean = new ArrayList<StudentPicBean>();
    private UserInfoModel model;
    /**
     * The bean whose row was tapped last; uploadImage and upLoadResult both act on it, so it must
     * be set before the camera or gallery opens.
     */
    private StudentPicBean picBean;

    private Dialog mDialog;
    private Button btn_open_camera;
    private Button btn_choose_img;
    private Button btn_cancel;
    private int mClickId;

    //拍照得到的图片文件
    private File tempFile;
    private static final int PHOTO_REQUEST_CAREMA = 1;//拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;//相册
    private ArrayList<ResultPicBean> resultListBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_user_info_by_teacher, container, false);
        setText("个人证件上传");
        initView(view);
        initEvent();
        setHandler();
        getInitData();

        return view;
    }

    /**
     * Request code 1: asks for the photo types this student must provide; the reply drives the
     * rest of the screen's setup.
     */
    private void getInitData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId",studentId);

        NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/query_student_pic_type", map, handler, 1);
        NetConnect connect = new NetConnect();
        connect.addNet(netParam);
    }

    /**
     * Request code 4: fetches the photos already uploaded; its handler branch only fills in rows
     * that setData has already built.
     */
    private void getPicData() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId",studentId);

        NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/get_oneself_detail_info_new", map, handler, 4);
        NetConnect connect = new NetConnect();
        connect.addNet(netParam);
    }

    private void initEvent() {
    }

    private void initView(View view) {
        TextView infoTip = (TextView) view.findViewById(R.id.user_info_tip);
        TextView infoTip1 = (TextView) view.findViewById(R.id.info_tip);
        // The upload instructions are shown only when the running app's package name equals one
        // specific value; in every other build both tip views are hidden.
        if (StringTool.isNotNull(getActivity().getPackageName()) &&
                "com.rallelio.evmenia".equals(getActivity().getPackageName())) {
            infoTip1.setVisibility(View.VISIBLE);
            infoTip.setText("1，如您是本科应届毕业生，请上传本科毕业证照片、本科学位证照片。" +
                    "\n2，如您是硕士应届毕业生，请上传硕士毕业证照片、硕士学位证照片。" +
                    "\n3，拍照时请确保照片清晰（姓名、证书编号、个人照片等信息清晰可见）。" +
                    "上传成功后，报到时只需携带证书原件，不需携带复印件。");
        } else {
            infoTip1.setVisibility(View.GONE);
            infoTip.setVisibility(View.GONE);

        }
        picList = (LinearLayout) view.findViewById(R.id.pic_list);
        submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        // The picker dialog is built once here and reused by every row's tap.
        initDialog();
    }

    public void setHandler() {
        // Progress is closed first on every reply, then the JSON is parsed and dispatched by
        // request code; any parse error is only printed, so a malformed reply leaves the screen
        // unchanged.
        handler = new BaseHandler(getActivity()) {

            @Override
            public void handleMsg(int what, String result) {
                closeProgress();
                CommonTool.showLog(what + result);
                Gson gson = new Gson();
                try {
                    JSONObject obj = new JSONObject(result);
                    switch (what) {
                        case 1:
                            CommonTool.showLog("obj.getJStoString() --- " + obj.getJSONArray("list").toString());
                            ArrayList<StudentPicBean> temp = (ArrayList<StudentPicBean>) JsonTool.paraseObject(obj.getJSONArray("list").toString(),
                                    new TypeToken<ArrayList<StudentPicBean>>() {
                                    }.getType());
                            // Cleared before the add so a repeated reply replaces the list rather
                            // than appending duplicates.
                            listBean.clear();
                            listBean.addAll(temp);

                            CommonTool.showLog("picList --- " + listBean.size());
                            // The existing-photos request goes out before setData runs; its branch
                            // indexes picList children by listBean position and needs those rows
                            // to exist.
                            getPicData();
                            setData();
                            break;
                        case 2:
                            String picType = obj.optString("picType");
                            String url = obj.optString("picUrl");
                            String picId = obj.optString("picId");
                            // Upload reply: the server's picUrl and picId are written into the
                            // tapped bean; picType is passed along but not used.
                            upLoadResult(picType, url, picId);
                            break;
                        case 3:
                            String message = obj.optString("message");
                            boolean isSuccess = obj.optBoolean("isSuccess");
                            ToastUtil.showMessage(message);
                            // The screen closes only when isSuccess is true; on failure the
                            // server's message is shown and the user can retry.
                            if (isSuccess) {
                                finish();
                            }

                            break;
                        case 4:
                            resultListBean = (ArrayList<ResultPicBean>) JsonTool.paraseObject(obj.getJSONArray("list").toString(),
                                    new TypeToken<ArrayList<ResultPicBean>>() {
                                    }.getType());
                            // Matches server results to types by idcard_code, skipping beans where
                            // either code is empty. For example, if listBean[2] has code "B" and a
                            // result with code "B" arrives, row 2 gets that URL and picId.
                            for (int i = 0; i < listBean.size(); i++) {
                                StudentPicBean bean = listBean.get(i);
                                for (ResultPicBean resultBean :
                                        resultListBean) {
                                    if (StringTool.isNotNull(bean.idcard_code) && StringTool.isNotNull(resultBean.idcard_code)) {
                                        if (resultBean.idcard_code.equals(bean.idcard_code)) {
                                            bean.idcard_url = resultBean.idcard_url;
                                            bean.picId = resultBean.idcard_picid;
                                            LinearLayout layout = (LinearLayout) picList.getChildAt(i);
                                            ImageView picBg = (ImageView) layout.findViewById(R.id.pic_bg);
                                            ImageLoader.getInstance().displayImage(bean.idcard_url, picBg);
                                        }
                                    }
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handleError() {
                closeProgress();
            }

        };
    }

    /**
     * Updates the last tapped bean so submitInfo will send its new picId, then redraws the image
     * of every row whose bean id matches. Does nothing when no row was tapped.
     */
    private void upLoadResult(String picType, String url, String picId) {
        if (picBean != null) {
            picBean.idcard_url = url;
            picBean.picId = picId;
            for (int i = 0; i < listBean.size(); i++) {
                if (picBean.id.equals(listBean.get(i).id)) {
                    LinearLayout layout = (LinearLayout) picList.getChildAt(i);
                    TextView view = (TextView) layout.findViewById(R.id.pic_tip);
                    ImageView picBg = (ImageView) layout.findViewById(R.id.pic_bg);
                    ImageLoader.getInstance().displayImage(url, picBg);
                }
            }
        }
    }

    /**
     * Rebuilds all rows from scratch; with an empty list the old rows stay. A row shows the
     * uploaded image if the bean has a URL, otherwise its placeholder background.
     */
    private void setData() {
        if (picList != null && listBean.size() > 0) {
            picList.removeAllViews();
            for (int i = 0; i < listBean.size(); i++) {
                LinearLayout layout1 = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_student_pic_item, null);
                TextView picTip = (TextView) layout1.findViewById(R.id.pic_tip);
                final ImageView picBg = (ImageView) layout1.findViewById(R.id.pic_bg);
                final StudentPicBean bean = listBean.get(i);
                if (StringTool.isNotNull(bean.idcard_name)) {
                    picTip.setText(bean.idcard_name);
                }
                if (StringTool.isNotNull(bean.idcard_url)) {
                    ImageLoader.getInstance().displayImage(bean.idcard_url, picBg);
                } else if (StringTool.isNotNull(bean.idcard_background)) {
                    ImageLoader.getInstance().displayImage(bean.idcard_background, picBg);
                }
                picBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Captured per row, so the click records exactly which photo type the next
                        // upload belongs to.
                        picBean = bean;
                        showDialog();
                    }
                });
                picList.addView(layout1);
            }

        }
    }


    private void initDialog() {
        mDialog = new Dialog(getActivity(), R.style.AlertDialogStyle);

        View v = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_schoolnews_img_sel, null);
        btn_open_camera = (Button) v.findViewById(R.id.btn_open_camera);
        btn_choose_img = (Button) v.findViewById(R.id.btn_choose_img);
        btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        btn_open_camera.setOnClickListener(this);
        btn_choose_img.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        mDialog.setContentView(v);
    }

    /**
     * Layout attributes are applied after show(), which pins the dialog full-width at the bottom
     * of the screen with no padding.
     */
    private void showDialog() {
        mDialog.show();
        WindowManager.LayoutParams layoutParams = mDialog.getWindow()
                .getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        mDialog.getWindow().setAttributes(layoutParams);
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
            submitInfo();
        }
    }

    /**
     * Beans with an empty is_need are skipped entirely and not sent. A required bean ("1") without
     * a picId aborts with a toast; every other bean is sent with its picId under the key
     * idcard_url. Example: a required type with picId "p7" and an optional one with none gives
     * isNeed true and a two-entry list, so the request is sent.
     */
    private void submitInfo() {
        boolean isNeed = false;
        boolean isUpload = false;
        ArrayList<Map<String, Object>> array = new ArrayList<Map<String, Object>>();
        for (final StudentPicBean bean : listBean) {
            if (!StringTool.isNotNull(bean.is_need)) {
                continue;
            }
            if (bean.is_need.equals("1")) {
                isNeed = true;
            }
            if (StringTool.isNotNull(bean.picId)) {
                isUpload = true;
            }
            try {
                if (bean.is_need.equals("1") && TextUtils.isEmpty(bean.picId)) {
                    ToastUtil.showMessage("请按要求完成相关证件上传");
                    return;
                } else {
                    Map<String, Object> obj = new HashMap<String, Object>();
                    obj.put("idcard_code", bean.idcard_code);
                    obj.put("idcard_name", bean.idcard_name);
                    obj.put("idcard_url", bean.picId);
                    obj.put("show_sort", bean.show_sort);
                    array.add(obj);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

        // When nothing is required and nothing was uploaded, the screen simply closes without
        // contacting the server.
        if(!isNeed && !isUpload){
            finish();
        }else {
            showProgress();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("token", GlobalParams.getUserPassword());
            map.put("studentId", studentId);
            map.put("flowId", flowId);
            map.put("list", array);

            NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/update_oneself_detail_info_new", map, handler, 3);
            NetConnect connect = new NetConnect();
            connect.addNet(netParam);
        }
    }

    /*打开相册-从相册中获取图片*/
    public void gallery() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, PHOTO_REQUEST_GALLERY);
    }

    /*打开相机-拍照*/
    public void camera() {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            File outDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);//获得公有的图片存储地址
            if (!outDir.exists()) {
                outDir.mkdirs();
            }
            // The millisecond timestamp gives each capture its own file name in the public
            // Pictures folder.
            tempFile = new File(outDir, System.currentTimeMillis() + ".jpg");
            Uri uri = Uri.fromFile(tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
        } else {
            ToastUtil.showMessage("未找到存储卡，无法存储照片！");
        }

    }

    //判断是否有存储卡
    private boolean hasSdcard() {
        // Reports storage available only when its state is exactly MEDIA_MOUNTED; any other state
        // makes camera() show a toast instead.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取绝对路径
     */
    public String getAbsolutePath(Context context, Uri uri) {
        String res = null;
        if (uri == null) {
            return res;
        } else {
            final String scheme = uri.getScheme();
            if (scheme == null) {
                res = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                res = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (idx > -1) {
                            res = cursor.getString(idx);
                        }
                    }
                    // Closed whether or not a row was found, so the cursor is always released.
                    cursor.close();
                }
            }
            return res;
        }
    }

    //回调函数
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result is handled only when data is present; a camera result only when it was
        // not cancelled, since the photo was written to tempFile rather than returned in data.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            if (data != null) {
                Uri uri = data.getData();
                String _filepath = getAbsolutePath(getActivity(), uri);
                if (_filepath != null) {
                    File _file = new File(_filepath);
                    // The local tempFile shadows the field, so picking from the gallery leaves the
                    // camera file reference untouched.
                    File tempFile = UiTool.revitionImageFileSize(_file);
                    uploadImage(tempFile);
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            if (resultCode != Activity.RESULT_CANCELED) {
                File _file = UiTool.revitionImageFileSize(tempFile);
                uploadImage(_file);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Request code 2: uploads one shrunk image tagged with the tapped bean's id as pictype, or an
     * empty pictype if that id is empty. With no tapped bean, the progress just shown is closed
     * and no request is sent.
     */
    private void uploadImage(File tempFile) {
        ArrayList<File> _files = new ArrayList<File>();
        _files.add(tempFile);
        String pictype = "";
        showProgress();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", studentId);
        if (picBean != null) {
            if (picBean != null && StringTool.isNotNull(picBean.id)) {
                pictype = picBean.id;
            }

            map.put("pictype", pictype);
            NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/update_oneself_info_pic", map, _files, handler, 2);
            NetConnect connect = new NetConnect();
            connect.addNet(netParam);
        } else {
            closeProgress();
        }
    }

}

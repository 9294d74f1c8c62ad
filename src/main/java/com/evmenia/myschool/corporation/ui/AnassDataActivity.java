/*
 * Lets the user view and edit an association's name, introduction and picture, for the association
 * whose id arrives in the "AssnId" extra. On start, associationDesc uses request code 1 to fill
 * the fields and keep the existing image ids. Save calls updateAssociationDesc with code 2, and
 * the handler then shows the server message, returns RESULT_OK and closes. Tapping the picture
 * opens a bottom popup to take a photo or pick one from the album; both end in a 300 by 300 crop
 * whose bitmap is saved to tempFile, and a set tempFile makes Save upload that file instead of
 * resending the old ids.
 */
package com.evmenia.myschool.corporation.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.PicUtil;
import com.evmenia.common.UiTool;
import com.evmenia.common.UriUtil;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.vo.AnassDataVo;
import com.evmenia.myschool.corporation.response.vo.PromoteManagerVo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用途：社团的资料页
 */
public class AnassDataActivity extends BaseActivity {
    private TextView tv_baocun;
    private EditText tv_shetianName;
    private EditText ed_jianjie;
    private LinearLayout left_view;
    /**
     * Request codes for camera, album and crop; each startActivityForResult uses one, and
     * onActivityResult branches on it.
     */
    private final static int PHOTO_CODE = 1;
    private final static int ALBUM_CODE = 2;
    private final static int CROP_BIG_CAMERA_PICTURE = 3;
    private LinearLayout ll_popup;
    private PopupWindow pop;
    private RelativeLayout parent;
    /**
     * Holds the camera's output file Uri or the Uri of the picked album image, read later by the
     * crop step.
     */
    private Uri imageUri;
    /**
     * Null until a crop succeeds; once set, Save uploads this file.
     */
    public File tempFile;

    /**
     * The AssnId this instance was opened with.
     */
    private String assnId;
    private SimpleDraweeView im_shetuanim;
    private View view;
    private static Gson gson = new Gson();
    /**
     * Image ids from the last load, sent back as IMGLIST when no new picture was cropped.
     */
    private List<String> imgIdList = new ArrayList<>();
    private List<String> imgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anassdata);
        // Null if the extra is missing; the value is sent as ASSN_ID on both requests.
        assnId = getIntent().getStringExtra("AssnId");
        initview();
    }

    private void initview() {
        left_view = (LinearLayout) findViewById(R.id.left_view);
        left_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back area reports RESULT_OK whether or not anything was saved.
                setResult(Activity.RESULT_OK);
                AnassDataActivity.this.finish();
            }
        });
        im_shetuanim = (SimpleDraweeView) findViewById(R.id.im_shetuanim);
        tv_shetianName = (EditText) findViewById(R.id.ed_shetianName);
        ed_jianjie = (EditText) findViewById(R.id.ed_jianjie);
        tv_baocun = (TextView) findViewById(R.id.tv_baocun);
        tv_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAssociationDesc();
            }
        });
        im_shetuanim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPhotoDialog();
            }
        });
        // 提取图片PopupWindow
        view = LayoutInflater.from(this).inflate(R.layout.item_camera_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        parent = (RelativeLayout) view.findViewById(R.id.parent);

        pop = new PopupWindow(this);

        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.item_popupwindows_camera) {// 拍照添加
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The camera writes the full image to this file on the storage root, named by
                    // PicUtil; the Uri is kept in the field so doCrop can read it after the camera
                    // returns.
                    imageUri = Uri.parse("file:///sdcard/" + PicUtil.getPhotoFileName());
                    // 指定图片输出地址
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // 开启一个带有返回值的Activity，请求码为PHOTO_CODE
                    startActivityForResult(intent, PHOTO_CODE);
                    // Each choice closes the popup and drops the slide-in animation started in
                    // createPhotoDialog.
                    pop.dismiss();
                    ll_popup.clearAnimation();
                } else if (v.getId() == R.id.item_popupwindows_Photo) {// 从相册选取
                    // 打开相册，选择图片
                    Intent pickIntent = new Intent(
                            Intent.ACTION_PICK, null);
                    pickIntent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(pickIntent, ALBUM_CODE);
                    pop.dismiss();
                    ll_popup.clearAnimation();
                } else if (v.getId() == R.id.parent || v.getId() == R.id.item_popupwindows_cancel) {
                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            }
        };
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(listener);
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(listener);
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(listener);
        // The handler must exist before associationDesc builds its NetParam with it.
        inithandler();
        associationDesc();
    }

    private void inithandler() {
        handler = new BaseHandler(this, false) {
            @Override
            public void handleFirst() {
                // Closes the progress shown by both requests, whichever one answered.
                super.handleFirst();
                closeProgress();
            }

            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                switch (returnCode) {
                    case 1:
                        AnassDataVo anassDataVo = parseAnassDataVo(detail);
                        // The parsed result may be null; then the fields keep what they already
                        // hold.
                        if (anassDataVo != null) {
                            // The lists are cleared first, so a second load replaces the ids
                            // rather than appending duplicates.
                            imgIdList.clear();
                            imgList.clear();
                            if (anassDataVo.getImgList() != null) imgList.addAll(anassDataVo.getImgList());
                            if (anassDataVo.getImgIdList() != null) imgIdList.addAll(anassDataVo.getImgIdList());
                            tv_shetianName.setText(anassDataVo.getAssnName());
                            ed_jianjie.setText(anassDataVo.getAssnIntroduction());
                            // Only the first image URL is shown; the failure image appears if that
                            // URL cannot be loaded.
                            if (anassDataVo.getImgList() != null && anassDataVo.getImgList().size() > 0) {
                                im_shetuanim.setImageURI(Uri.parse(anassDataVo.getImgList().get(0)));
                                im_shetuanim.getHierarchy().setFailureImage(getResources().getDrawable(R.drawable.icon_add_photo));
                            }
                        }
                        break;
                    case 2:
                        // Code 2 is the save response: the message is shown in a toast, the caller
                        // gets RESULT_OK and the screen closes.
                        PromoteManagerVo promoteManagerVo = parsePromoteManagerVo(detail);
                        ToastUtil.showMessage(promoteManagerVo.getMessage());
                        setResult(Activity.RESULT_OK);
                        AnassDataActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void handOthers(int returnCode, Object object) {
                super.handOthers(returnCode, object);
            }
        };
    }
    private void createPhotoDialog() {
        UiTool.hideKeyboard(this);
        // The popup's content slides in, then the window is placed at the bottom of the screen
        // that holds the picture view.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        // 设置popupWindow显示的位置，参数依次是参照View，x轴的偏移量，y轴的偏移量
        pop.showAtLocation(im_shetuanim, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Loads the association with request code 1; the handler fills the fields from the reply.
     */
    private void associationDesc() {
        showProgress();
        Map map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("ASSN_ID", assnId);
        NetParam fence = new NetParam(this, "/assnapi/associationDesc", map, handler, 1);
        NetConnect connect = new NetConnect();
        connect.addNet(fence);
    }

    public static AnassDataVo parseAnassDataVo(String json) {
        AnassDataVo vo = gson.fromJson(json, AnassDataVo.class);
        return vo;
    }

    //社团资料接口
    private void updateAssociationDesc() {
        showProgress();
        Map param = new HashMap<>();
        param.put("token", GlobalParams.getUserPassword());
        param.put("ASSN_ID", assnId);
        // Name and introduction are sent as typed, without trimming.
        param.put("ASSN_NAME", tv_shetianName.getText().toString());
        param.put("ASSN_INTRODUCTION", ed_jianjie.getText().toString());
        ArrayList<File> photolist = new ArrayList<>();
        // A new crop wins: the file is uploaded and IMGLIST is sent empty. Otherwise the ids from
        // the load go back unchanged, so with two ids loaded and no crop, both are resent.
        if (tempFile != null) {
            photolist.add(tempFile);
            param.put("IMGLIST", new ArrayList<String>());
        } else {
            param.put("IMGLIST", imgIdList);
        }
        // This NetParam form also carries the file list; code 2 sends the reply to the save branch
        // of the handler.
        NetParam fence = new NetParam(this, "/assnapi/updateAssociationDesc", param, photolist, handler, 2);
        NetConnect connect = new NetConnect();
        connect.addNet(fence);
    }
    //接口返回信息
    public static PromoteManagerVo parsePromoteManagerVo(String json) {
        PromoteManagerVo vo = gson.fromJson(json, PromoteManagerVo.class);
        return vo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PHOTO_CODE://返回照片重新绘制
                // A camera result goes on to the crop only on RESULT_OK, using the imageUri set
                // before the camera started.
                if (resultCode == Activity.RESULT_OK) doCrop();
                break;
            case ALBUM_CODE:
                // Cancelling the album leaves data or its Uri null, and nothing happens.
                if (data != null && data.getData() != null) {
                    imageUri = data.getData();
                    startPhotoZoom(imageUri);
                }
                break;
            case CROP_BIG_CAMERA_PICTURE://图片截取成功，设置图片
                // A crop result with no data, as on cancel, is ignored.
                if (data != null) {
                    setCropImg(data);
                }
                break;
            default:
                break;
        }
    }

    private void doCrop() {
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        // If no installed activity answers the crop action, a toast is shown and the camera image
        // is not used.
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        int size = list.size();
        if (size == 0) {
            Toast.makeText(this, "can't find crop app", Toast.LENGTH_SHORT).show();
            return;
        } else {
            intent.setData(imageUri);
            // Asks for a square 300 by 300 result returned in the result extras, which setCropImg
            // reads as "data".
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);
            // A copy of the configured intent is pinned to the first matching activity by its
            // package and class name.
            Intent i = new Intent(intent);
            ResolveInfo res = list.get(0);
            i.setComponent(new ComponentName(res.activityInfo.packageName,
                    res.activityInfo.name));
            startActivityForResult(i, CROP_BIG_CAMERA_PICTURE);
        }
    }

    /**
     * 裁剪图片方法实现
     */
    public void startPhotoZoom(Uri uri) {
        if (null == uri) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        // From KitKat on, the album Uri is turned into a file path through UriUtil and wrapped as
        // a file Uri; earlier versions pass the Uri as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String url = UriUtil.getPath(this, uri);
            intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
        } else
            intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        // The result comes back as CROP_BIG_CAMERA_PICTURE, the same branch the camera crop uses.
        startActivityForResult(intent, CROP_BIG_CAMERA_PICTURE);
    }

    /**
     * 裁剪之后设置图片
     */
    private void setCropImg(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            // Both crop intents set return-data, so the bitmap arrives under "data"; it is shown,
            // written to a file by CommonTool.saveBitmap2file, and that path becomes tempFile for
            // the next Save.
            Bitmap bitmap = bundle.getParcelable("data");
            im_shetuanim.setImageBitmap(bitmap);
            String info2File = CommonTool.saveBitmap2file(bitmap);
            tempFile = new File(info2File);
        }
    }

}

/*
 * Lets a user compose a forum post for an association: a title, a body capped at 1000 characters,
 * a post type picked from a server-supplied list, and images taken with the camera or picked from
 * the gallery. onCreate builds the grid adapter and the picker popup, installs the network
 * handler, then requests the type list. The handler's case 1 fills the type dropdown and case 2
 * handles the reply to a submit. Images collect in imgList, which the grid adapter also reads, so
 * each change to it is followed by notifyDataSetChanged. On submit, getFiles turns imgList into
 * the upload file list and the kept ids before the request is queued.
 */
package com.evmenia.myschool.corporation.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.CommonPopControl;
import com.evmenia.common.view.MyGridview;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.response.entity.BBSNewPostTypeEntity;
import com.evmenia.myschool.generalaffairs.entity.addClass.CommonBean;
import com.evmenia.myschool.generalaffairs.entity.leave.NetImageEntity;
import com.evmenia.myschool.lectures.teacher.entity.release.Bimp;
import com.evmenia.myschool.lectures.teacher.ui.adapter.release.MyGridImageAdapter;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class BBSNewPostActivity extends BaseActivity implements MyGridImageAdapter.DeleteMyPicImp {
    private EditText title;//标题
    private EditText content;//详细内容
    private TextView type;//帖子类型
    private Button commit;//提交按钮
    /**
     * Set in photo() and read back in onActivityResult to find the captured image, so it only
     * means something between those two calls.
     */
    private String fileName;
    private MyGridview gridview;
    /**
     * Backing list of the grid adapter; each entry carries a local path, a bitmap and possibly a
     * server id, and its size is what the six-image limit checks.
     */
    private List<NetImageEntity> imgList;
    /**
     * Rebuilt by getFiles on every submit and passed to the upload request.
     */
    private ArrayList<File> filenames = new ArrayList<>();
    private LinearLayout ll_popup;
    private PopupWindow pop = null;
    private MyGridImageAdapter adapter;
    private String assnId;
    private String assnName;
    private CommonPopControl popControl;

    /**
     * The two request codes tell camera and gallery results apart in onActivityResult.
     */
    public final int IMAGE_CODE = 2;
    private static final int TAKE_PICTURE = 1;
    /**
     * Maps each type's display name to its postType id so a picked name can be turned back into an
     * id; a repeated name keeps the later id.
     */
    private Map<String, String> typeMap;
    /**
     * Sent as invitationType; starts at "4" and is replaced by the first server type or by the
     * user's pick.
     */
    private String typeId;
    private String[] typeNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_new_post_activity);
        typeMap = new HashMap<String, String>();
        // This default stays in effect if the server returns no types.
        typeId = "4";
        assnId = getIntent().getStringExtra("assnId");
        assnName = getIntent().getStringExtra("assnName");
        imgList = new ArrayList<NetImageEntity>();
        // The adapter has to exist before initView, which sets it on the grid; this activity is
        // also passed as the delete callback.
        adapter = new MyGridImageAdapter(this,imgList,this);
        initView();
        // Builds pop and ll_popup, which the grid click listener uses, so it has to run before
        // initListener.
        photos();
        // Assigns handler, which getPostType passes to its request, so this call has to come
        // before getPostType.
        initHandler();
        initListener();
        getPostType();
    }
    private void initView() {
        TextView text=(TextView) findViewById(R.id.tv_common_title);
        text.setText("发帖");
        title = (EditText) findViewById(R.id.bbs_new_post_title);
        content = (EditText) findViewById(R.id.bbs_new_post_content);
        // The filter stops typing past 1000 characters; commitPost checks the length again on the
        // trimmed text.
        content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });
        type = (TextView) findViewById(R.id.bbs_new_post_type);
        commit = (Button) findViewById(R.id.bbs_new_post_commit);
        popControl=new CommonPopControl(BBSNewPostActivity.this, new CommonPopControl.OnDismiss() {
            @Override
            public void onDismiss() {

            }
        });

        gridview=(MyGridview) findViewById(R.id.noScrollgridview);

        gridview.setAdapter(adapter);
    }


    private void initListener() {
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitPost();
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // With six images every tap only shows the "full" toast.
                if (imgList.size() == 6) {
                    Toast.makeText(BBSNewPostActivity.this,
                            "图片数6张已满", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Only the cell at index imgList.size() opens the picker; for example, with
                    // two images a tap at position 2 slides the panel in, while taps on 0 or 1 do
                    // nothing here.
                    if (position == imgList.size()) {
                        //底部面板弹入动画
                        ll_popup.startAnimation(AnimationUtils.loadAnimation(BBSNewPostActivity.this, R.anim.activity_translate_in));
                        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });
        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popControl.showAsDropDown(type);
            }
        });
    }

    private void initHandler() {
        handler=new BaseHandler(this){
            @Override
            public void handleMsg(int returnCode, String detail) {
                super.handleMsg(returnCode, detail);
                // returnCode is the last argument given to NetParam: 1 for the type list, 2 for
                // the submit.
                switch (returnCode){
                    case 1:
                        BBSNewPostTypeEntity typeEntity = JsonTool.paraseObject(detail, BBSNewPostTypeEntity.class);
                        // Builds a comma-prefixed list of names, for example types A and B give
                        // ",A,B", while also filling typeMap.
                        String name = "";
                        for (BBSNewPostTypeEntity.ResultListBean item : typeEntity.resultList) {
                            typeMap.put(item.typeName, item.postType);
                            name += "," + item.typeName;
                        }
                        // An empty string means the server sent no types, so the label falls back
                        // to "主题帖" and typeId keeps its default.
                        if (TextUtils.isEmpty(name)) {
                            type.setText("主题帖");
                        } else {
                            // The first type is preselected, so a post sent without opening the
                            // dropdown uses it.
                            type.setText(typeEntity.resultList.get(0).typeName);
                            typeId = typeEntity.resultList.get(0).postType;
                            // Drops the leading comma and splits: ",A,B" becomes "A,B", then
                            // ["A","B"], so indexes match resultList order.
                            name = name.substring(1);
                            typeNames = name.split(",");
                            // The dropdown is made as wide as the type label; a pick sets the
                            // label and looks its id up in typeMap.
                            popControl.bindCornerLayout(typeNames, new CommonPopControl.OnItemClickLis() {
                                @Override
                                public void onItemClick(int position) {
                                    type.setText(typeNames[position]);
                                    String postType = type.getText().toString();
                                    typeId = typeMap.get(postType);
                                    popControl.dismiss();
                                }
                            }, type.getWidth());
                        }
                        // Ends the progress shown by getPostType.
                        closeProgress();
                        break;
                    case 2:
                        CommonBean bean = JsonTool.paraseObject(detail, CommonBean.class);
                        ToastUtil.showMessage(bean.message);
                        closeProgress();
                        // Only status "1" counts as success: it posts true under the "bbsRefresh"
                        // tag for subscribers, returns RESULT_OK and closes; any other status
                        // leaves the form open with the server message shown.
                        if (bean.status.equals("1")) {
                            //刷新论坛，关闭发帖页
                            EventBus.getDefault().post(true, "bbsRefresh");
                            setResult(RESULT_OK);
                            finish();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void handleFirst() {
                super.handleFirst();
                // Also closes the progress dialog here, so it does not stay up.
                closeProgress();
            }
        };
    }

    private void getPostType() {
        showProgress();
        Map map = new HashMap();
        // The value from getUserPassword is sent as the token field.
        map.put("token", GlobalParams.getUserPassword());
        map.put("assnId", assnId);
        // Request code 1 routes the reply to case 1 of the handler.
        NetParam param = new NetParam(this, "/assnapi/get_post_type_list", map, handler, 1);
        netConnect.addNet(param);
    }

    private void commitPost() {//发帖
        String contentStr = content.getText().toString().trim();
        // Length is the only check; an empty title or body is still sent.
        if (StringTool.isNotNull(contentStr) && contentStr.length() > 1000) {
            UiTool.showToast(BBSNewPostActivity.this, "发帖内容超过长度限制！");
            return;
        }
        showProgress();
        Map map = new HashMap();
        map.put("token", GlobalParams.getUserPassword());
        map.put("assnId", assnId);
        map.put("assnName", assnName);
        map.put("invitationTitle", title.getText().toString().trim());
        map.put("invitationType", typeId);
        map.put("invitationBody", contentStr);
        // Fills filenames and may add keepImgId to map, so it must run before the NetParam is
        // built.
        getFiles(map);

        // This NetParam form also carries the file list; code 2 routes the reply to the submit
        // branch.
        NetParam param = new NetParam(this, "/assnapi/insert_invitation_info", map, filenames, handler, 2);
        netConnect.addNet(param);
    }

    @Override
    public void deletePic(int position) {
        // position comes from the adapter's delete callback; later entries shift down and the grid
        // is redrawn.
        imgList.remove(position);
        adapter.notifyDataSetChanged();
    }

    /***
     * 拍照上传
     */
    public void photo() {
        // The camera writes into a temp folder on external storage, so nothing starts unless it is
        // mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                // A millisecond timestamp plus ".JPEG" gives each capture its own file name.
                fileName = String.valueOf(System.currentTimeMillis() + ".JPEG");
                File dir = new File(Environment.getExternalStorageDirectory()
                        + "/temp");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File f = new File(dir, fileName);
                Uri u = Uri.fromFile(f);
                intent.putExtra("orientation", 0);
                // EXTRA_OUTPUT makes the camera write the full image to f, which is why the result
                // handler reads the file and not the returned intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
                startActivityForResult(intent, TAKE_PICTURE);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
        }
    }

    /***
     * 初始化选图弹窗（拍照 / 相册 / 取消）
     */
    public void photos() {
        //初始View
        View view = getLayoutInflater().inflate(
                R.layout.lecture_picture_popupwindow, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop = new PopupWindow(this);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        //点击外部关闭按钮
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four handlers dismisses the popup and clears the slide-in animation
                // started from the grid click.
                pop.dismiss();
                ll_popup.clearAnimation();

            }
        });
        //拍照
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();

            }
        });
        //从相册来
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_PICK on the external images URI opens a gallery picker; the result comes
                // back under IMAGE_CODE.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent,
                        IMAGE_CODE);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //取消按钮
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();

            }
        });
    }

    /**
     * 得到拍照和相册传过来的图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // bm stays null unless an image was decoded, and only a non-null bm adds an entry to the
        // grid.
        Bitmap bm=null;
        NetImageEntity entity = new NetImageEntity();
        switch (requestCode) {
            case TAKE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // Rebuilds the same path photo() gave the camera, using the saved fileName.
                    File f = new File(Environment
                            .getExternalStorageDirectory()
                            + "/temp/" + fileName);
                    try {
                        // insertImage adds the photo to the media store and returns its content
                        // URI, which is then queried for the DATA column to get a file path;
                        // without a cursor the URI's own path is used.
                        Uri uri1 = Uri.parse(MediaStore.Images.Media
                                .insertImage( this.getContentResolver(), f
                                        .getAbsolutePath(), null, null));
                        String[] proj = { MediaStore.Images.Media.DATA };
                        Cursor cursor = managedQuery(uri1, proj, null, null,
                                null);
                        String path = "";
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
                            // The photo is loaded through Bimp.revitionImageSize; an IOException
                            // here only skips adding it.
                            bm = Bimp.revitionImageSize(path);
                            if (bm != null) {
                                entity.setBitmap(bm);
                                imgList.add(entity);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case IMAGE_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri1 = data.getData();

                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor cursor = managedQuery(data.getData(), proj, null,
                            null, null);
                    String path = "";
                    // The path is read only when the DATA column exists and a row is present;
                    // otherwise the URI path is used, which fits a file URI.
                    if (cursor != null && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0
                            && cursor.moveToFirst()) {
                        int photocolumn = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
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
                // This check sits outside the result test, but a cancelled pick leaves bm null, so
                // nothing is added.
                if (bm != null) {
                    entity.setBitmap(bm);
                    imgList.add(entity);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void getFiles(Map map) {
        // Cleared first so a second submit after a failed one does not send the files twice.
        filenames.clear();
        String ids = "";
        for (NetImageEntity item : imgList) {
            // Entries with a local path become upload files; entries with a server id are joined,
            // for example ids 5 and 9 give "5,9" after the leading comma is dropped, and keepImgId
            // is only added when at least one id exists.
            if (!TextUtils.isEmpty(item.getImgPath())) {
                File file = new File(item.getImgPath());
                filenames.add(file);
            }
            if (!TextUtils.isEmpty(item.getNetId())) {
                ids += "," + item.getNetId();
            }
        }
        if (!TextUtils.isEmpty(ids)) {
            ids = ids.substring(1);
            map.put("keepImgId", ids);
        }
    }

}

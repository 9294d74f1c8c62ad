/*
 * Screen for releasing a publicity notice: it shows the heading from the "im" Item, a fixed
 * three-row student list, and a picture grid that holds at most six bitmaps. Tapping the cell just
 * past the last picture slides up a popup offering the camera or the gallery. onActivityResult
 * then decodes the returned image and appends it to bitmaps and filenames together, and deletePic
 * removes from both, so one index refers to the same picture in each. fileName survives activity
 * recreation so a camera result can still locate its file. The release button opens
 * PublicityActivity; the back button and the back key both return to AuditListActivity carrying
 * im.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.ListUtil;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher.PublicityDetailsStudentAdapter;
import com.evmenia.myschool.lectures.teacher.entity.release.Bimp;
import com.evmenia.myschool.lectures.teacher.ui.adapter.release.MyGridAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布公示
 */
public class ReleasePublicActivity extends BaseActivity implements
        MyGridAdapter.DeletePicImp, View.OnClickListener {
    private GridView gridView;
    private MyGridAdapter adapter;
    // 存放图片的集合
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * Created in photos() and shown by the grid click listener, so photos() must have run before
     * any grid tap.
     */
    private PopupWindow pop = null;
    /**
     * Request code for camera results; IMAGE_CODE (2) is the one for gallery results, and
     * onActivityResult switches on the two.
     */
    private static final int TAKE_PICTURE = 1;
    /**
     * The file behind the most recently decoded picture; it is appended to filenames only together
     * with a non-null bitmap.
     */
    private File tempFile;
    /**
     * Name of the camera's output file inside the /temp directory. onSaveInstanceState stores it
     * because the activity can be recreated while the camera app is in front.
     */
    private String fileName;
    private LinearLayout ll_popup;
    private TextView title;
    private ListView lv;
    private Item im;

    private List<Item> list;
    private PublicityDetailsStudentAdapter detailsStudentAdapter;

    // 使用集合存储对应的图片名字
    private ArrayList<File> filenames = new ArrayList<File>();

    // 公共控件
    private LinearLayout back;
    private LinearLayout release;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileName", fileName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fileName is restored before anything else, so a TAKE_PICTURE result that arrives after
        // recreation can rebuild the path.
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("fileName");
        }
        setContentView(R.layout.scholarship_activity_teacher_release_public);

        // init installs a click listener that uses pop and ll_popup, and photos() creates them;
        // both run inside onCreate, before any tap can arrive.
        init();
        photos();
    }


    public void init() {
        // 接受数据
        im = (Item) getIntent().getSerializableExtra("im");

        // 标题
        TextView textView = (TextView) findViewById(R.id.tv_common_title);
        textView.setText("发布公示");

        gridView = (GridView) findViewById(R.id.gridview);
        // 使用透明的选中背景
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        release = (LinearLayout) findViewById(R.id.release);
        release.setOnClickListener(this);

        lv = (ListView) findViewById(R.id.lv);
        title = (TextView) findViewById(R.id.title);
        title.setText(im.text_title);

        // 返回按钮
        back = (LinearLayout) this.findViewById(R.id.common_back_btn);
        back.setOnClickListener(this);

        // 图片适配器
        adapter = new MyGridAdapter(this, bitmaps, this);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // With six pictures a tap only shows a toast. Otherwise only the position equal to
        // bitmaps.size() opens the popup: with two pictures, tapping position 2 opens it, while
        // tapping position 0 or 1 does nothing here.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                if (bitmaps.size() == 6) {
                    Toast.makeText(ReleasePublicActivity.this, "图片数6张已满", Toast.LENGTH_SHORT).show();
                } else {
                    if (position == bitmaps.size()) {
                        Log.e("ddddddd", "" + position);
                        ll_popup.startAnimation(AnimationUtils.loadAnimation(
                                ReleasePublicActivity.this, R.anim.activity_translate_in));
                        pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                    }
                }

            }
        });

        list = new ArrayList<Item>();
        Item item1 = new Item();
        item1.name = "张三";
        item1.phone = "1383838438";
        item1.number = "20票";
        list.add(item1);
        Item item2 = new Item();
        item2.name = "李四";
        item2.phone = "1383838438";
        item2.number = "10票";
        list.add(item2);
        Item item3 = new Item();
        item3.name = "王五";
        item3.phone = "1383838438";
        item3.number = "50票";
        list.add(item3);

        detailsStudentAdapter = new PublicityDetailsStudentAdapter(this, list);
        lv.setAdapter(detailsStudentAdapter);
        ListUtil.getTotalHeightofListView(lv);
    }

    /**
     * 创建自定义的pop窗口
     */
    public void photos() {
        View view = getLayoutInflater().inflate(R.layout.lecture_picture_popupwindow, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop = new PopupWindow(this);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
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
        // The backdrop, the camera button, the gallery button and cancel all dismiss the popup and
        // clear the slide-in animation started by the grid click.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens an image picker over external media; the result comes back under
                // IMAGE_CODE.
                Intent i = new Intent(Intent.ACTION_PICK, null);
                i.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(i, IMAGE_CODE);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    @Override
    public void deletePic(int position) {
        bitmaps.remove(position);
        filenames.remove(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Android delivers onActivityResult before onResume, so this refresh shows a bitmap that has
     * just been appended.
     */
    public void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    // 拍照
    public void photo() {
        // Only proceeds when external storage is mounted. The output name is the current time in
        // milliseconds plus ".JPEG", such as "12345.JPEG", inside a /temp directory that is
        // created if it is missing. EXTRA_OUTPUT tells the camera to write to that file.
        // ActivityNotFoundException, thrown when no app can handle the capture intent, is turned
        // into a toast.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {

                fileName = String.valueOf(System.currentTimeMillis() + ".JPEG");
                File dir = new File(Environment.getExternalStorageDirectory()
                        + "/temp");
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
                Toast.makeText(ReleasePublicActivity.this, "没有找到储存目录", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(ReleasePublicActivity.this, "没有储存卡", Toast.LENGTH_LONG).show();
        }

    }

    public final int IMAGE_CODE = 2;

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays null unless a branch decodes a picture; the final check appends only a non-null
        // bm, so a cancelled or failed pick leaves both lists unchanged.
        Bitmap bm = null;
        switch (requestCode) {
            // 点击相机
            case TAKE_PICTURE:
                // A cancelled capture adds nothing.
                if (resultCode == RESULT_OK) {
                    // Rebuilds the same /temp path that photo() handed to the camera, which is why
                    // fileName must survive recreation.
                    File f = new File(Environment
                            .getExternalStorageDirectory()
                            + "/temp/"
                            + fileName);
                    try {
                        // insertImage returns null on failure. Uri.parse then throws, the outer
                        // catch toasts it, and bm stays null.
                        Uri uri = Uri.parse(MediaStore.Images.Media
                                .insertImage(this.getContentResolver(),
                                        f.getAbsolutePath(), null, null));
                        // Reads the DATA column of the newly inserted media row to get the stored
                        // copy's path, and falls back to the URI's own path when the query returns
                        // no cursor.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = managedQuery(uri, proj, null, null,
                                null);
                        String img_path = null;
                        if (cursor != null) {
                            int photocolumn = cursor
                                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            img_path = cursor.getString(photocolumn);
                        } else {
                            img_path = uri.getPath();
                        }
                        // tempFile points at the copy inserted into the media store, not at the
                        // /temp file the camera wrote.
                        tempFile = new File(img_path);
                        try {
                            // A failed decode is only printed; bm stays null and nothing is added.
                            bm = Bimp.revitionImageSize(img_path);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ReleasePublicActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // 从相册选择
            case IMAGE_CODE:
                // A cancelled pick, or one with no Intent, adds nothing.
                if (resultCode == RESULT_OK && data != null) {
                    Uri uri1 = data.getData();
                    Cursor cursor = null;
                    String filePath = null;
                    // MediaStore.Video.Media.DATA is the same "_data" column that image rows use,
                    // so this works for the picked image.
                    String[] proj = {MediaStore.Video.Media.DATA};
                    cursor = managedQuery(data.getData(), proj, null,
                            null, null);
                    if (cursor != null) {
                        int photocolumn = cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                        cursor.moveToFirst();
                        filePath = cursor.getString(photocolumn);
                    } else {
                        filePath = uri1.getPath();
                    }
                    // No resolvable path: a toast is shown and break leaves the switch with bm
                    // still null.
                    if (filePath == null) {
                        Toast.makeText(ReleasePublicActivity.this, "无法读取图片", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    tempFile = new File(filePath);

                    try {
                        bm = UiTool.loadBitmap(filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        // The single place where both lists grow, always together, which keeps them aligned.
        if (bm != null) {
            bitmaps.add(bm);
            filenames.add(tempFile);
        }

    }

    @Override
    public void finish() {
        super.finish();
        bitmaps.clear();
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        // Release opens PublicityActivity and finishes this screen. Back reopens AuditListActivity
        // with the same im and plays the slide animation.
        if (id == R.id.release) {
            intent = new Intent(this, PublicityActivity.class);
            startActivity(intent);
            finish();
        } else if (id == R.id.common_back_btn) {
            intent = new Intent();
            intent.setClass(this, AuditListActivity.class);
            intent.putExtra("im", im);
            startActivity(intent);
            overridePendingTransition(R.anim.common_slide_left_in,
                    R.anim.common_slide_right_out);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Intent intent = new Intent();
            intent.setClass(this, AuditListActivity.class);
            intent.putExtra("im", im);
            startActivity(intent);
            overridePendingTransition(R.anim.common_slide_left_in,
                    R.anim.common_slide_right_out);
        }
        return false;
    }

}

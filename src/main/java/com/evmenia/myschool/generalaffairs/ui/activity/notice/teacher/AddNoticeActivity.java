package com.evmenia.myschool.generalaffairs.ui.activity.notice.teacher;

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
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.teacher.entity.release.Bimp;
import com.evmenia.myschool.lectures.teacher.ui.adapter.release.MyGridAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AddNoticeActivity extends BaseActivity implements MyGridAdapter.DeletePicImp {
	private LinearLayout ll_popup;
	private PopupWindow pop = null;
	private GridView gridView;
	private MyGridAdapter adapter;
	private File tempFile;//图片临时缓存地址
	private ArrayList<Bitmap> bitmaps = new ArrayList<>();
	private ArrayList<File> filenames = new ArrayList<>();
	private static final int TAKE_PICTURE = 0x000001;
	public final int IMAGE_CODE = 0x000002;
	private String fileName;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("fileName", fileName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			fileName = savedInstanceState.getString("fileName");
		}
		setContentView(R.layout.notice_activity_teacher_add);
		init();
		photos();
	}


	public void init() {
		((TextView) findViewById(R.id.tv_common_title)).setText("新建通知");

		gridView = (GridView) findViewById(R.id.noScrollgridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new MyGridAdapter(this, bitmaps, this);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (bitmaps.size() == 6) {
					Toast.makeText(AddNoticeActivity.this, "图片数6张已满", Toast.LENGTH_SHORT).show();
				} else if (arg2 == bitmaps.size()) {
					Log.e("ddddddd", arg2 + "");
					ll_popup.startAnimation(AnimationUtils.loadAnimation(AddNoticeActivity.this, R.anim.activity_translate_in));
					pop.showAtLocation(arg1, Gravity.BOTTOM, 0, 0);
				}
			}
		});
	}

	public void photos() {

		View view = getLayoutInflater().inflate(R.layout.lecture_picture_popupwindow, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop = new PopupWindow(this);
		pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());

		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view
				.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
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
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						null);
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
	public void deletePic(int pos) {
		bitmaps.remove(pos);
		filenames.remove(pos);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("onResume", "onResume");
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void photo() {
		if (! Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this,"没有储存卡",Toast.LENGTH_LONG).show();
			return;
		}
		Intent intent2;
		try {
			fileName = String.valueOf(System.currentTimeMillis() + ".JPEG");
			File dir = new File(Environment.getExternalStorageDirectory() + "/temp");

			if (!dir.exists()) {
				dir.mkdirs();
			}

			intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File f = new File(dir, fileName);
			Uri u = Uri.fromFile(f);
			intent2.putExtra("orientation", 0);
			intent2.putExtra(MediaStore.EXTRA_OUTPUT, u);
			startActivityForResult(intent2, TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {

			Toast.makeText(this,"没有找到储存目录",Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		String fileSrc = null;
		Bitmap bm=null;
		switch (requestCode) {
			case IMAGE_CODE:
				if (resultCode == RESULT_OK && intent != null) {

					Uri selectedImage = intent.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(intent.getData(), filePathColumn,
							null, null, null);
					if (cursor != null) {
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						fileSrc = cursor.getString(column_index);
					} else {
						fileSrc = selectedImage.getPath();
					}
					if (fileSrc == null) break;
					tempFile = new File(fileSrc);
					try {
						bm = UiTool.loadBitmap(fileSrc);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;

			case TAKE_PICTURE:
				if (resultCode == RESULT_OK) {
					File f = new File(Environment
							.getExternalStorageDirectory() + "/temp/" + fileName);
					try {
						Uri selectedImage = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), f.getAbsolutePath(), null, null));
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = managedQuery(selectedImage, filePathColumn,
								null, null, null);
						if (cursor != null) {
							int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							cursor.moveToFirst();
							fileSrc = cursor.getString(column_index);
						} else {
							fileSrc = selectedImage.getPath();
						}
						tempFile = new File(fileSrc);
						try {
							bm = Bimp.revitionImageSize(fileSrc);
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(AddNoticeActivity.this, "图片获取失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(AddNoticeActivity.this, "图片获取失败", Toast.LENGTH_SHORT).show();
					}

				}
				break;
		}

		if(bm!=null){
			bitmaps.add(bm);
			filenames.add(tempFile);
		}
	}
	public void finish(){
		super.finish();
		bitmaps.clear();
	}

}

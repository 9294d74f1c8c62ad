/*
 * Builds the teacher's "new activity" form: three date-time fields and a grid of up to six
 * attached images. Each date field starts at the time the activity object was created and opens a
 * DateTimePickDialogUtil picker when tapped. Tapping the grid cell just past the last image shows
 * a bottom popup built in photos. From it the user can take a photo through photo or pick one from
 * the gallery, and both paths end in onActivityResult. onActivityResult decodes the image and
 * appends the bitmap to bitmaps and its file to filenames together. deletePic removes from both
 * lists at the same index. fileName is saved across recreation because the camera result needs it
 * to find the photo.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.huodong.teacher;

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
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.evmenia.myschool.lectures.view.DateTimePickDialogUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 老师界面  添加activity
 * 
 * @title AddHuodongActivity
 * @package com.evmenia.myschool.generalaffairs.ui.activity.huodong.teacher
 */
public class AddHuodongActivity extends BaseActivity implements View.OnClickListener, MyGridAdapter.DeletePicImp{
	private EditText add_start_data;
	private EditText add_end_data;
	private EditText add_sign_data;
	
	/**
	 * These initializers run once when the activity object is constructed. All three fields
	 * therefore show that moment's time, formatted as year, month, day and 24-hour hour:minute.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日 HH:mm");
	Date curDate = new Date(System.currentTimeMillis());//获取当前时间
	String defaultDateTime = formatter.format(curDate); 
	/**
	 * Seeds every date picker opened on this screen. It is never updated, so a picker always opens
	 * at the construction time, whatever the field currently shows.
	 */
	private String initEndDateTime = defaultDateTime;//日期选择器初始时间
	
	//图片功能
	
    private GridView gridView;
    private LinearLayout ll_popup;
	private PopupWindow pop = null;
	
    private MyGridAdapter adapter;
	private File tempFile;
	private String fileName;// 拍摄照片暂时存储路径
	
	/**
	 * bitmaps and filenames are parallel lists: index i in one matches index i in the other.
	 * deletePic depends on this, and onActivityResult keeps it by appending to both only together.
	 */
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private ArrayList<File> filenames = new ArrayList<File>();
	/**
	 * Request codes that onActivityResult uses to tell a gallery pick (2) from a camera shot (1).
	 */
	public final int IMAGE_CODE = 2;
	private static final int TAKE_PICTURE = 0x000001;//拍照标志
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera app may cause this activity to be destroyed and recreated. Without the saved
		// name, the TAKE_PICTURE branch would rebuild the photo path with a null fileName.
		outState.putString("fileName", fileName);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			fileName = savedInstanceState.getString("fileName");
		}
		setContentView(R.layout.huodong_activity_teacher_add);
		init();
		// Builds pop and ll_popup, which the grid's click listener uses. This runs in onCreate,
		// before any grid click can arrive.
		photos();	
	}
	
	public void init() {
		((TextView) findViewById(R.id.tv_common_title)).setText("新增活动");
		add_start_data = (EditText) findViewById(R.id.add_start_data);
		add_end_data = (EditText) findViewById(R.id.add_end_data);
		add_sign_data = (EditText) findViewById(R.id.add_sign_data);
		add_start_data.setText(defaultDateTime);
		add_end_data.setText(defaultDateTime);
		add_sign_data.setText(defaultDateTime);
		add_start_data.setOnClickListener(this);
		add_end_data.setOnClickListener(this);
		add_sign_data.setOnClickListener(this);
		//下面是图片的调用值
		gridView = (GridView) findViewById(R.id.noScrollgridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new MyGridAdapter(this, bitmaps,this);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// At 6 images, any tap only shows the "full" toast. Below that, only the cell at
				// index bitmaps.size() opens the popup. For example, with 2 images, tapping
				// position 2 opens it, while tapping 0 or 1 does nothing.
				if (bitmaps.size() == 6) {
					Toast.makeText(AddHuodongActivity.this, "图片数6张已满", Toast.LENGTH_SHORT).show();
				} else if ((position == bitmaps.size())) {
					Log.e("ddddddd", "" + position);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(AddHuodongActivity.this,R.anim.activity_translate_in));
					pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				}
				}
		});
	}

	@Override
	public void onClick(View v) {
		// Runs only on the first tap of each date field. That tap replaces the field's listener
		// with an anonymous one and opens a picker right away. Later taps go to the anonymous
		// listener, which opens a new picker seeded with initEndDateTime each time.
		int i = v.getId();
		// add_start_data end_data add_sign_data
		if (i == R.id.add_start_data) {
			// 设置监听
			add_start_data.setOnClickListener(new View.OnClickListener() { // 设置监听事件
						@Override
						public void onClick(View v) {
							DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
									AddHuodongActivity.this, initEndDateTime); // 初始化日期时间选择器
							dateTimePicKDialog
									.dateTimePicKDialog(add_start_data);
						}
					});
			new DateTimePickDialogUtil(AddHuodongActivity.this, initEndDateTime).dateTimePicKDialog(add_start_data);

		} else if (i == R.id.add_end_data) {
			// 设置监听
			add_end_data.setOnClickListener(new View.OnClickListener() { 
						@Override
						public void onClick(View v) { 
							DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
									AddHuodongActivity.this, initEndDateTime); // 初始化日期时间选择器
							dateTimePicKDialog
									.dateTimePicKDialog(add_end_data);
						}
					});
			new DateTimePickDialogUtil(AddHuodongActivity.this, initEndDateTime).dateTimePicKDialog(add_end_data);

		} else if (i == R.id.add_sign_data) {
			add_sign_data.setOnClickListener(new View.OnClickListener() { // 设置监听事件
						@Override
						public void onClick(View v) {
							DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
									AddHuodongActivity.this, initEndDateTime); // 初始化日期时间选择器
							dateTimePicKDialog
									.dateTimePicKDialog(add_sign_data);
						}
					});
			new DateTimePickDialogUtil(AddHuodongActivity.this, initEndDateTime).dateTimePicKDialog(add_sign_data);
		}
	}
	
	/**
	 * 照片方法
	 */
	public void photos(){
		View customView = getLayoutInflater().inflate(R.layout.lecture_picture_popupwindow, null);
		ll_popup = (LinearLayout) customView.findViewById(R.id.ll_popup);
		pop = new PopupWindow(this);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set together with focusable and outside-touchable, so a touch
		// outside the popup dismisses it. Every button path below also clears ll_popup's slide-in
		// animation when it dismisses.
		pop.setBackgroundDrawable(new BitmapDrawable());
		// 触摸外部焦点
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(customView);
		
		RelativeLayout parent = (RelativeLayout) customView.findViewById(R.id.parent);
		Button bt1 = (Button) customView.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) customView.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) customView.findViewById(R.id.item_popupwindows_cancel);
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
				// Asks any app that can pick from the external images collection. The chosen
				// content Uri comes back in onActivityResult under IMAGE_CODE.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, IMAGE_CODE);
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
		// Removes by index, so position must be below bitmaps.size(). The adapter is notified
		// afterwards so the grid redraws without the image.
		bitmaps.remove(position);
		filenames.remove(position);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Log.e("onResume", "onResume");
		// onActivityResult runs before onResume when returning from the camera or gallery. It does
		// not notify the adapter itself, so this call is what shows a newly added image.
		if(adapter!=null)
			adapter.notifyDataSetChanged();
	}
	public void photo() {
		String status = Environment.getExternalStorageState();
		// The camera is launched only when external storage is mounted; otherwise a "no storage
		// card" toast is shown.
		if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
			try {
				// The name comes from the current clock in milliseconds; for example, 1234 ms
				// gives "1234.JPEG". It is kept in the fileName field because onActivityResult
				// rebuilds the same path from it.
				fileName = String.valueOf(System.currentTimeMillis()+".JPEG");
				File dir = new File(Environment.getExternalStorageDirectory() + "/temp");
				if (!dir.exists()) {
					dir.mkdirs();// 创建照片的存储目录
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// MediaStore.ACTION_IMAGE_CAPTURE = android.media.action.IMAGE_CAPTURE
				File f = new File(dir, fileName);
				
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				// EXTRA_OUTPUT makes the camera write the photo to this file. The TAKE_PICTURE
				// branch therefore reads the file and never the returned Intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, TAKE_PICTURE);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 拍照
		Bitmap bm = null;
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == RESULT_OK) {
				// Must match the directory and name built in photo(), or the file will not be
				// found.
				File f = new File(Environment.getExternalStorageDirectory()+ "/temp/" + fileName);
				try {
					
					// insertImage adds the photo to the media store and returns its Uri as a
					// string. If it returns null, Uri.parse throws, and the outer catch shows the
					// failure toast with bm still null.
					Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), f.getAbsolutePath(), null, null));
					
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					String path = "";
					if (cursor != null) {
						// The DATA column resolves the media Uri to a file path. If the query
						// returns no cursor, the Uri's own path is used instead.
						int photocolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(photocolumn);
					} else {
						path = uri.getPath();
					}
					tempFile = new File(path);
					try {
						// An IOException from decoding leaves bm null, so nothing is appended
						// below.
						bm = Bimp.revitionImageSize(path);
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "图片获取失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case IMAGE_CODE:
			// A gallery result without data is ignored, since the picked Uri is read from it.
			if (resultCode == RESULT_OK && data != null) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
				String path = "";
				if (cursor != null) {
					int photocolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(photocolumn);
				} else {
					path = uri.getPath();
				}
				// Leaves the switch without touching tempFile or bm when no file path could be
				// resolved.
				if (path == null) break;
				tempFile = new File(path);

				try {
					bm = UiTool.loadBitmap(path);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			break;
		}
		// Only a decoded bitmap is recorded, and it is appended to both lists in the same step to
		// keep their indexes aligned. A failed decode leaves both lists unchanged.
		if (bm != null) {
			bitmaps.add(bm);
			filenames.add(tempFile);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Cleared after super.finish, so the bitmaps held by this screen are dropped when it
		// closes.
		bitmaps.clear();
	}	
	
	
}

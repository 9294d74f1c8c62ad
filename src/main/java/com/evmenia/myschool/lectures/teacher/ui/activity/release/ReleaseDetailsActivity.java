/*
 * Collects the second step of publishing a lecture: a detail text capped at 300 width units, an
 * intro text, up to five detail pictures in a grid, an intro picture and a publish time, then
 * uploads them in one multipart request. Pictures come from the camera or the gallery through two
 * popups. onActivityResult loads each bitmap and records its file, pairing urls with filenames for
 * the grid and introBitmaps with introFiles for the intro image. When launched with type "2" the
 * grid is first seeded with existing server pictures, and deletePic collects the ids of removed
 * ones in imgs. onClick validates the fields in a fixed order before publishLectureTwo sends them,
 * and the handler built in setHandler opens the next screen when the server reports success.
 */
package com.evmenia.myschool.lectures.teacher.ui.activity.release;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.Detail;
import com.evmenia.myschool.lectures.teacher.entity.manage.ManageImg;
import com.evmenia.myschool.lectures.teacher.entity.release.Bimp;
import com.evmenia.myschool.lectures.teacher.ui.activity.audit.AuditActivity;
import com.evmenia.myschool.lectures.teacher.ui.activity.manage.ManageActivity;
import com.evmenia.myschool.lectures.teacher.ui.adapter.release.ImgAdapter;
import com.evmenia.myschool.lectures.teacher.ui.adapter.release.MyGridAdapter;
import com.evmenia.myschool.lectures.view.DateTimePickDialogUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布讲座详情
 */
public class ReleaseDetailsActivity extends BaseActivity implements
		MyGridAdapter.DeletePicImp, ImgAdapter.DeletePicImp, OnClickListener {
	private EditText mEditText = null;
	private TextView mTextView = null;
	private static final int MAX_COUNT = 300;
	private String SmEditText, Sintroduce, Sadddate;
	private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private ArrayList<Bitmap> introBitmaps = new ArrayList<Bitmap>();
	/**
	 * Count of server pictures still at the head of urls. deletePic subtracts it from a grid
	 * position to find the matching index in filenames, because local files follow the server
	 * entries. For example, with 3 server pictures, grid position 4 maps to filenames index 1.
	 */
	private int number;
	/**
	 * pop serves the detail grid (codes TAKE_PICTURE and IMAGE_CODE), while pow serves the intro
	 * image (codes INTRO_TAKE_PICTURE and INTRO_IMAGE_CODE).
	 */
	private PopupWindow pop = null;
	private PopupWindow pow = null;
	private LinearLayout ll_popup;
	/**
	 * Local files for the grid, appended in the same order as the bitmap entries added to urls, so
	 * the two lists stay aligned after the server entries.
	 */
	private ArrayList<File> filenames = new ArrayList<File>();
	private ArrayList<File> introFiles = new ArrayList<File>();
	private GridView gridView;
	private MyGridAdapter myGridAdapter;
	private ImgAdapter imgAdapter;
	private LinearLayout ll_popup1;
	private ImageView img;
	private ImageView closeIv;
	private EditText introduce;
	private static final int TAKE_PICTURE = 1;
	private String fileName;
	private Button next;
	private final String IMAGE_TYPE = "image/*";
	public final int IMAGE_CODE = 2; // 这里的IMAGE_CODE是自己任意定义的
	public final int INTRO_IMAGE_CODE = 3; // 这里的INTRO_IMAGE_CODE是自己任意定义的
	private CheckBox checkbox;
	private File tempFile;
	private LinearLayout layout6;
	/**
	 * Both strings are formatted once, when the activity is constructed. nowText is later sent as
	 * the publish time when "publish now" is checked, so it is the open time, not the submit
	 * time.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
	String nowChineseText = formatter.format(curDate);
	SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	Date curDate1 = new Date(System.currentTimeMillis());// 获取当前时间
	String nowText = formatter1.format(curDate1);
	private EditText adddate;
	/**
	 * Seeds the date picker dialog opened from adddate.
	 */
	private String initEndDateTime = nowChineseText;
	/**
	 * "yes" means publish immediately with nowText. "no" means use the date typed or picked in
	 * adddate.
	 */
	private String type = "yes";
	private static final int INTRO_TAKE_PICTURE = 4;
	/**
	 * Sent with the publish request. On success, "0" routes to ManageActivity and any other value
	 * routes to AuditActivity.
	 */
	private String lectId;
	private ArrayList<ManageImg> speakerImg = new ArrayList<ManageImg>();
	private ArrayList<ManageImg> detailImg = new ArrayList<ManageImg>();
	private Detail details;
	private String lectDesc;
	/**
	 * "2" means an existing lecture is being edited, and init pre-fills the texts and grid from
	 * the intent extras.
	 */
	private String types;
	/**
	 * Grid model. Server entries (uri set, bmp null) come first, then local bitmaps appended by
	 * onActivityResult.
	 */
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();
	/**
	 * Ids of removed server pictures, each followed by a comma, e.g. "a,b,".
	 */
	private String imgs = "";
	String speakerPictId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_release_details);
		// The handler must exist before publishLectureTwo hands it to NetParam.
		setHandler();
		init();
	}
	/**
	 * 初始化控件设置监听
	 */
	public void init(){
		Intent intent1 = getIntent();
		lectId = intent1.getStringExtra("lectId");
		types =  intent1.getStringExtra("type");
		((TextView) findViewById(R.id.tv_common_title)).setText("发布讲座");
		mEditText = (EditText) findViewById(R.id.content);// 输入框
		// The watcher is attached before the edit-mode setText further down, so pre-filled text is
		// also trimmed and counted.
		mEditText.addTextChangedListener(mTextWatcher);
		introduce = (EditText) findViewById(R.id.introduce);
		mEditText.setSelection(mEditText.length());
		adddate = (EditText) findViewById(R.id.add_date);
		// The date field defaults to the open time, so the date check in onClick passes unless the
		// user clears it.
		adddate.setText(nowText);
		adddate.setOnClickListener(this);
		mTextView = (TextView) findViewById(R.id.count);// 最大字数
		layout6 = (LinearLayout) findViewById(R.id.layout6);
		setLeftCount();
		checkbox = (CheckBox) findViewById(R.id.checkbox);
		// Checked keeps type "yes" and hides the date row. Unchecked switches to "no" and shows
		// layout6, so the typed or picked date is used.
		checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					type = "yes";
					layout6.setVisibility(View.GONE);
				} else {
					type = "no";
					layout6.setVisibility(View.VISIBLE);
				}

			}
		});
		// Both popups inflate the same layout but are separate instances, so each set of buttons
		// can route to its own request codes.
		pop = new PopupWindow(this);
		pow = new PopupWindow(this);
		img = (ImageView) findViewById(R.id.img);
		img.setClickable(false);
		closeIv = (ImageView) findViewById(R.id.closeIv);
		closeIv.setVisibility(View.GONE);
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(this);
		View view = getLayoutInflater().inflate(
				R.layout.lecture_picture_popupwindow, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		View view1 = getLayoutInflater().inflate(
				R.layout.lecture_picture_popupwindow, null);
		ll_popup1 = (LinearLayout) view1.findViewById(R.id.ll_popup);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside-touchable lets a tap outside the popup
		// dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		pow.setWidth(LayoutParams.MATCH_PARENT);
		pow.setHeight(LayoutParams.WRAP_CONTENT);
		pow.setBackgroundDrawable(new BitmapDrawable());
		pow.setFocusable(true);
		pow.setOutsideTouchable(true);
		pow.setContentView(view1);

		// These buttons belong to pow and feed the intro image: camera through photo1, gallery
		// through INTRO_IMAGE_CODE. A tap on the parent area outside the panel just dismisses.
		RelativeLayout parent1 = (RelativeLayout) view1
				.findViewById(R.id.parent);
		Button bt11 = (Button) view1
				.findViewById(R.id.item_popupwindows_camera);
		Button bt21 = (Button) view1
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt31 = (Button) view1
				.findViewById(R.id.item_popupwindows_cancel);
		parent1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pow.dismiss();
				ll_popup1.clearAnimation();
			}
		});
		bt11.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photo1();
				pow.dismiss();
				ll_popup1.clearAnimation();
			}
		});
		bt21.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent1 = new Intent(Intent.ACTION_PICK, null);
				intent1.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent1, INTRO_IMAGE_CODE);
				pow.dismiss();
				ll_popup1.clearAnimation();
			}
		});
		bt31.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pow.dismiss();
				ll_popup1.clearAnimation();
			}
		});
		// These buttons belong to pop and feed the detail grid: camera through photo, gallery
		// through IMAGE_CODE.
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent, IMAGE_CODE);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		
		// The casts assume the caller supplied all three extras. number starts at the server
		// picture count so deletePic can offset local positions.
		if("2".equals(types)){
			speakerImg = (ArrayList<ManageImg>) getIntent().getSerializableExtra("speakerImg");
			lectDesc = getIntent().getStringExtra("lectDesc");
			detailImg =  (ArrayList<ManageImg>) getIntent().getSerializableExtra("detailImg");
			details =  (Detail) getIntent().getSerializableExtra("details");
			number = detailImg.size();
			for (int i = 0; i < detailImg.size(); i++) {

				MyPic myPic = new MyPic();
				// Server pictures are shown from a URI parsed from lectThumbPictId, with bmp left
				// null. deletePic and onDestroy rely on that null to tell them from local bitmaps.
				myPic.uri = Uri.parse(detailImg.get(i).lectThumbPictId);
				urls.add(myPic);
				CommonTool.showLog("url"+myPic.uri.toString());
			}
			// speakerPictId holds the current speaker image id. publishLectureTwo appends it to
			// the deleted ids, for example "a,b," + "c" gives "a,b,c".
			if (!speakerImg.isEmpty()) {
				speakerPictId = speakerImg.get(0).lectPictId;
			}
			mEditText.setText(lectDesc);
			introduce.setText(details.lectTalkDesc);
		}
		CommonTool.showLog(".."+urls.size());
		gridView = (GridView) findViewById(R.id.noScrollgridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter gets the urls list itself, so later adds and removes show up once
		// notifyDataSetChanged runs.
		imgAdapter = new ImgAdapter(getApplicationContext(), urls, this);
		gridView.setAdapter(imgAdapter);
		imgAdapter.notifyDataSetChanged();
		gridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// With 5 pictures any tap only shows a toast. Otherwise only the add cell just
				// past the last picture opens the popup. With 2 pictures that cell is position 2,
				// and taps on existing pictures do nothing here.
				if (urls.size() == 5) {
					Toast.makeText(ReleaseDetailsActivity.this, "图片数5张已满",
							Toast.LENGTH_SHORT).show();
				} else if (arg2 == urls.size()) {
					UiTool.hideKeyboard(ReleaseDetailsActivity.this);
					Log.e("ddddddd", arg2 + "arg2");
					Log.e("ddddddd", bitmaps.size() + "bitmaps");
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(),
							R.anim.activity_translate_in));
					pop.showAtLocation(arg1, Gravity.BOTTOM, 0, 0);
				}
			}
		});

		// setOnClickListener makes the view clickable again, so the setClickable(false) above has
		// no lasting effect. Clickability is next turned off once an intro picture is loaded, and
		// closeIv turns it back on.
		img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UiTool.hideKeyboard(ReleaseDetailsActivity.this);
				ll_popup1.startAnimation(AnimationUtils.loadAnimation(
						getApplicationContext(), R.anim.activity_translate_in));
				pow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
	}

	/**
	 * The camera writes the full image to a timestamped file under external /temp given as
	 * EXTRA_OUTPUT. fileName is kept in a field because onActivityResult rebuilds the path from
	 * it. If no app handles the capture intent, a toast is shown instead.
	 */
	public void photo() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				// The long is concatenated first, so the name is the millisecond count followed by
				// ".JPEG".
				fileName = String.valueOf(System.currentTimeMillis() + ".JPEG");
				File dir = new File(Environment.getExternalStorageDirectory()
						+ "/temp");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android的相机
				File f = new File(dir, fileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, TAKE_PICTURE);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(ReleaseDetailsActivity.this, "没有找到储存目录",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(ReleaseDetailsActivity.this, "没有储存卡",
					Toast.LENGTH_LONG).show();
		}
	}

	public void photo1() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				// Same flow as photo(), but the result returns under INTRO_TAKE_PICTURE and goes to
				// the intro image.
				fileName = String.valueOf(System.currentTimeMillis() + ".JPEG");
				File dir = new File(Environment.getExternalStorageDirectory()
						+ "/temp");
				if (!dir.exists()) {
					dir.mkdirs();
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android的相机
				File f = new File(dir, fileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 4);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, INTRO_TAKE_PICTURE);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(ReleaseDetailsActivity.this, "没有找到储存目录",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(ReleaseDetailsActivity.this, "没有储存卡",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void deletePic(int position) {
		MyPic pic = urls.get(position);
		if (pic.bmp == null) {
			
			String img = detailImg.remove(position).lectPictId;
			imgs +=  img+",";
			CommonTool.showLog("删除..."+imgs.toString());
			number--;
		} else {
			CommonTool.showLog("..."+position+"....."+filenames.size());
			pic.bmp.recycle();
			filenames.remove(position-number);
		}
		urls.remove(position);

		imgAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		// onActivityResult appends to urls without notifying, and it runs before onResume, so the
		// new grid picture appears through this refresh.
		super.onResume();
		Log.e("onResume", "onResume");
		if (imgAdapter != null) {
			imgAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Counts ASCII codes 1 to 126 as half a unit and every other char as one, then rounds. For
	 * example, "ab中" gives 0.5+0.5+1 = 2, and "abc" gives 1.5, which rounds to 2.
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	private void setLeftCount() {
		// Shows the remaining budget. For example, 10 Chinese chars leave 290.
		mTextView.setText(String.valueOf((MAX_COUNT - getInputCount())));
	}

	private long getInputCount() {
		return calculateLength(mEditText.getText().toString());
	}

	/**
	 * Enforces MAX_COUNT on the detail text after every edit by deleting characters just before
	 * the cursor until the whole text fits.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		public void afterTextChanged(Editable s) {
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();

			// 先去掉监听器，否则会出现栈溢出
			mEditText.removeTextChangedListener(mTextWatcher);

			// 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
			// 因为是中英文混合，单个字符而言，calculateLength函数都会返回1
			while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作

				// Each pass removes the char before the cursor and moves both ends left. A paste
				// that ends at the cursor and reaches 302 units is cut back from its tail until
				// the measure is at most 300.
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// setText resets the cursor, so setSelection puts it back at the trimmed position.
			mEditText.setText(s);
			mEditText.setSelection(editStart);

			// 恢复监听器
			mEditText.addTextChangedListener(mTextWatcher);

			setLeftCount();
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Request codes: TAKE_PICTURE (1) and IMAGE_CODE (2) feed the detail grid (urls plus
	 * filenames). INTRO_IMAGE_CODE (3) and INTRO_TAKE_PICTURE (4) feed the single intro
	 * image (introBitmaps plus introFiles).
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// bm and path are shared by all cases. The code after the switch acts only when a bitmap
		// was loaded, and only for the intro codes.
		Bitmap bm = null;
		String path = null;
		switch (requestCode) {
		case TAKE_PICTURE:
			// insertImage copies the captured file into the media store and returns a content URI.
			// The DATA column query then yields a file path, with the URI path as a fallback when
			// the cursor is null.
			if (Bimp.tempSelectBitmap.size() < 5 && resultCode == RESULT_OK) {
				File f = new File(Environment.getExternalStorageDirectory()
						+ "/temp/" + fileName);
				try {
					Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
							this.getContentResolver(), f.getAbsolutePath(),
							null, null));

					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if (cursor != null) {
						int photocolumn = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(photocolumn);
					} else {
						path = uri.getPath();
						CommonTool.showLog(".aaaa11111.sss..bm..."+path.toString());
					}
					try {
						// If loading fails, the break leaves the switch before anything is added,
						// so urls and filenames stay paired.
						bm = Bimp.revitionImageSize(path);

						MyPic myPic = new MyPic();
						myPic.bmp = bm;
						urls.add(myPic);
						CommonTool.showLog("....bm..." + bm.toString());
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}

					// The file is recorded only after its bitmap entry was added to urls, matching
					// the order deletePic expects.
					tempFile = new File(path);
					filenames.add(tempFile);

				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			break;
		case IMAGE_CODE:
			if (Bimp.tempSelectBitmap.size() < 5 && resultCode == RESULT_OK) {
				if (data != null) {
					Uri uri = data.getData();

					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(data.getData(), proj, null,
							null, null);
					if (cursor != null) {
						int photocolumn = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(photocolumn);
					} else {
						path = uri.getPath();
					}
					try {
						// A null bitmap leaves the switch before either list is touched.
						bm = UiTool.loadBitmap(path);
						if (bm == null) {
							break;
						}
						MyPic myPic = new MyPic();
						myPic.bmp = bm;
						urls.add(myPic);
						CommonTool.showLog("bm..." + bm.toString());
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}

					tempFile = new File(path);
					filenames.add(tempFile);

				}
			}
			break;
		case INTRO_IMAGE_CODE:
			// The intro cases only load bm and set tempFile. The lists and the image view are
			// updated after the switch.
			if (Bimp.tempSelectBitmap.size() < 2 && resultCode == RESULT_OK) {
				if (data != null) {
					Uri uri = data.getData();

					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(data.getData(), proj, null,
							null, null);
					if (cursor != null) {
						int photocolumn = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(photocolumn);
					} else {
						path = uri.getPath();
					}
					try {
						bm = UiTool.loadBitmap(path);
					} catch (Exception e) {
						e.printStackTrace();
					}

					tempFile = new File(path);

				}
			}
			break;
		case INTRO_TAKE_PICTURE:
			if (Bimp.tempSelectBitmap.size() < 2 && resultCode == RESULT_OK) {
				File f = new File(Environment.getExternalStorageDirectory()
						+ "/temp/" + fileName);
				try {
					Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(
							this.getContentResolver(), f.getAbsolutePath(),
							null, null));
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if (cursor != null) {
						int photocolumn = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(photocolumn);
					} else {
						path = uri.getPath();
					}

					try {
						bm = Bimp.revitionImageSize(path);
					} catch (IOException e) {
						e.printStackTrace();
					}

					tempFile = new File(path);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		if (bm != null) {
			// Grid cases have already appended to urls, so only the intro codes are handled here.
			if ((requestCode == INTRO_IMAGE_CODE) || (requestCode == INTRO_TAKE_PICTURE)) {
				introBitmaps.add(bm);
				introFiles.add(tempFile);
				// The view always shows the first intro bitmap, so a later addition does not
				// replace what is displayed.
				if (introFiles.get(0) != null) {
					img.setImageBitmap(introBitmaps.get(0));
				} else {
					img.setBackgroundResource(R.drawable.icon_addpic_unfocused);
				}
				// Blocks new intro picks until closeIv clears the picture.
				img.setClickable(false);
				closeIv.setVisibility(View.VISIBLE);
				// Clearing both lists first means the size check always takes the else branch and
				// restores the placeholder, then img accepts picks again.
				closeIv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						introBitmaps.clear();
						introFiles.clear();
						closeIv.setVisibility(View.GONE);
						if(introFiles.size()!=0){
						img.setImageBitmap(introBitmaps.get(0));
						}else{
							img.setImageResource(R.drawable.icon_addpic_unfocused);
						}
						img.setClickable(true);
					}
				});
			} else {
				// The grid entry was already added in the switch. The redraw happens in onResume.
				CommonTool.showLog(".aaaa.sss..bm..."+urls.size());
			}
		}

	}

	/**
	 * Bitmaps are recycled once the screen is destroyed and its window no longer draws them. Server
	 * entries have bmp null and are skipped, and the isRecycled check covers pictures already
	 * recycled in deletePic.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();

		for (int i = 0; i < this.urls.size(); i++) {
			MyPic pic = urls.get(i);
			if (pic.bmp != null && !pic.bmp.isRecycled()) {
				pic.bmp.recycle();
			}
		}

		this.urls.clear();
		this.introBitmaps.clear();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The picker is seeded with initEndDateTime and writes its result into adddate.
		if (id == R.id.add_date) {
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
					ReleaseDetailsActivity.this, initEndDateTime);
			dateTimePicKDialog.dateTimePicKDialog(adddate);
		} else if (id == R.id.next) {
			// The checks run in a fixed order: detail text, grid pictures, intro picture, intro
			// text, date. Only the first failure is toasted, and the literal "null" counts as
			// empty. urls includes server entries, so an edited lecture with remaining server
			// pictures passes without new files.
			SmEditText = mEditText.getText().toString().trim();
			Sintroduce = introduce.getText().toString().trim();
			Sadddate = adddate.getText().toString().trim();
			if (("null".equals(SmEditText)) || TextUtils.isEmpty(SmEditText)) {
				UiTool.showToast(getApplication(), "请输入讲座详情");
			} else {
				if(urls.size()<=0){
					UiTool.showToast(getApplication(), "请上传详情相关图片");
				}else{
				if(introFiles.size()<=0){
					UiTool.showToast(getApplication(), "请上传简介相关图片");
				}else{
					if (("null".equals(Sintroduce))
							|| TextUtils.isEmpty(Sintroduce)) {
						UiTool.showToast(getApplication(), "请输入讲座简介");
					} else {
						if (("null".equals(Sadddate))
								|| TextUtils.isEmpty(Sadddate)) {
							UiTool.showToast(getApplication(), "请选择发布日期");
						} else {
							// With "yes" the time is nowText, captured when the activity was
							// built, not Sadddate.
							if ("yes".equals(type)) {
								// 提交信息
								publishLectureTwo(SmEditText, Sintroduce,
										nowText);
							} else if ("no".equals(type)) {
								// 提交
								publishLectureTwo(SmEditText, Sintroduce,
										Sadddate);
							}
						}
					}
				}
				}
			}
		}
	}

	/**
	 * 发布讲座第二步
	 * 
	 * @param lectDesc
	 * @param lectTalkDesc
	 * @param lectPublicTime
	 */
	public void publishLectureTwo(String lectDesc, String lectTalkDesc,
			String lectPublicTime) {
		// The text fields and the deleted ids go in one map, and the files go in another under
		// "file" for the grid and "file1" for the intro picture. Return code 1 in NetParam is the
		// case handled in setHandler, and the request is queued through netConnect.
		showProgress("正在获取数据...");
		// 添加请求参数
		Map<String, String> timestamp = new HashMap<String, String>();
		timestamp.put("token", GlobalParams.getUserPassword());
		timestamp.put("lectDesc", lectDesc);
		timestamp.put("lectTalkDesc", lectTalkDesc);
		timestamp.put("lectPublicTime", lectPublicTime);
		timestamp.put("lectId", lectId);
		// imgs already ends with a comma, so the speaker picture id joins the list directly.
		timestamp.put("deletePic", imgs+speakerPictId);

		HashMap<String, ArrayList<File>> hashMap = new HashMap<String, ArrayList<File>>();
		hashMap.put("file", filenames);
		hashMap.put("file1", introFiles);
		CommonTool.showLog(filenames.size()+".....===="+introFiles.size());
		NetParam netParam = new NetParam(this,"/lectureapi/publishLectureTwo",
				timestamp, hashMap, handler, 1);
		netConnect.addNet(netParam);
	}


	/**
	 * handler处理接收信息
	 */
	public void setHandler() {
		// handleFirst closes the progress shown by publishLectureTwo. handOthers parses the reply,
		// where isSuccess is compared as the string "true", and the message is toasted in both
		// outcomes. On success the activity opens the next screen and finishes, so Back does not
		// return to the filled form. A JSONException is only printed and the user stays on the
		// form.
		handler = new BaseHandler(this, false) {
			@Override
			public void handleFirst() {
				closeProgress();
			}

			@Override
			public void handOthers(int returnCode, Object object) {
				CommonTool.showLog(object.toString());
				switch (returnCode) {
				case 1:
					try {
						JSONObject jsonObject = new JSONObject(
								object.toString());
						String message = jsonObject.getString("message");
						String isSuccess = jsonObject.getString("isSuccess");
						if ("true".equals(isSuccess)) {
							UiTool.showToast(getApplication(),
									message.toString());
							if("0".equals(lectId)){
							Intent intent = new Intent(
									ReleaseDetailsActivity.this,
									ManageActivity.class);
							startActivity(intent);
							finish();
							}else{
								Intent intent = new Intent(
										ReleaseDetailsActivity.this,
										AuditActivity.class);
								startActivity(intent);
								finish();
							}

						} else {
							UiTool.showToast(getApplication(),
									message.toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		};
	}
}

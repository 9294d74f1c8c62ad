/*
 * Runs the screen for writing a community post, either a new one or an edit of an existing one
 * when the "type" extra is 1. Intent extras supply the plate, association and module ids. In edit
 * mode they also supply the post's current pictures, and album images picked beforehand also
 * arrive as extras. Two lists move in step: urls backs the picture grid, and filenames holds the
 * local files to upload. The server pictures sit first in urls and are counted by oldSize, so a
 * local picture at grid position p is filenames entry p - oldSize. The send button checks the
 * title and content, sets isSubmit and queues a request with code 1 (new) or 2 (edit), and the
 * BaseHandler callback shows the server's message and closes the screen on success.
 */
package com.evmenia.community.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.CommonBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.emoji.Emoji;
import com.evmenia.common.view.emoji.FaceFragment;
import com.evmenia.common.view.emoji.FaceFragment.OnEmojiClickListener;
import com.evmenia.community.R;
import com.evmenia.community.entity.MyPic;
import com.evmenia.community.entity.PostDetailPicture;
import com.evmenia.community.ui.adapter.MyPostGridAdapter;
import com.evmenia.community.ui.photo.ImageItem;
import com.evmenia.community.ui.photo.TestPicActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 发新帖子
public class PostedNewActivity extends BaseActivity implements
		OnClickListener, OnEmojiClickListener, MyPostGridAdapter.DeletePicImp,
		OnFocusChangeListener {

	/**
	 * Emoji picker placed inside faceContainer; it calls back onEmojiClick and onEmojiDelete on
	 * this activity.
	 */
	private FaceFragment faceFragment;

	/**
	 * Backdrop of the photo popup; tapping it dismisses the popup like the cancel item does.
	 */
	private RelativeLayout  parent;// 弹出 选择照片

	protected TextView titleTv; // 标题

	protected EditText postedTitleEt; // 帖子标题

	protected EditText postedContentEt; // 帖子内容

	private ImageView faceBtn; // 表情点击按钮

	private ImageView choiceBtn; // 选择板块点击按钮

	private LinearLayout faceContainer; // 表情布局容器

	/**
	 * Panel inside the popup that slides in when the popup opens and has its animation cleared
	 * when it closes.
	 */
	private LinearLayout ll_popup;

	/**
	 * Bottom popup offering camera, album or cancel, opened from the grid cell after the last
	 * picture.
	 */
	private PopupWindow pop;

	/**
	 * Inflated popup layout; the parameter of onClick has the same name and shadows this field
	 * there.
	 */
	private View view;

	/**
	 * Anchor view that the popup is shown against at the bottom of the screen.
	 */
	private View root_view;

	/**
	 * Local files sent with the request, in the same order as the local entries of urls that
	 * follow the oldSize server pictures.
	 */
	protected ArrayList<File> filenames = new ArrayList<File>(); // 图片文件

	private boolean showFace; // 是否显示表情

	/**
	 * Scratch copy of the content text, used only inside the emoji callbacks.
	 */
	private String postedContent; // 帖子内容

	private final static int TAKE_PICTURE = 1;

	/**
	 * Set when the camera is launched and read back in onActivityResult to rebuild the photo's
	 * path, so it must still hold the same value when the result arrives.
	 */
	private String fileName;

	private final static int IMAGE_CODE = 2;

	private File tempFile;

	private GridView gridView;

	private MyPostGridAdapter adapter;

	/**
	 * Grid data shared with the adapter; server pictures carry only a uri with a null bmp, and
	 * local pictures carry a bmp.
	 */
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();

	private String plateId;

	private String plateTitle;

	private String assnId;

	private String moduleId;

	private String postsTitle;

	private String postsInfo;

	private String postsId;

	/**
	 * One map per removed server picture, each with a single "delFileName" key, sent with an edit.
	 */
	private ArrayList<HashMap<String, String>> delFileNameList = new ArrayList<HashMap<String, String>>();

	private int type; // 1是编辑 0是发新帖

	/**
	 * Guards against a second send while a request is in progress; set before queuing and cleared
	 * in handleFirst.
	 */
	private boolean isSubmit = false; // 是否提交

	/**
	 * Number of server pictures still at the front of urls; deletePic keeps it current so the
	 * local index arithmetic stays right.
	 */
	private int oldSize = 0; // 网络图片个数


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView in setView, because window features cannot be requested
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setView();
		// Extras are read before initGUIView, which uses type, plateTitle and the pictures already
		// in urls.
		getIntentValues();

		initGUIView();
	}

	/** The screen's layout; it must hold the views initGUIView looks up. */
	protected void setView() {
		setContentView(R.layout.activity_post_send);
	}
	/**
	 * 获取参数
	 */
	private void getIntentValues() {
		// A missing extra gives 0, so the screen defaults to writing a new post.
		type = getIntent().getIntExtra("type",0);
		plateId = getIntent().getStringExtra("plateId");
		plateTitle = getIntent().getStringExtra("plateTitle");
		assnId = getIntent().getStringExtra("assnId");
		moduleId = getIntent().getStringExtra("moduleId");
		if(type == 1) {
			postsTitle = getIntent().getStringExtra("postsTitle"); //标题
			postsInfo = getIntent().getStringExtra("postsInfo");
			postsId = getIntent().getStringExtra("postsId");
			// Server pictures are added first with only a uri; the null bmp is how deletePic later
			// recognises them.
			ArrayList<PostDetailPicture> temp = (ArrayList<PostDetailPicture>) getIntent().getSerializableExtra("urls");
			oldSize = temp.size();
			for(int i = 0;i <temp.size();i++) {
				MyPic pic = new MyPic();
				pic.uri = Uri.parse(temp.get(i).postsPictureUrl);
				urls.add(pic);
			}
		}
		// 相册选图（ImageGridActivity）带回的图片
		ArrayList<ImageItem> picked = (ArrayList<ImageItem>) getIntent().getSerializableExtra(TestPicActivity.EXTRA_IMAGE_LIST);
		// The null check in the loop condition lets the loop run zero times when no picked list
		// was passed.
		for (int i = 0; picked != null && i < picked.size(); i++) {
			MyPic pic = new MyPic();
			pic.bmp = UiTool.loadBitmap(picked.get(i).imagePath);
			urls.add(pic);
			// The bitmap and its file are added together so both lists keep the same order.
			filenames.add(new File(picked.get(i).imagePath));
		}
	}

	protected void initGUIView() {
		titleTv = (TextView) findViewById(R.id.titleTv);
		choiceBtn = (ImageView) findViewById(R.id.choiceBtn);
		choiceBtn.setVisibility(View.GONE);
		// The id "plate0" shows a fixed heading instead of the plate title.
		if("plate0".equals(plateId)) {
			titleTv.setText("圈子");
		}else {
			titleTv.setText(plateTitle);
		}

		// 最外层容器
		root_view = (View) findViewById(R.id.root_view);

		postedTitleEt = (EditText) findViewById(R.id.postedTitleEt);

		postedContentEt = (EditText) findViewById(R.id.postedContentEt);
		// 表情按钮
		faceBtn = (ImageView) findViewById(R.id.faceBtn);
		// 表情布局容器
		faceContainer = (LinearLayout) findViewById(R.id.faceContainer);
		// 创建表情
		faceFragment = FaceFragment.Instance();

		getSupportFragmentManager().beginTransaction()
				.add(R.id.faceContainer, faceFragment).commit();

		view = LayoutInflater.from(this).inflate(
				R.layout.item_camera_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		parent = (RelativeLayout) view.findViewById(R.id.parent);

		pop = new PopupWindow(this);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set because older platforms only dismiss a popup on outside
		// touch when it has one.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		gridView = (GridView) findViewById(R.id.gridview);
		// A fully transparent selector hides the grid's press highlight.
		gridView.setSelector(new ColorDrawable(0x00000000));
		// The adapter holds the same urls list, so later additions and removals show after
		// notifyDataSetChanged.
		adapter = new MyPostGridAdapter(this, urls, this);
		gridView.setAdapter(adapter);
		if(type == 1) {
			postedTitleEt.setText(postsTitle);
			if (StringTool.isNotNull(postsInfo)) {
				SpannableStringBuilder sb = UiTool.dealImageString(postsInfo,
						this);
				postedContentEt.setText(sb);
				// Puts the cursor after the pre-filled text so typing continues at the end.
				postedContentEt.setSelection(sb.length());
			}
		}
		adapter.notifyDataSetChanged();

		setHandler();
		setListener();
	}


	private void setHandler() {

		handler = new BaseHandler(this) {

			@Override
			public void handleMsg(int returnCode, String detail) {

				// Request codes 1 and 2 here match the last argument given to NetParam in sendPost
				// and editPost. On success the result is set to RESULT_OK and the screen finishes,
				// and the toast is shown in either case.
				CommonBean bean = JsonTool.paraseObject(detail,
						CommonBean.class);
				switch (returnCode) {
				case 1: // 发帖子
					if (bean.isSuccess) {
						setResult(RESULT_OK);
						finish();
					}
					UiTool.showToast(PostedNewActivity.this, bean.message);
					break;
				case 2:
					if (bean.isSuccess) {
						setResult(RESULT_OK);
						finish();
					}
					UiTool.showToast(PostedNewActivity.this, bean.message);
					break;
				default:
					break;
				}
			}

			@Override
			public void handleFirst() {
				// Closes the progress dialog and reopens sending, so a failed request can be
				// retried.
				closeProgress();
				isSubmit = false;
			}

		};
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void setListener() {

		// 回调
		faceFragment.setListener(this);
		faceBtn.setOnClickListener(this);
		findViewById(R.id.postBtn).setOnClickListener(this);

		postedContentEt.setOnFocusChangeListener(this);
		postedTitleEt.setOnFocusChangeListener(this);
		
		postedContentEt.setOnClickListener(this);
		postedTitleEt.setOnClickListener(this);

		parent.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(
				this);
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
		view.findViewById(R.id.item_popupwindows_cancel)
				.setOnClickListener(this);

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView,
					int position, long id) {
				// Only the position one past the last picture opens the popup; taps on pictures do
				// nothing here.
				if (position == urls.size()) {

					// The keyboard is hidden first so it does not sit over the popup.
					UiTool.hideKeyboard(PostedNewActivity.this); // 隐藏键盘
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							PostedNewActivity.this, R.anim.activity_translate_in));
					pop.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);

				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id; each popup choice ends by dismissing the popup and
		// clearing the panel animation.
		if (view.getId() == R.id.item_popupwindows_camera) {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Intent intent;
				try {
					// Time-based name, for example 12345 gives "12345.JPEG", which
					// onActivityResult later resolves under the same temp directory.
					fileName = String
							.valueOf(System.currentTimeMillis() + ".JPEG");

					File dir = new File(Environment.getExternalStorageDirectory() //存储目录
							+ "/" + "temp");

					if (!dir.exists()) {
						dir.mkdirs();
					}
					// The camera app writes the full image to the EXTRA_OUTPUT file, which is why
					// the result handler reads the file from fileName rather than from the
					// returned intent.
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File f = new File(dir, fileName);

					Uri u = Uri.fromFile(f);
					intent.putExtra("orientation", 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
					startActivityForResult(intent, TAKE_PICTURE);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(PostedNewActivity.this, "没有找到储存目录",
							Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(PostedNewActivity.this, "没有储存卡",
						Toast.LENGTH_LONG).show();
			}
			pop.dismiss();
			ll_popup.clearAnimation();
		} else if (view.getId() == R.id.item_popupwindows_Photo) {
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, IMAGE_CODE);
			pop.dismiss();
			ll_popup.clearAnimation();
		} else if (view.getId() == R.id.parent
				|| view.getId() == R.id.item_popupwindows_cancel) {
			pop.dismiss();
			ll_popup.clearAnimation();

		} else if (view.getId() == R.id.postBtn) { // 点击发送按钮

			// sendData chooses a path by type only; sendPost and editPost read both fields again
			// themselves.
			sendData(postedTitleEt.getText().toString(), postedContentEt.getText().toString());

		} else if (view.getId() == R.id.faceBtn) { // 表情点击

			if (faceContainer.getVisibility() == View.GONE) {
				UiTool.hideKeyboard(this);
				faceContainer.setVisibility(View.VISIBLE);
			} else {
				faceContainer.setVisibility(View.GONE);
			}
		}else if (view.getId() == R.id.postedTitleEt) { //点击标题输入框
			// Emoji go only into the content, so the emoji button and panel are hidden while the
			// title is used.
			faceContainer.setVisibility(View.GONE);
			faceBtn.setVisibility(View.GONE);
		}else if (view.getId() == R.id.postedContentEt) {
			faceBtn.setVisibility(View.VISIBLE);
			faceContainer.setVisibility(View.GONE);
		}else if (view.getId() == R.id.back){
			finish();
		}

	}
	/** The send button: a new post, or the edit of one (type 1). */
	public void sendData(String title, String content) {
		if (type == 1) { //如果是编辑
			editPost();
		}else{//发帖
			sendPost();
		}
	}

	/**
	 * 发帖
	 */
	public void sendPost() {
		// Checks run in order and stop at the first failure; for example, a 50-character title is
		// rejected here, while editPost has no length limit.
		if (!isSubmit) {
			String title = postedTitleEt.getText().toString();
			String content = postedContentEt.getText().toString();

			if (!StringTool.isNotNull(title)) {
				UiTool.showToast(PostedNewActivity.this, "标题不能为空");
			} else if (title.length() > 49) {
				UiTool.showToast(PostedNewActivity.this, "标题不可超过49个字符");
			} else if (!StringTool.isNotNull(content)) {
				UiTool.showToast(PostedNewActivity.this, "内容不能为空");
			} else {
				isSubmit = true;
				showProgress();
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", GlobalParams.getUserPassword());
				params.put("PLATE_ID", plateId);
				params.put("ASSN_ID", assnId);
				params.put("MODULE_ID", moduleId);
				params.put("PLATE_NAME", plateTitle);
				params.put("POSTS_TITLE", title);
				params.put("POSTS_INFO", content);
				// The local files in filenames are uploaded with the form fields, and the reply
				// comes back to handler as code 1.
				NetParam netParam = new NetParam(this, "/communityapi/associationSendPost",
						params, filenames, handler, 1);
				netConnect.addNet(netParam);
			}
		}
	}

	// 编辑帖子
	public void editPost() {
		if (!isSubmit) {
			String title = postedTitleEt.getText().toString();
			String content = postedContentEt.getText().toString();
			if (!StringTool.isNotNull(title)) {
				UiTool.showToast(PostedNewActivity.this, "标题不能为空");
			}else if (!StringTool.isNotNull(content)) {
				UiTool.showToast(PostedNewActivity.this, "内容不能为空");
			}else {
				isSubmit = true;
				showProgress();
				// Values are Objects here because delFileNameList is a list, not a string.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("token", GlobalParams.getUserPassword());
				params.put("POSTS_ID", postsId);
				params.put("PLATE_ID", plateId);
				params.put("PLATE_NAME", plateTitle);
				params.put("POSTS_TITLE", title);
				params.put("POSTS_INFO", content);
				// The list is sent only when at least one server picture was deleted.
				if (delFileNameList != null && delFileNameList.size() > 0) {
					params.put("delFileNameList", delFileNameList);
				}
				NetParam netParam = new NetParam(this, "/communityapi/communityPostEdit",
						params, filenames, handler, 2);
				netConnect.addNet(netParam);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		String path;
		switch (requestCode) {
		// The photo is copied into the system gallery, and the returned content URI is queried for
		// the DATA column to get the copy's file path; without a cursor, the URI's own path is
		// used.
		case TAKE_PICTURE:
			if (resultCode == RESULT_OK) {
				// 把文件插入到系统图库
				File f = new File(
						Environment.getExternalStorageDirectory() + "/" + "temp"
								+ "/" + fileName);
				try {
					Uri uri1 = Uri.parse(MediaStore.Images.Media.insertImage(
							getContentResolver(), f.getAbsolutePath(), null,
							null));

					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri1, proj, null, null, null);
					// Any failure in inserting or querying is caught by the outer catch, and no
					// picture is added.
					if (cursor != null) {
						int photocolumn = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// 将光标移至开头 ， 这个很重要，不小心很容易引起越界
						cursor.moveToFirst();
						// 最后根据索引值获取图片路径
						path = cursor.getString(photocolumn);
					} else {
						path = uri1.getPath();
					}

					Bitmap bm;
					try {
						// The photo is downscaled before display. If that fails, its file is not
						// queued for upload either.
						bm = CommonTool.revitionImageSize(path);
						tempFile = new File(path);
						MyPic pic = new MyPic();
						pic.bmp = bm;
						urls.add(pic);
						filenames.add(tempFile);
					} catch (IOException e) {

						e.printStackTrace();
					}
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			break;
		case IMAGE_CODE:
			// The gallery returns a content URI; its DATA column gives the file path that is both
			// decoded for display and queued for upload.
			if (resultCode == RESULT_OK && data != null) {
				Uri uri1 = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(data.getData(), proj, null, null,
						null);
				try {
					// 查不到时直接用uri的路径
					if (cursor != null) {
						int photocolumn = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						// 将光标移至开头 ， 这个很重要，不小心很容易引起越界
						cursor.moveToFirst();
						// 最后根据索引值获取图片路径
						path = cursor.getString(photocolumn);
					} else {
						path = uri1.getPath();
					}

					Bitmap bm = UiTool.loadBitmap(path);
					tempFile = new File(path);
					MyPic pic = new MyPic();
					pic.bmp = bm;
					urls.add(pic);
					filenames.add(tempFile);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			break;
		}
	}

	@Override
	public void onEmojiDelete() {
		// Deletes one character or one whole emoji just before the cursor, then re-renders the
		// text so the emoji codes show as images again.
		postedContent = postedContentEt.getText().toString();
		int index = postedContentEt.getSelectionStart();
		// 光标在开头时没有可删除的内容
		if (StringTool.isNotNull(postedContent) && index > 0) {
			String temp = postedContent.substring(0, index);
			// Emoji are stored as text ending in '}', so a '}' before the cursor removes
			// everything back to the last '{', or only itself when no '{' comes before it. For
			// example, "ab{x}" becomes "ab", and "abc" becomes "ab".
			int period = temp.charAt(temp.length() - 1);
			int start = temp.lastIndexOf('{');
			// 以}结尾时整个表情一起删除
			if (period == '}' && start >= 0) {
				temp = temp.substring(0, start);
			} else {
				temp = temp.substring(0, temp.length() - 1);
			}
			SpannableStringBuilder sb = UiTool.dealImageString(temp + postedContent.substring(index), this);
			postedContentEt.setText(sb);
			// The cursor is put at the end of the kept prefix, that is, where the deleted text
			// ended.
			postedContentEt.setSelection(temp.length());
		}
	}

	@Override
	public void onEmojiClick(Emoji emoji) {

		// The emoji's text is always appended at the end, not at the cursor, and the cursor then
		// moves to the end.
		postedContent = postedContentEt.getText().toString();
		postedContent = postedContent + emoji.getContent();
		if (StringTool.isNotNull(postedContent)) {
			SpannableStringBuilder sb = UiTool.dealImageString(postedContent,
					this);
			postedContentEt.setText(sb);
			postedContentEt.setSelection(sb.length());
		}
	}

	@Override
	protected void onResume() {
		// onActivityResult adds pictures before onResume runs, so the grid is refreshed here to
		// show them.
		adapter.notifyDataSetChanged();
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		// Once the activity is destroyed and its window no longer draws, the bitmaps are recycled
		// so picked pictures release their memory. The list is then cleared so nothing touches
		// the recycled bitmaps.
		super.onDestroy();
		for(int i = 0;i<urls.size();i++) { //回收图片
			MyPic pic = urls.get(i);
			if(pic.bmp != null && !pic.bmp.isRecycled()) {
				pic.bmp.recycle();
			}
		}
		urls.clear();

	}

	@Override
	public void deletePic(int position) {

		// For a server picture, the file name is the text after the last '/', so "…/pic/a1.jpg"
		// gives "a1.jpg", and oldSize drops by one. For a local picture, its file sits at position
		// - oldSize; for example, with oldSize 2 and urls [server, server, local, local], position
		// 3 removes filenames entry 1.
		MyPic pic = urls.get(position);
		if(pic.bmp == null) { //网络图片
			String temp = pic.uri.toString();
			HashMap<String, String> map = new HashMap<String, String>();
			int httpPosition = temp.lastIndexOf("/");
			httpPosition ++;
			String delFileName = temp.substring(httpPosition);
			map.put("delFileName", delFileName);
			delFileNameList.add(map);
			oldSize = oldSize - 1;
		}else { //本地图片
			// The bitmap is recycled before removal because it will no longer be drawn once the
			// grid refreshes.
			pic.bmp.recycle();
			filenames.remove(position - oldSize);
		}
		urls.remove(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Mirrors the click handling for the two fields, because the first tap on an unfocused
		// field gives it focus without a click.
		if(hasFocus) {
			if (view.getId() == R.id.postedTitleEt) {
				faceContainer.setVisibility(View.GONE);
				faceBtn.setVisibility(View.GONE);
			}else if (view.getId() == R.id.postedContentEt) {
				faceBtn.setVisibility(View.VISIBLE);
				faceContainer.setVisibility(View.GONE);
			}
		}
		
	}

}

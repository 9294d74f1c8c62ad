/*
 * Form for publishing a school notice with a title, body text and optional pictures, all uploaded
 * in one request. Pictures come from the camera or the gallery through a bottom dialog.
 * onActivityResult appends the resulting File to files, the list shared with CreateNoticeAdapter,
 * which reports deletes and taps back through the IDelImg callbacks. postData checks the text and
 * sends it with the files to the insert endpoint, and the handler's reply goes to getData, which
 * reads "isSuccess". On success an empty event tagged "refreshNotice" is posted on the default
 * EventBus and the screen closes. In onCreate, views and adapter are built first, then the dialog
 * and handler, and initData writes the author line last.
 */
package com.evmenia.myschool.schoolnews.ui.activity;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.schoolnews.ui.adapter.CreateNoticeAdapter;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 通知发布页面
 * 
 */
public class NoticeCreateActivity extends BaseActivity implements
		View.OnClickListener, CreateNoticeAdapter.IDelImg {

	// 请求相机
	private final static int PHOTO_REQUEST_CAREMA = 1;
	// 请求相册
	private final static int PHOTO_REQUEST_GALLERY = 2;
	// 请求截图
	private final static int PHOTO_REQUEST_CUT = 3;

	/**
	 * Target file for the camera. camera sets it before launching the capture and onActivityResult
	 * adds it afterwards. A gallery pick also reuses it to hold the chosen file.
	 */
	private File tempFile;

	/**
	 * Receives the upload reply. setHandler fills it during onCreate, before any submit can
	 * happen.
	 */
	public BaseHandler handler;

	private EditText title;
	private EditText content;
	/**
	 * Picked images in the order chosen. The same list is passed to the adapter and sent as the
	 * upload's files.
	 */
	private ArrayList<File> files = new ArrayList<File>();
	private Button submit;
	private TextView info;
	private GridView mGridView;

	private CreateNoticeAdapter mAdapter;
	private Dialog mDialog;

	private Button btn_open_camera;
	private Button btn_choose_img;
	private Button btn_cancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolnews_create_notify);
		initView();
		initDialog();
		setHandler();
		initData();
	}

	private void initData() {
		// The author line is the user's display name, a space, and today's date in yyyy-MM-dd
		// form.
		String info_text = GlobalParams.getUserZhName() + " " + getDateString();
		info.setText(info_text);
	}

	private String getDateString() {
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		return formatter.format(new Date());
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("通知发布");

		title = (EditText) findViewById(R.id.title);
		content = (EditText) findViewById(R.id.content);

		info = (TextView) findViewById(R.id.info);
		mGridView = (GridView) findViewById(R.id.gridview);
		mAdapter = new CreateNoticeAdapter(this, files, this);
		mGridView.setAdapter(mAdapter);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);

	}

	private void initDialog() {
		mDialog = new Dialog(this, R.style.AlertDialogStyle);
		// The dialog view is inflated with no parent. Its three buttons report to this activity's
		// onClick, next to submit.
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
		// Attributes are applied after show, so the sheet sits at the bottom, spans the full width
		// and wraps its height. The decor padding is zeroed so no default inset remains.
		WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
		mDialog.getWindow().setAttributes(layoutParams);
	}

	public void gallery() {
		// 激活系统图库，选择一张图片
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
	}

	public void camera() {
		// 启动系统照相机
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {
			// Photos go to the public pictures folder, which is created if missing. Each file is
			// named after the current time in milliseconds plus ".jpg", so every capture gets a
			// new file.
			File outDir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}

			tempFile = new File(outDir, System.currentTimeMillis() + ".jpg");

			// EXTRA_OUTPUT makes the camera write the image into tempFile, so no image data is
			// read from the result intent.
			Uri uri = Uri.fromFile(tempFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
		} else {
			Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
		}

	}

	public void titlebuttonclick(View v) {
		finish();
	}

	private boolean hasSdcard() {
		// Only the MEDIA_MOUNTED state counts. Any other state returns false, and the camera is
		// then not started.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A gallery pick is kept only when data is present and its path resolves. A cancel that
		// returns null data adds nothing.
		if (requestCode == PHOTO_REQUEST_GALLERY) {
			if (data != null) {
				// 得到图片的全路径
				Uri uri = data.getData();
				String path = getAbsolutePath(this, uri);
				if (path != null) {
					tempFile = new File(path);
					files.add(tempFile);
				}
			}
		} else if (requestCode == PHOTO_REQUEST_CAREMA&&resultCode!=RESULT_CANCELED) {
			files.add(tempFile);
		}
		// This runs for every request code, so the grid redraws even when nothing was added.
		mAdapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.btn_open_camera) {
			// The dialog is dismissed after the camera or gallery intent has been launched.
			camera();
			mDialog.dismiss();
		} else if (viewId == R.id.btn_choose_img) {
			gallery();
			mDialog.dismiss();
		} else if (viewId == R.id.btn_cancel) {
			mDialog.dismiss();
		} else if (viewId == R.id.submit) {// 提交数据
			postData();
		}
	}

	/**
	 * 提交数据
	 */
	private void postData() {

		// Text is trimmed before validation, so input made only of spaces counts as empty.
		String title_txt = title.getText().toString().trim();
		String content_txt = content.getText().toString().trim();
		if (validateInput(title_txt, content_txt)) {
			showProgress();
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", GlobalParams.getUserPassword());
			map.put("noticeTilte", title_txt);
			map.put("noticeContent", content_txt);
			// This NetParam form also takes the files list, so the pictures travel with the text
			// fields, and the reply comes to handler.
			NetParam netParam = new NetParam(this,
					"/noticeapi/insert_school_notice", map, files, handler,
					1);
			netConnect.addNet(netParam);
		}
	}

	/**
	 * 验证用户输入的有效性
	 * 
	 * @param title_txt
	 * @param content_txt
	 * 
	 * @return 若验证通过，返回true；否则，返回false
	 */
	private boolean validateInput(String title_txt, String content_txt) {
		// The title is checked before the content, so only the first missing field is reported.
		boolean isValid = false;
		if (TextUtils.isEmpty(title_txt)) {
			UiTool.showToast(this, "请输入标题");
		} else if (TextUtils.isEmpty(content_txt)) {
			UiTool.showToast(this, "请输入内容");
		} else {
			isValid = true;
		}
		return isValid;
	}

	@Override
	public void imageDelete(int position) {
		// position is an index into files, and removing it shifts later images down by one.
		files.remove(position);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void itemclick(int position) {
		// A position equal to files.size(), one past the last image, opens the picker dialog. With
		// 2 images that is position 2, while positions 0 and 1 do nothing here.
		if (position == files.size()) {
			showDialog();
		}
	}

	/**
	 * 获取Uri对应的文件路径，无法解析时返回null
	 */
	public String getAbsolutePath(final Context ctx, final Uri uri) {

		// A null Uri gives null, and a null or file scheme gives the Uri path. A content Uri is
		// queried for the DATA column of its first row, and any other scheme gives null.
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {

			Cursor cursor = ctx.getContentResolver().query(uri,
					new String[] { ImageColumns.DATA }, null, null, null);
			// A null cursor, an empty cursor or a missing column (index -1) each leave data null.
			// A non-null cursor is always closed.
			if (null != cursor) {

				if (cursor.moveToFirst()) {

					int index = cursor.getColumnIndex(ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}

	public void setHandler() {
		handler = new BaseHandler(this) {

			@Override
			public void handleMsg(int returnCode, String detail) {

				// The progress display closes for every return code, but only code 1 is parsed by
				// getData.
				CommonTool.showLog(returnCode + detail);
				closeProgress();
				switch (returnCode) {
				case 1:
					getData(detail);

					break;// 数据获取成功

				default:
					break;
				}

			}
		};
	}

	private void getData(String detail) {

		try {
			// A missing or non-boolean "isSuccess" throws JSONException, which is printed and
			// leaves the form open with no toast.
			JSONObject jsobj = new JSONObject(detail);
			boolean isSuccess = jsobj.getBoolean("isSuccess");
			if (isSuccess) {
				// The empty event is posted on the default EventBus under the tag "refreshNotice"
				// for any subscriber registered on that tag, before the screen finishes.
				EventBus.getDefault().post("", "refreshNotice");
				UiTool.showToast(this, "发布成功");
				finish();
			} else {
				UiTool.showToast(this, "发布失败");

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}

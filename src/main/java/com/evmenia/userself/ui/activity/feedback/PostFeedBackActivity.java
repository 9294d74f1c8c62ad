/*
 * Lets the user type feedback text, attach up to six pictures from the camera or gallery, and send
 * both to the server in one request. Each picture taken or picked is added as a pair: a MyPic
 * holding its bitmap goes into urls, which backs the grid adapter, and its File goes into
 * filenames, which postData uploads. Leaving for the camera or gallery can send the activity to
 * the background, so the typed text is saved to SharedPreferences first and put back in onRestart.
 * The adapter reports removals through deletePic, which keeps the two lists aligned. Server
 * replies reach the handler assigned in initView.
 */
package com.evmenia.userself.ui.activity.feedback;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.CommonBean;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.userself.R;
import com.evmenia.userself.ui.adapter.MyPostGridAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PostFeedBackActivity extends BaseActivity implements View.OnClickListener, MyPostGridAdapter.DeletePicImp {

	private EditText feedBackEt;
	private LinearLayout feedBackSubmit;

	private View root_view;

	private View view;

	private GridView gridView;
	private MyPostGridAdapter adapter;
	private RelativeLayout parent;
	private GridView noScrollgridview;
	private LinearLayout ll_popup;
	private PopupWindow pop;

	private static final int TAKE_PICTURE = 1;
	private static final int IMAGE_CODE = 2;
	private File tempFile;
	/**
	 * filenames holds only pictures added on this screen, while urls holds every grid entry. The
	 * first oldSize entries of urls have no File, so index i in urls matches index i - oldSize in
	 * filenames.
	 */
	private ArrayList<File> filenames = new ArrayList<File>();
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();
	/**
	 * Collects the names deletePic derives for removed entries that have no bitmap.
	 */
	private ArrayList<String> delFileNameList = new ArrayList<String>();
	/**
	 * Name of the pending camera shot. It is set before the camera starts and read again in
	 * onActivityResult to rebuild the same path under /temp.
	 */
	private String fileName;
	private String channelCode;

	/**
	 * Count of leading urls entries without a bitmap. It starts at 0 and deletePic lowers it when
	 * one of those entries is removed.
	 */
	private int oldSize = 0;
	private ImageButton backBtn;
	private String defaultValue = "0";
	private SharedPreferences mySharedPreferences;  
	private SharedPreferences.Editor editor;  
	/**
	 * Checked both before opening the picture popup and before submitting.
	 */
	private boolean isSumbit = true;

	private boolean isEdit = false;

	/**
	 * initView replaces this handler before any request can be sent. This one reads the boolean
	 * isSuccess from a code-1 reply: true sets RESULT_OK and finishes, false shows a failure
	 * toast, and a parse error is only printed.
	 */
	public BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				try {
					boolean isSuccess = new JSONObject(detail).getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(PostFeedBackActivity.this, "提交解答成功");
						setResult(RESULT_OK);
						finish();
						// Leaves the switch here so the failure toast below is skipped.
						break;
					}
					UiTool.showToast(PostFeedBackActivity.this, "提交解答失败");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void handleFirst() {
			closeProgress();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		// Holds the draft text under "name". It is written before the camera or gallery opens and
		// cleared by the back button or once onRestart has put it back.
		mySharedPreferences = getSharedPreferences("test", MODE_PRIVATE);  
		editor = mySharedPreferences.edit();  
		initView();
		setListener();
	}

	@Override
	protected void onResume() {
		// onActivityResult runs before onResume, so this refresh shows any picture just added to
		// urls.
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		adapter.notifyDataSetChanged();
		SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);  
		String name	= sp.getString("name", ""); 
		if (name.length() > 0) {
			feedBackEt.setText(name);
			// Blanks the stored draft once it is restored, so a later restart does not overwrite
			// text typed since then.
			editor.putString("name", "");
			editor.commit();
		}


	}

	/**
	 * 初始化view
	 */
	private void initView() {

		root_view = findViewById(R.id.root_view);
		view = LayoutInflater.from(this).inflate(R.layout.item_camera_popupwindows, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop = new PopupWindow(this);

		pop.setWidth(LayoutParams.FILL_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable, together with focusable and outside-touchable, lets a tap outside
		// the popup dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		gridView = (GridView) findViewById(R.id.noScrollgridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The adapter is given the same urls list that onActivityResult and deletePic change, so
		// notifyDataSetChanged is enough to redraw the grid.
		adapter = new MyPostGridAdapter(this, urls, this);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		setListener();
		backBtn=(ImageButton)findViewById(R.id.ib_bnt);

		feedBackSubmit = (LinearLayout) findViewById(R.id.setting_feedback_submit_ll);
		feedBackSubmit.setOnClickListener(this);
		feedBackEt = (EditText) findViewById(R.id.setting_feedback_suggestion_et);
		// Replaces the field's handler, and postData passes this one. It shows the message from
		// the CommonBean reply, clears the text and finishes without checking whether the request
		// succeeded.
		handler = new BaseHandler(this) {

			@Override
			public void handleMsg(int returnCode, String detail) {
				CommonBean bean = JsonTool.paraseObject(detail, CommonBean.class);
				UiTool.showToast(PostFeedBackActivity.this,bean.message);
				feedBackEt.setText("");
				finish();
			}

			@Override
			public void handleFirst() {

				super.handleFirst();
				PostFeedBackActivity.this.closeProgress();
			}


		};
	}
	private void postData() {

		String text = feedBackEt.getText().toString();

		// Empty text returns before showProgress, so no dialog is left open.
		if (!StringTool.isNotNull(text)) {
			UiTool.showToast(this, "请输入反馈意见！");
			return;
		}
		showProgress();
		Map<String, String> params=new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("FEED_CONTENT", text);
		params.put("FEED_CHANNEL_CODE", channelCode);
		// The Files in filenames travel with the text under the field name "file", and replies are
		// routed to handler with code 1.
		NetParam param = new NetParam(this,
				"/aboutUserCherk/aboutUserInfoFeedBackMessage",
				params,
				filenames,handler,1,"file");
		netConnect.addNet(param);
	}

	private void deleteData() {
	}

	/**
	 * 设置各个点击事件
	 */
	private void setListener() {
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to urls.size() lies past the last picture and is treated as the
				// add cell.
				if (position == urls.size()) {
					// With five files attached the popup still opens. With six, the limit toast is
					// shown instead.
					if(filenames.size() < 6){
						if(isSumbit){
							UiTool.hideKeyboard(PostFeedBackActivity.this);
							ll_popup.startAnimation(AnimationUtils.loadAnimation(PostFeedBackActivity.this,
									R.anim.activity_translate_in));
							pop.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
						}
					}
					else{
						UiTool.showToast(PostFeedBackActivity.this, "一次最多上传6张图片");
					}

				} else {
					// Only entries with a uri open in ShowImageActivity. Pictures added in
					// onActivityResult set only bmp.
					if(urls.get(position).uri != null){
						Intent i = new Intent(PostFeedBackActivity.this,
								ShowImageActivity.class);
						i.putExtra("url",
								urls.get(position).uri.toString());
						startActivity(i);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.item_popupwindows_camera) {
			// Saves the draft before the camera app takes over, and onRestart puts it back.
			editor.putString("name", feedBackEt.getText().toString());  
			editor.commit(); 
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				try {
					// String.valueOf wraps the concatenation, so a time of 1234 gives "1234.JPEG".
					fileName=String.valueOf(System.currentTimeMillis()+".JPEG");
					File dir = new File(
							Environment.getExternalStorageDirectory()
							+ "/temp");
					if (!dir.exists()) {
						dir.mkdirs();
					}
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File f = new File(dir, fileName);
					Uri u = Uri.fromFile(f);
					intent.putExtra("orientation", 0);
					// With EXTRA_OUTPUT set, the camera writes the image to this file.
					// onActivityResult therefore reads the image from the path rather than from
					// the result intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
					startActivityForResult(intent, TAKE_PICTURE);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
			}

			// The popup is closed whichever branch ran, including when there is no storage card.
			pop.dismiss();
			ll_popup.clearAnimation();

		} else if (v.getId() == R.id.item_popupwindows_Photo) {
			editor.putString("name", feedBackEt.getText().toString());  
			editor.commit();  
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			startActivityForResult(intent, IMAGE_CODE);
			pop.dismiss();
			ll_popup.clearAnimation();

		} else if (v.getId() == R.id.parent || v.getId() == R.id.item_popupwindows_cancel) {
			pop.dismiss();
			ll_popup.clearAnimation();
		} else if(v.getId() == R.id.setting_feedback_submit_ll){
			if(isSumbit){
				postData();
			}
		}
		else if(v.getId() == R.id.ib_bnt){
			// Clears the draft so it is not restored on a later visit.
			editor.putString("name", "");  
			editor.commit();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri = null;
		Bitmap bm;
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == RESULT_OK) {
				// Rebuilds the path given to the camera from the saved fileName.
				File f = new File(Environment.getExternalStorageDirectory() + "/temp/" +fileName);
				try {

					// insertImage copies the shot into the media store and returns a content URI
					// string. Its DATA column is queried for a file path, and if the cursor is
					// null, the URI's own path is used.
					uri = Uri.parse(MediaStore.Images.Media.insertImage(
							getContentResolver(), f.getAbsolutePath(), null, null));
					String path = "";
					String[] proj = { MediaStore.Images.Media.DATA };
					@SuppressWarnings("deprecation")
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if (cursor != null) {
						int photocolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(photocolumn);
					} else {
						path = uri.getPath();
					}
					try {

						bm = CommonTool
								.revitionImageSize(path);
						// The bitmap and the file are added together so that urls and filenames
						// stay aligned.
						tempFile = new File(path);
						MyPic pic = new MyPic();
						pic.bmp = bm;
						urls.add(pic);
						filenames.add(tempFile);

					} catch (IOException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					// Any failure is only printed, and no picture is added to either list.
					e.printStackTrace();

				}
			}
			break;
		case IMAGE_CODE:
			// A picked image comes back as the result intent's data URI.
			if (resultCode == RESULT_OK && data != null) {
				uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
				if (cursor != null) {
					try {
						int photocolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						String path = cursor.getString(photocolumn);
						bm = UiTool.loadBitmap(path);
						tempFile = new File(path);
						MyPic pic = new MyPic();
						pic.bmp = bm;
						urls.add(pic);
						filenames.add(tempFile);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// Without a cursor, the URI's path is used directly as a file path.
					String pathString = uri.getPath();
					try {
						Bitmap bitmap = UiTool.loadBitmap(pathString);
						tempFile = new File(pathString);
						MyPic pic = new MyPic();
						pic.bmp = bitmap;
						urls.add(pic);
						filenames.add(tempFile);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles every bitmap still held so their memory is released when the screen closes.
		for(int i = 0; i < urls.size(); i++){
			MyPic pic = urls.get(i);
			if(pic.bmp != null && !pic.bmp.isRecycled()){
				pic.bmp.recycle();
			}
		}
		urls.clear();
	}

	@Override
	public void deletePic(int position) {
		MyPic pic = urls.get(position);
		if(pic.bmp == null){
			String temp = pic.uri.toString();
			HashMap<String, String> map = new HashMap<String, String>();
			// Takes the text starting two characters after the last colon and drops the last two
			// characters. For example, "k:'a.jpg'}" gives "a.jpg'}" and then "a.jpg".
			int httpPosition = temp.lastIndexOf(":") + 2;
			String delFileName = temp.substring(httpPosition);
			delFileName = delFileName.substring(0, delFileName.length() - 2);
			map.put("delFileName", delFileName);
			delFileNameList.add(delFileName);
			oldSize--;
		}
		else{
			pic.bmp.recycle();
			// Local pictures follow the oldSize entries without a bitmap, so the offset maps the
			// grid position to the matching File.
			filenames.remove(position - oldSize);
		}
		urls.remove(position);
		adapter.notifyDataSetChanged();
	}

	public void titlebuttonclick(View v) {
		// Only the view with id left_view closes the screen.
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

}

/*
 * Lets a teacher compose a choice question for the current course and send it to the server, with
 * optional pictures attached. The course comes from the "course" intent extra. The spinner choice
 * decides how many lettered answer rows are inflated into itemLay, and sendQuestion reads those
 * rows back into the request. Pictures come from the camera or the gallery through a popup:
 * onActivityResult adds each bitmap to urls, which the grid shows, and its file to filenames,
 * which the upload sends. isSubmit blocks repeat sends until the handler answers, and a successful
 * reply with a question id opens QuestionResultActivity and closes this screen.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.question;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.userself.ui.adapter.MyPostGridAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 随堂提问窗口
 */
public class InClassQuestionActivity extends BaseActivity implements
		View.OnClickListener, MyPostGridAdapter.DeletePicImp {
	private Button rightBtn;  //提交按钮
	private LinearLayout rightView;  //标题栏右侧提交区域
	/**
	 * Inflated once in initView and reused for every showing of pop, so its buttons get their
	 * listeners only once, in setListener.
	 */
	private View view; // 拍照或图片选择弹出的窗口
	private LinearLayout ll_popup; // 弹出框内容布局
	private PopupWindow pop = null; // 拍照或图片选择弹出框
	private RelativeLayout parent; // 弹出框父布局
	private View root_view; // 背景布局
	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int IMAGE_CODE = 2;
	private GridView gridView;
	private MyPostGridAdapter adapter;
	/**
	 * Name of the pending camera photo inside the temp directory; it must survive recreation so
	 * the result handler can find the file.
	 */
	private String fileName;
	private File tempFile;

	private TeacherCourseBean teacherCourseBean;  //当前老师的正在上课的课程信息
	
	private RadioGroup topGroup;
	private RadioGroup chioceGroup;
	private RadioButton quickBtn;
	private RadioButton selfDefineBtn;
	private RadioButton oneChioceBtn;
	private RadioButton mulChioceBtn;
	
	private EditText questionInfo;
	private EditText questionTitleText;
	private Spinner itemNumSpinner;
	private LinearLayout itemLay;
	
	
	private int type;
	/**
	 * Ten letters, one per spinner choice: position p labels rows itemNameArray[0..p].
	 */
	private String [] itemNameArray = new String[]{"A","B","C","D","E","F","G","H","I","J"};
	/**
	 * Paired with urls: onActivityResult appends to both together, and deletePic removes a local
	 * picture from both at the same index.
	 */
	private ArrayList<File> filenames = new ArrayList<File>();
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();// 历史图片

	/**
	 * Each entry maps "delFileName" to the last path segment of a removed picture whose bitmap is
	 * null.
	 */
	private ArrayList<HashMap<String, String>> delFileNameList = new ArrayList<HashMap<String, String>>(); // 存储已经删除的远程图片
	/**
	 * True while a request is in flight; set in sendQuestion and cleared by both handler
	 * callbacks.
	 */
	private boolean isSubmit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_class_question);
		// Restores the camera file name if the activity was recreated while the camera app was
		// open, so TAKE_PICTURE can still rebuild the path.
		if (savedInstanceState != null) {
			fileName = savedInstanceState.getString("fileName");
		}
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("fileName", fileName);
	}

	private void initView() {

		setHandler();
		((TextView) findViewById(R.id.tv_common_title)).setText("随堂问答");
		teacherCourseBean = (TeacherCourseBean) getIntent().getSerializableExtra("course");
		topGroup = (RadioGroup) findViewById(R.id.question_top_group);
		rightView = (LinearLayout) findViewById(R.id.right_view);
		rightView.setVisibility(View.VISIBLE);
		rightBtn = (Button) findViewById(R.id.right_btn);
		((ImageView) findViewById(R.id.right_img)).setVisibility(View.GONE);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText("提交");
		rightView.setOnClickListener(this);
		chioceGroup = (RadioGroup) findViewById(R.id.topic_radio_group);
		quickBtn = (RadioButton) findViewById(R.id.quick_question_btn);
		selfDefineBtn = (RadioButton) findViewById(R.id.self_define_question_btn);
		// The listener is attached before setChecked(true), so the initial check already applies
		// the highlighted text color.
		quickBtn.setOnCheckedChangeListener(changeListener);
		quickBtn.setChecked(true);
		selfDefineBtn.setOnCheckedChangeListener(changeListener);
		oneChioceBtn = (RadioButton) findViewById(R.id.one_choice_btn);
		mulChioceBtn = (RadioButton) findViewById(R.id.mul_choice_btn);
		oneChioceBtn.setOnCheckedChangeListener(changeListener);
		mulChioceBtn.setOnCheckedChangeListener(changeListener);

		questionTitleText = (EditText) findViewById(R.id.question_title);
		questionInfo = (EditText) findViewById(R.id.question_info);
		itemNumSpinner = (Spinner) findViewById(R.id.choice_num_spinner);
		itemLay = (LinearLayout) findViewById(R.id.item_lay);

		String[] numArray = new String[10];
		for (int i = 1; i <= 10; i++) {
			numArray[i - 1] = "" + i;
		}
		// Spinner position p shows the text p+1, so positions 0..9 stand for 1..10 answer options.
		ArrayAdapter numAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, numArray);
		itemNumSpinner.setAdapter(numAdapter);

		// Position 3 means 4 options, so the default question has rows A to D once the selection
		// callback runs.
		itemNumSpinner.setSelection(3);
		itemNumSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Rows are rebuilt from scratch on each selection, so any text typed into earlier
				// rows is lost when the count changes. For example, picking "6" (position 5)
				// yields rows A to F.
				itemLay.removeAllViews();
				for (int i = 0; i < position + 1; i++) {
					View itemView = LayoutInflater.from(InClassQuestionActivity.this).inflate(R.layout.layout_question_choice_item, null);
					((TextView)itemView.findViewById(R.id.item_name_text)).setText(itemNameArray[i]);
					itemLay.addView(itemView);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		quickBtn.setOnClickListener(this);
		root_view = findViewById(R.id.root_view);
		view = LayoutInflater.from(this).inflate(R.layout.item_camera_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
		pop = new PopupWindow(this);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so the focusable, outside-touchable popup can be dismissed
		// by touching outside it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new MyPostGridAdapter(this, urls, this);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		setListener();
	}

	private void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				// Cleared for every reply code, so a failed or unexpected reply still lets the
				// teacher submit again.
				isSubmit = false;
				switch (returnCode) {
				case 1:
					
					try{
						// The reply is JSON with isSuccess, message and questionId. The message is
						// shown whether or not the request succeeded, and any parse error is only
						// printed, leaving the screen open.
						JSONObject jsonObject = new JSONObject(detail);
						boolean isSuccess = jsonObject.getBoolean("isSuccess");
						UiTool.showToast(InClassQuestionActivity.this, jsonObject.getString("message"));
						if(isSuccess){
							String questionId = jsonObject.getString("questionId");
							// Only a non-empty question id moves on to the result screen;
							// otherwise the teacher stays here after the toast.
							if(StringTool.isNotNull(questionId)){
								Intent intent = new Intent(InClassQuestionActivity.this,QuestionResultActivity.class);
								intent.putExtra("questionId",questionId);
								startActivity(intent);
								finish();
							}
						}
					}catch(Exception e){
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
				isSubmit = false;
			}
		};
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void setListener() {
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(
				this);
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(
				this);
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(
				this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Only a click on the cell just after the last picture opens the picker popup;
				// taps on existing pictures do nothing here.
				if (position == urls.size()) {
					// The keyboard is hidden first so the popup, anchored to the bottom of
					// root_view, is not covered.
					UiTool.hideKeyboard(InClassQuestionActivity.this);
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							InClassQuestionActivity.this, R.anim.activity_translate_in));
					pop.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.item_popupwindows_camera) {
			// The camera writes into external storage, so without mounted media no capture is
			// started and only a toast is shown.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				try {
					// Timestamp-based name; for example, a clock of 12345 ms gives "12345.JPEG".
					fileName =String.valueOf(System.currentTimeMillis() + ".JPEG");
					// ------打开系统自带的相机程序------
					File dir = new File(
							Environment.getExternalStorageDirectory() + "/temp");
					if (!dir.exists()) {
						dir.mkdirs();
					}
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File f = new File(dir, fileName);
					Uri u = Uri.fromFile(f);
					intent.putExtra("orientation", 0);
					// EXTRA_OUTPUT makes the camera app write the full image to this file instead
					// of returning it in the result intent, which is why the TAKE_PICTURE branch
					// rebuilds the path from fileName.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
					startActivityForResult(intent, TAKE_PICTURE);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
				}

			} else {
				Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
			}
			// The popup is dismissed whether or not the camera could be started.
			pop.dismiss();
			ll_popup.clearAnimation();
		} else if (view.getId() == R.id.item_popupwindows_Photo) {
			Intent i = new Intent(Intent.ACTION_PICK, null);
			i.setDataAndType( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(i, IMAGE_CODE);
			pop.dismiss();
			ll_popup.clearAnimation();
		} else if (view.getId() == R.id.parent || view.getId() == R.id.item_popupwindows_cancel) {
			pop.dismiss();
			ll_popup.clearAnimation();
		}else if(view.getId()== R.id.right_view){
			sendQuestion();
		}
	}

    public void sendQuestion(){
    	// Nothing is sent while a request is pending or when no course was passed in.
    	if(!isSubmit && teacherCourseBean!=null){
    		isSubmit = true;
    		showProgress();
    		
    		Map<String,Object> params = new HashMap<String,Object>();
    		
            params.put("studyWeek",teacherCourseBean.studyWeek);
            // The server receives the value of GlobalParams.getUserPassword() under the key
            // "token".
            params.put("token",GlobalParams.getUserPassword());
            params.put("subjectName",teacherCourseBean.subjectName);
            params.put("studyWeek",teacherCourseBean.studyWeek);

            params.put("week",teacherCourseBean.studyWeek);
            params.put("subjectCode",teacherCourseBean.subjectCode);
            params.put("teacherName",teacherCourseBean.teacherName);
            
            params.put("weekDay",teacherCourseBean.weekDay);
            params.put("node",teacherCourseBean.node);
            
    		String questionName = "";
    		// Concatenating with "" turns the editable text into a String, and an empty field
    		// falls back to "".
    		String questionEditText = ""+questionTitleText.getText();
    		if(StringTool.isNotNull(questionEditText)){
    			questionName = questionEditText;
    		}
    		params.put("questionName",questionName);
    		
    		String questionContent = "";
    		String questioninfoEditText = ""+questionInfo.getText();
    		if(StringTool.isNotNull(questioninfoEditText)){
    			questionContent = questioninfoEditText;
    		}
    		params.put("questionContent",questionContent);
    		params.put("questionType","0"); //随堂提问
    		// Derived from the spinner, not from itemLay: position 3 sends "4".
    		params.put("answerNum",""+ (itemNumSpinner.getSelectedItemPosition()+1)); //选项个数
    		
    		String answerType = "0"; //0  单选  1 多选
    		if(mulChioceBtn.isChecked()){
    			answerType ="1";
    		}
    		params.put("answerType",answerType); 
    		
    		// Each row becomes a one-entry map from its letter to its typed text, such as {"A":
    		// "text"}, kept in on-screen order.
    		ArrayList<Map> array = new ArrayList<Map>();
    		for (int i = 0; i < itemLay.getChildCount(); i++) {
				View view = itemLay.getChildAt(i);
				TextView nameText = (TextView)view.findViewById(R.id.item_name_text);
				EditText infoText = (EditText)view.findViewById(R.id.item_info_text);
 
				Map answer = new HashMap();
				answer.put(""+nameText.getText(), ""+infoText.getText());
				array.add(answer);
			}
    		params.put("answerList",array); 
			
    		// The files in filenames go up with the form under the part name "picture", and
    		// replies arrive in handler.
    		NetParam netParam = new NetParam(this,"/classroomqst/startQuestion",params,filenames,handler,1,"picture");
    		netConnect.addNet(netParam);
    	}
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 打开系统的相机程序时的onActivityResult
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == RESULT_OK) {
				// The path is rebuilt from fileName because the camera result carries no data when
				// EXTRA_OUTPUT was set.
				File f = new File(Environment.getExternalStorageDirectory() + "/temp/" + fileName);
				try {
					// 把相机返回的图片放到媒体库，得到uri
					Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),f.getAbsolutePath(), null, null));

					// 将uri解析成绝对路径
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(imageUri, proj, null, null, null);
					String path;
					if (cursor != null) {
						int photocolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(photocolumn);
					} else
						path = imageUri.getPath();
					try {
						Bitmap bm = CommonTool.revitionImageSize(path);
						MyPic pic = new MyPic();
						pic.bmp = bm;
						tempFile = new File(path);
						urls.add(pic);
						// A local file is recorded for upload together with its thumbnail.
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
			// 打开系统图片程序时的onActivityResult
			if (resultCode == RESULT_OK && data != null) {
				Uri originalUri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Gallery picks return a content Uri; the DATA column gives the file path used
				// both for the bitmap and for the upload file.
				Cursor cursor = managedQuery(data.getData(), proj, null, null,
						null);
				String path;
				if (cursor != null) {
					int photocolumn = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(photocolumn);
				} else
					path = originalUri.getPath();
				try {
					Bitmap bm = UiTool.loadBitmap(path);
					MyPic pic = new MyPic();
					pic.bmp = bm;
					tempFile = new File(path);
					urls.add(pic);
					// Added in the same order as urls, so grid position i and filenames index i
					// refer to the same picture.
					filenames.add(tempFile);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// onActivityResult runs before onResume, so refreshing here shows pictures that were just
		// added.
		adapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * Recycles every thumbnail bitmap once the screen is destroyed and no longer draws, whether it
	 * closed after a successful submit or from the back button.
	 */
	@Override
	protected void onDestroy() {
		// Bitmaps are recycled only after super.onDestroy, and urls is then emptied so no adapter
		// can draw a recycled bitmap.
		super.onDestroy();
		for (int i = 0; i < urls.size(); i++) {
			MyPic pic = urls.get(i);
			if (pic.bmp != null && !pic.bmp.isRecycled()) {
				pic.bmp.recycle();
			}
		}
		urls.clear();
	}

	/**
	 * 删除某条图片
	 */
	@Override
	public void deletePic(int position) {
		// position is the grid position, which is the same index in urls.
		MyPic pic = urls.get(position);
		if (pic.bmp == null) {
			String temp = pic.uri.toString();
			HashMap<String, String> map = new HashMap<String, String>();
			// Keeps only the text after the last '/', so ".../img/a.jpg" records "a.jpg".
			int httpPosition = temp.lastIndexOf("/") + 1;
			String delFileName = temp.substring(httpPosition);
			map.put("delFileName", delFileName);
			delFileNameList.add(map);
		} else {
			// A local picture's bitmap is freed and its upload file dropped at the same index,
			// keeping the two lists paired.
			pic.bmp.recycle();
			filenames.remove(position);
		}
		urls.remove(position);
		// Redraws the grid, moving the add cell back by one.
		adapter.notifyDataSetChanged();
	}

	public void titlebuttonclick(View v) {
		// Only the left title area is handled; it closes the screen without sending anything.
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

	/**
	 * Only changes text colors to mark which option in each group is checked; the question type is
	 * read later in sendQuestion from mulChioceBtn.
	 */
	private CompoundButton.OnCheckedChangeListener changeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			if (buttonView.getId() == R.id.quick_question_btn) {
				if (isChecked) {
					quickBtn.setTextColor(getResources().getColor(R.color.blue_background));
				} else {
					quickBtn.setTextColor(getResources().getColor(R.color.black));
				}
			} else if (buttonView.getId() == R.id.self_define_question_btn) {
				if (isChecked) {
					selfDefineBtn.setTextColor(getResources().getColor(R.color.blue_background));
				} else {
					selfDefineBtn.setTextColor(getResources().getColor(R.color.black));
				}
			} else if (buttonView.getId() == R.id.one_choice_btn) {
				if (isChecked) {
					// Choice-type buttons use white for checked and the question text color for
					// unchecked, while the top buttons use blue and black.
					oneChioceBtn.setTextColor(getResources().getColor(R.color.white));
				} else {
					oneChioceBtn.setTextColor(getResources().getColor(R.color.question_text_color));
				}
			} else if (buttonView.getId() == R.id.mul_choice_btn) {
				if (isChecked) {
					mulChioceBtn.setTextColor(getResources().getColor(R.color.white));
				} else {
					mulChioceBtn.setTextColor(getResources().getColor(R.color.question_text_color));
				}
			}
		}
	};
}

/*
 * Shows a teacher one student's submitted exercise, with a content tab and a review tab, and lets
 * the teacher attach photos and submit a review, post a score through a dialog, and swipe sideways
 * to move between students. onCreate reads the paging and filter extras and the chosen student,
 * then requests one page of students. All network results come back to the shared handler by code:
 * 1 for the score, 2 for the review, 3 for the student page and 4 for the reloaded detail.
 * listBean holds the current page and studentBean the shown student. The swipe logic steps
 * studentBean through listBean, or changes page and reloads.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.exercises;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcoursetable.config.CourseConfig;
import com.evmenia.myschool.coursetable.entity.ExerciseListBean;
import com.evmenia.myschool.coursetable.entity.ExerciseStudentBean;
import com.evmenia.userself.ui.adapter.question.MyGridImgAdapter;
import com.evmenia.userself.ui.adapter.MyPostGridAdapter;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StudentExerciseDetailActivity extends BaseActivity implements View.OnClickListener, MyPostGridAdapter.DeletePicImp, CourseDialog.postScoreIf {
	private ImageView answerImg;
	private SimpleDraweeView img;
	private EditText makingText;
	private TextView addressText;
	private TextView titleText;
	private TextView infoText;
	private TextView bottomBtn;
	private TextView teacherText;
	private TextView subjectNameText;
	private TextView nodeText;
	
	private Button rigntBtn;
	private Button answerBtn;
	private Button makingBtn;

	private CourseDialog dialog;
	private LinearLayout contentLay;
	private LinearLayout makingLay;

	private GridView showGridView;
	private GridView makingGridView;
	private MyGridImgAdapter  gridadapter;
	private MyPostGridAdapter  makingAdapter;

	private PopupWindow pop;
	private LinearLayout ll_popup;
	private RelativeLayout parent;
	private LinearLayout rightView;

	private View view;
	private View root_view;

	/**
	 * Pictures for whichever grid is read-only at the moment: exercise pictures on the content
	 * tab, or existing review pictures on the review tab. Each of the two click methods clears and
	 * refills this same list.
	 */
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();

	/**
	 * Newly picked review pictures as bitmaps; onActivityResult adds an entry and appends its file
	 * to filenames, and deletePic removes from filenames at the same position, so the two lists
	 * are kept index-aligned.
	 */
	private ArrayList<MyPic> makingUrls = new ArrayList<MyPic>();
	private ArrayList<File> filenames = new ArrayList<File>();
	/**
	 * Receives the last path segment of each removed picture that has no bitmap.
	 */
	private ArrayList<HashMap<String, String>> delFileNameList = new ArrayList<HashMap<String, String>>();
	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery result.
	 */
	private static final int TAKE_PICTURE = 1;
	private static final int IMAGE_CODE = 2;
	private File tempFile;
	/**
	 * Name of the file the camera writes into; it is saved across recreation so the TAKE_PICTURE
	 * result can still rebuild the path.
	 */
	private String fileName;


	/**
	 * Set to the number of picture ids parsed from the server, and decremented in deletePic for
	 * each removed picture that has no bitmap.
	 */
	private int oldSize = 0;

	private ExerciseStudentBean studentBean;

	private ArrayList<ExerciseStudentBean> listBean = new ArrayList<ExerciseStudentBean>();

	/**
	 * Paging values sent to the student-list query; the swipe handler changes page when it moves
	 * past either end of the loaded list.
	 */
	private int page = 0;
	private int rows = 10;
	private ExerciseListBean exerciseListBean;
	/**
	 * Review filter taken from the intent and forwarded unchanged to the list query.
	 */
	private String isReviewing;
	/**
	 * Score kept from postScore so that, when handler code 1 succeeds, it can be copied into
	 * studentBean.score.
	 */
	private String postedScore;

	/**
	 * The list request goes out before initView, but initData, which runs from the code 3
	 * response, writes to views bound in initView. Those views must therefore be bound before that
	 * response is handled.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_exercise_detail);
		if (savedInstanceState != null) {
			fileName = savedInstanceState.getString("fileName");
		}
		// Both extras default to 0 when absent, so a missing "rows" extra sends rows=0 to the
		// query.
		page = getIntent().getIntExtra("page", 0);
		rows = getIntent().getIntExtra("rows", 0);
		isReviewing = getIntent().getStringExtra("isReviewing");

		// getStudentListData reads fields of this bean without a null check, so the caller must
		// always pass "bean".
		exerciseListBean = (ExerciseListBean) getIntent().getSerializableExtra("bean");

		studentBean = (ExerciseStudentBean) getIntent().getSerializableExtra("studentBean");
		getStudentListData();
		initView();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera writes to a file named by this field; keeping it lets onActivityResult find
		// the photo if the activity was recreated while the camera was open.
		outState.putString("fileName", fileName);
	}

	/**
	 * Fills the header from studentBean. The reviewed icon shows only when isReviewing equals "1";
	 * an empty value gets the other icon.
	 */
	private void initData() {
		if (studentBean != null) {
			if(StringTool.isNotNull(studentBean.teacherName)){
				teacherText.setText(studentBean.teacherName);
			}
			if(StringTool.isNotNull(studentBean.subjectName)){
				subjectNameText.setText(studentBean.subjectName);
			}
			if(StringTool.isNotNull(studentBean.address)){
				addressText.setText(studentBean.address);
			}

			if(StringTool.isNotNull(studentBean.isReviewing)){
				if(studentBean.isReviewing.equals("1")){
					answerImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_yiyue));
				} else {
					answerImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_weiyue));
				}
			} else {
				answerImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_weiyue));
			}

			// Each part is appended only when its field is non-empty. For example, studyWeek "5",
			// a week value and node "3" give "课节:第5周  " plus the mapped day text plus "  第3节课".
			String weekNodeStr = "课节:";
			if(StringTool.isNotNull(studentBean.studyWeek)){
				weekNodeStr = weekNodeStr + "第" + studentBean.studyWeek + "周  ";
			}
			if(StringTool.isNotNull(studentBean.week)){
				weekNodeStr = weekNodeStr + CourseConfig.getWeekShowValue(studentBean.week);
			}
			if(StringTool.isNotNull(studentBean.node)){
				weekNodeStr = weekNodeStr + "  第" + studentBean.node + "节课";
			}

			nodeText.setText(weekNodeStr);

			if(StringTool.isNotNull(studentBean.studentName)){
				// The position is within the current page only. Index 2 in a list of 10 gives the
				// title "name(3/10)", and a student not found in the page gets the bare name.
				int index = getIndexOf(studentBean);
				CommonTool.showLog("dex ----- " + index);
				CommonTool.showLog("studentname 1----- " + studentBean.studentName);
				for(int i =0;i<listBean.size();i++){
					CommonTool.showLog("studentname ----- " + i + listBean.get(i).studentName);
				}
				if(index >= 0){
					((TextView) findViewById(R.id.tv_common_title)).setText(studentBean.studentName + "(" + (index + 1) + "/" + listBean.size() + ")");
				} else {
					((TextView) findViewById(R.id.tv_common_title)).setText(studentBean.studentName);
				}
			}

		}
	}
	/**
	 * Runs from onCreate and again each time a swipe picks another student. Each run resets the
	 * title, creates a new dialog and popup, clears makingUrls and filenames, and shows the
	 * content tab, so un-submitted picked photos are dropped when the student changes.
	 */
	private void initView() {
		((TextView) this.findViewById(R.id.tv_common_title)).setText("习题详情");
		rightView = (LinearLayout) findViewById(R.id.right_view);
		answerImg = (ImageView) findViewById(R.id.answer_icon);
		rigntBtn = (Button) findViewById(R.id.right_btn);
		teacherText = (TextView) findViewById(R.id.teacher_name_text);
		subjectNameText = (TextView) findViewById(R.id.subject_name_text);
		addressText = (TextView) findViewById(R.id.address_text);
		nodeText = (TextView) findViewById(R.id.node_text);
		bottomBtn = (TextView) findViewById(R.id.bottom_btn);
		bottomBtn.setOnClickListener(this);
		dialog = new CourseDialog(this,R.style.dialog);
		

		contentLay = (LinearLayout) findViewById(R.id.content_lay);
		makingLay = (LinearLayout) findViewById(R.id.making_lay);

		answerBtn = (Button) findViewById(R.id.answer_btn);
		makingBtn = (Button) findViewById(R.id.making_btn);
		answerBtn.setOnClickListener(this);
		makingBtn.setOnClickListener(this);

		

		infoText = (TextView) findViewById(R.id.info_text);
		titleText = (TextView) findViewById(R.id.title_text);
		makingText = (EditText) findViewById(R.id.postedContentEt);
		// Clears any draft text, because this method also runs when switching to a different
		// student.
		makingText.setText("");
		makingText.setEnabled(true);

		showGridView = (GridView) findViewById(R.id.gridview);
		// Tapping a thumbnail opens the full-size URI at the same position in urls.
		showGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(StudentExerciseDetailActivity.this,ShowImageActivity.class);
				intent.putExtra("url", urls.get(arg2).uri.toString());
				startActivity(intent);
			}
		});

		makingGridView = (GridView) findViewById(R.id.gridview1);
		// Runs after rightView, the tab buttons and both layouts are bound, because it writes to
		// all of them.
		clickAnswerBtn();


		makingGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		makingUrls.clear();
		filenames.clear();
		// The editable grid is backed by makingUrls; this adapter is also the delete callback
		// through DeletePicImp.
		makingAdapter = new MyPostGridAdapter(this, makingUrls, this);
		makingGridView.setAdapter(makingAdapter);
		makingAdapter.notifyDataSetChanged();

		root_view = findViewById(R.id.root_view);
		view = LayoutInflater.from(this).inflate(R.layout.item_camera_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		// The photo-source chooser. It is focusable and touchable outside so that taps elsewhere
		// close it, and a background drawable is set with those flags.
		pop = new PopupWindow(this);

		pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		setListener();
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.bottom_btn){
			// A score counts as given only when it is non-empty and not "0"; null, empty or "0"
			// opens the score dialog.
			if(studentBean != null && StringTool.isNotNull(studentBean.score) && !"0".equals(studentBean.score)){//0：未评
				UiTool.showToast(this, "您已经评过分了！");
			} else {
				// The dialog is sized to full screen width and 40% of screen height, so a
				// 1080×1920 display gives 1080×768.
				dialog.initPostScoreDialog(this);
				WindowManager m = getWindowManager();
				Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
				WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
				p.width = d.getWidth(); //宽度设置为屏幕
				p.height = (int) (d.getHeight() * 0.4); //高度设置为屏幕的0.4
				dialog.getWindow().setAttributes(p); //设置生效
				dialog.show();
			}
		} else if(v.getId() == R.id.making_btn){
			clickMakingBtn();
		} else if(v.getId() == R.id.answer_btn){
			clickAnswerBtn();
		} else if (v.getId() == R.id.item_popupwindows_camera) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断是否有sd卡
				try {
					// The name comes from the current time plus ".JPEG" and is stored in the field
					// so the camera result can rebuild the same path under /temp.
					fileName = String.valueOf(System.currentTimeMillis() + ".JPEG");
					File dir = new File(Environment.getExternalStorageDirectory() + "/temp");
					if (!dir.exists()) {
						dir.mkdirs();
					}
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					File imageFile = new File(dir, fileName);
					Uri fileUri = Uri.fromFile(imageFile);
					intent.putExtra("orientation", 0);
					// EXTRA_OUTPUT makes the camera write the full image to this file instead of
					// returning only a small bitmap in the result.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
					startActivityForResult(intent, TAKE_PICTURE);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
			}
			// The popup closes whether or not the camera was started.
			pop.dismiss();
			ll_popup.clearAnimation();
		} else if (v.getId() == R.id.item_popupwindows_Photo) {// 打开图库
			Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
			pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pickIntent, IMAGE_CODE);
			pop.dismiss();
			ll_popup.clearAnimation();
		} else if (v.getId() == R.id.parent || v.getId() == R.id.item_popupwindows_cancel) {
			pop.dismiss();
			ll_popup.clearAnimation();
		} else if(v.getId() == R.id.right_view){
			// Appending "" turns the Editable into a String. Submitting is allowed when either
			// text or at least one picked file is present.
			String makingInfo = makingText.getText() + "";
			if(!StringTool.isNotNull(makingInfo) && filenames.size() <= 0){
				UiTool.showToast(this, "未输入批阅内容");
			} else {
				postReview(makingInfo);
			}

		}
	}

	/**
	 * Switches to the review tab and needs studentBean to be non-null. If a review already exists,
	 * its text is shown disabled and its pictures replace urls. makingGridView then gets a
	 * view-only adapter and a new item listener, and the submit area is hidden. That adapter and
	 * listener stay in place until initView runs again. With no review yet, the submit area is
	 * shown and wired to onClick.
	 */
	public void clickMakingBtn(){
		makingBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_pressed));
		makingBtn.setTextColor(getResources().getColor(R.color.blue_background));
		answerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
		answerBtn.setTextColor(getResources().getColor(R.color.black));
		contentLay.setVisibility(View.GONE);
		makingLay.setVisibility(View.VISIBLE);
		makingText.setVisibility(View.VISIBLE);
		rightView.setVisibility(View.VISIBLE);
		if(StringTool.isNotNull(studentBean.reviewingContent) || StringTool.isNotNull(studentBean.reviewingPicture)){

			makingText.setText(studentBean.reviewingContent);
			makingText.setEnabled(false);

			String picUrl = "/exercise/downAttach";
			if(StringTool.isNotNull(studentBean.reviewingPicture)){
				CommonTool.showLog("studentBean.answerPic ------- " + studentBean.reviewingPicture);
				// Ids are comma-separated. Each id becomes a full-image URL, and a thumbnail URL
				// whose id is prefixed with "LS". For example, "12,34" gives two pictures whose
				// thumbnails use LS12 and LS34.
				String[]  picArray = studentBean.reviewingPicture.split(",");
				if(picArray != null){
					urls.clear();
					oldSize  = picArray.length;
					for(int i=0;i<picArray.length;i++){
						MyPic pic = new MyPic();
						String picUrlStr = "http://app.school.example:8891/magus" + picUrl + "?params={\"token\":\""+GlobalParams.getUserPassword()+"\",\"pictureId\":\"" + picArray[i] + "\"}";
						CommonTool.showLog("pictureId ------- " + picArray[i]);
						pic.uri = Uri.parse(picUrlStr);
						pic.thumbnailUri = Uri.parse("http://app.school.example:8891/magus" + picUrl + "?params={\"token\":\""+GlobalParams.getUserPassword()+"\",\"pictureId\":\"LS" + picArray[i] + "\"}");

						urls.add(pic);
					}
				}
			} else {
				urls.clear();
			}
			gridadapter = new MyGridImgAdapter(this, urls);
			makingGridView.setAdapter(gridadapter);
			makingGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Guards against an empty list before indexing by the tapped position.
					if(urls.size()>0 && urls.get(arg2) != null){
						Intent intent = new Intent(StudentExerciseDetailActivity.this,ShowImageActivity.class);
						intent.putExtra("url", urls.get(arg2).uri.toString());
						startActivity(intent);
					}
				}
			});
			rightView.setVisibility(View.GONE);
			rightView.setOnClickListener(null);
		} else {
			rightView.setVisibility(View.VISIBLE);
			rigntBtn.setVisibility(View.VISIBLE);
			rigntBtn.setText("提交");
			rightView.setOnClickListener(this);
		}
	}

	/**
	 * Switches to the content tab, which never submits, so the right-hand action is hidden and
	 * unhooked. The title, content and exercise pictures are loaded from studentBean into
	 * titleText, infoText and urls for showGridView.
	 */
	public void clickAnswerBtn(){
		rightView.setVisibility(View.GONE);
		rightView.setOnClickListener(null);
		
		answerBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_pressed));
		answerBtn.setTextColor(getResources().getColor(R.color.blue_background));
		makingBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.teacher_btn_unpress));
		makingBtn.setTextColor(getResources().getColor(R.color.black));
		contentLay.setVisibility(View.VISIBLE);
		makingLay.setVisibility(View.GONE);
		// With no student, the tab shows an empty content label and an empty grid.
		if(studentBean == null){
			urls.clear();
			infoText.setText("内容:");
			gridadapter = new MyGridImgAdapter(this, urls);
			showGridView.setAdapter(gridadapter);
		} else {
			if(StringTool.isNotNull(studentBean.exerciseTitle)){
				titleText.setText("标题:" + studentBean.exerciseTitle);
			}
			if(StringTool.isNotNull(studentBean.exerciseContent)){
				infoText.setText("内容:" + studentBean.exerciseContent);
			} else {
				infoText.setText("内容:");
			}
			String picUrl = "/exercise/downAttach";
			if(StringTool.isNotNull(studentBean.exercisePicture)){
				CommonTool.showLog("studentBean.answerPic ------- " + studentBean.exercisePicture);
				String[]  picArray = studentBean.exercisePicture.split(",");
				if(picArray != null){
					oldSize  = picArray.length;
					urls.clear();
					for(int i=0;i<picArray.length;i++){
						MyPic pic = new MyPic();
						String picUrlStr = "http://app.school.example:8891/magus" + picUrl + "?params={\"token\":\""+GlobalParams.getUserPassword()+"\",\"pictureId\":\"" + picArray[i] + "\"}";
						CommonTool.showLog("pictureId ------- " + picArray[i]);
						pic.uri = Uri.parse(picUrlStr);
						pic.thumbnailUri = Uri.parse("http://app.school.example:8891/magus" + picUrl + "?params={\"token\":\""+GlobalParams.getUserPassword()+"\",\"pictureId\":\"LS" + picArray[i] + "\"}");
						urls.add(pic);
					}
				}
			} else {
				urls.clear();
			}
			gridadapter = new MyGridImgAdapter(this, urls);
			showGridView.setAdapter(gridadapter);
		}

	}
	
	
	/**
	 * Sends the review text plus every file in filenames as "picture" parts; the reply comes back
	 * as handler code 2.
	 */
	private void postReview(String reviewingContent) {
		showProgress();
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("exerciseId", studentBean.exerciseId);
		params.put("reviewingContent", reviewingContent);
		NetParam netParam = new NetParam(this, "/exercise/exerciseReviewing", params, filenames, handler, 2,"picture");
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

	public void titlebuttonclick(View v){
		if(v.getId() == R.id.left_view){
			// RESULT_OK is set before finishing on the left title button.
			this.setResult(RESULT_OK);
			this.finish();
		}
	}

	/**
	 * Callback from MyPostGridAdapter with the tapped position. An entry without a bitmap has its
	 * URI's last path segment recorded (".../abc.jpg" gives "abc.jpg") and oldSize reduced. An
	 * entry with a bitmap has the bitmap recycled and the file at the same index removed from
	 * filenames.
	 */
	@Override
	public void deletePic(int position) {
		MyPic pic = makingUrls.get(position);
		if(pic.bmp == null) {
			String temp = pic.uri.toString();
			HashMap<String, String> map = new HashMap<String, String>();
			int httpPosition = temp.lastIndexOf("/") + 1;
			String delFileName = temp.substring(httpPosition);
			map.put("delFileName", delFileName);
			delFileNameList.add(map);
			oldSize --;
		} else {
			pic.bmp.recycle();
			filenames.remove(position);
		}
		makingUrls.remove(position);
		makingAdapter.notifyDataSetChanged();
	}

	/**
	 * Wires the three popup choices to onClick. It also sets the editable grid's item listener,
	 * which clickMakingBtn later replaces when a review already exists.
	 */
	private void setListener() {
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
		makingGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Only the position one past the last picture reacts. At 6 or more picked files, a
				// toast shows instead of the popup.
				if (arg2 == makingUrls.size()) {
					if (filenames.size() >= 6) {
						UiTool.showToast(StudentExerciseDetailActivity.this, "一次最多上传6张图片");
					} else {
						UiTool.hideKeyboard(StudentExerciseDetailActivity.this);
						ll_popup.startAnimation(AnimationUtils.loadAnimation(StudentExerciseDetailActivity.this, R.anim.activity_translate_in));
						pop.showAtLocation(root_view, Gravity.BOTTOM, 0, 0);
					}
				}
			}
		});
	}

	/**
	 * The camera branch registers the written file with the media store and reads back its DATA
	 * path. It then loads a resized bitmap from that path, and appends the path's file to
	 * filenames after the bitmap step.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CommonTool.showLog("IMAGE_CODE == 2  requestCode === " + requestCode);
		switch (requestCode) {
			case TAKE_PICTURE:
				if (resultCode == RESULT_OK) {
					File imageFile = new File(Environment.getExternalStorageDirectory() + "/temp/" + fileName);
					try {
						 // Failures in inserting or querying are caught by the outer catch, so
						 // nothing is added for that photo.
						 Uri iurl = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), imageFile.getAbsolutePath(), null, null));
						 String path = "";
						 String[] proj = { MediaStore.Images.Media.DATA };
						 Cursor cursor = this.managedQuery(iurl, proj, null, null, null);
						 // Without a cursor, the URI's own path is used as the file path.
						 if (cursor != null) {
							 int photocolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
							 cursor.moveToFirst();
							 path = cursor.getString(photocolumn);
						 } else {
							 path = iurl.getPath();
						 }
						try {
							// An IOException here skips adding the bitmap entry, but execution
							// continues to the file append below.
							Bitmap bm = CommonTool.revitionImageSize(path);
							MyPic pic = new MyPic();
							pic.bmp = bm;
							makingUrls.add(pic);
							makingAdapter.notifyDataSetChanged();
						} catch (IOException e) {
							e.printStackTrace();
						}

						tempFile = new File(path);
						filenames.add(tempFile);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// The gallery branch resolves the picked URI to a file path the same way, then loads
			// the bitmap and appends both the picture and its file.
			case IMAGE_CODE:
				if (resultCode == RESULT_OK && data != null) {
					Uri uri = data.getData();
					String path = "";
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = this.managedQuery(data.getData(), proj, null, null, null);
					if (cursor != null) {
						int photocolumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(photocolumn);
					} else {
						path = uri.getPath();
					}
					try {
						Bitmap bm = UiTool.loadBitmap(path);
						MyPic pic = new MyPic();
						pic.bmp = bm;
						 makingUrls.add(pic);
						 makingAdapter.notifyDataSetChanged();
						tempFile = new File(path);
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
	
	/**
	 * Recycles every bitmap still held in either picture list, skipping any already recycled, for
	 * example by deletePic.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (int i = 0; i < urls.size(); i++) {
			MyPic pic = urls.get(i);
			if (pic.bmp != null && !pic.bmp.isRecycled()) {
				pic.bmp.recycle();
			}
		}

		urls.clear();
		
		for (int i = 0; i < makingUrls.size(); i++) {
			MyPic pic = makingUrls.get(i);
			if (pic.bmp != null && !pic.bmp.isRecycled()) {
				pic.bmp.recycle();
			}
		}

		makingUrls.clear();
	}
	/**
	 * Receives every request's result, keyed by the code passed to NetParam. handleFirst closes
	 * the progress indicator that each request method opens.
	 */
	public BaseHandler handler = new BaseHandler(StudentExerciseDetailActivity.this) {
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
				case 1:
				try{
					JSONObject   json = new JSONObject(detail);
					boolean isSuccess = json.getBoolean("isSuccess");
					if(isSuccess){
					// Updating the score locally makes a later tap on the bottom button show the
					// already-scored toast instead of the dialog.
					studentBean.score = postedScore;
					UiTool.showToast(StudentExerciseDetailActivity.this,"提交评分成功");
					}else{
					UiTool.showToast(StudentExerciseDetailActivity.this,"提交评分失败");
					}
				}catch(Exception  e){
					e.printStackTrace();
				}
				break;

				case 2:
				try{
					JSONObject   json = new JSONObject(detail);
					boolean isSuccess = json.getBoolean("isSuccess");
					if(isSuccess){
						UiTool.showToast(StudentExerciseDetailActivity.this,"提交批阅成功");
						// Reloads the detail (code 4), which then shows the saved review read-only
						// on the review tab.
						getStudentDetail();
					} else{
						UiTool.showToast(StudentExerciseDetailActivity.this,"提交批阅失败");
					}
				}catch(Exception  e){
					e.printStackTrace();
				}
				break;
				case 3:
				// The list is replaced by the returned page, and initData recomputes the
				// "(n/size)" position.
				listBean.clear();
				ArrayList<ExerciseStudentBean> temp = (ArrayList) JsonTool.paraseObject(detail,
						new TypeToken<ArrayList<ExerciseStudentBean>>() {
						}.getType());

				listBean.addAll(temp);
				initData();
				break;
				// The fetched detail replaces studentBean. The list is then requested again, the
				// review tab is shown, and the header is refreshed.
				case 4:
					studentBean = (ExerciseStudentBean) JsonTool.paraseObject(detail,
							new TypeToken<ExerciseStudentBean>() {
							}.getType());
					getStudentListData();
					clickMakingBtn();
					initData();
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

	/**
	 * The filter comes from exerciseListBean plus the page, rows and isReviewing fields; the reply
	 * is handled as code 3.
	 */
	private void getStudentListData(){
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("page", page);
		params.put("rows", rows);
		params.put("isReviewing", isReviewing);

		params.put("node", exerciseListBean.node);
		params.put("subjectCode", exerciseListBean.subjectCode);
		params.put("week", exerciseListBean.weekDay);

		params.put("studyWeek", exerciseListBean.studyWeek);
		NetParam netParam = new NetParam(StudentExerciseDetailActivity.this,
				"/exercise/queryExerciseStudent", params, handler, 3);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

	/**
	 * Requests the current student's detail by exerciseId; the reply is handled as code 4.
	 */
	private void getStudentDetail(){
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("exerciseId", studentBean.exerciseId);
		NetParam netParam = new NetParam(StudentExerciseDetailActivity.this,
				"/exercise/queryExerciseInfoByTeacher", params, handler, 4);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}
	// 监听手势向左或者向右滑动获取不同学生的习题
	private float xDown;
	/**
	 * Raw screen coordinates of the gesture start and its latest move; the differences give the
	 * swipe distance.
	 */
	private float xMove;
	private float yDown;
	private float yMove;
	private VelocityTracker mVelocityTracker;
	/**
	 * Limits each gesture to a single student change; it is set after a switch and cleared on
	 * ACTION_UP.
	 */
	private boolean isExcuted = false;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		createVelocityTracker(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDown = ev.getRawX();
				yDown = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				xMove = ev.getRawX();
				yMove = ev.getRawY();
				int distanceX = (int) (xMove - xDown);
				int distanceY = (int) (yMove - yDown);

				int ySpeed = getScrollVelocity();

				CommonTool.showLog("xDown == " + xDown+ " xMove == " + xMove+ " distanceX == " + distanceX);
				// A right swipe selects the previous student. It needs more than 50 px rightward,
				// under 100 px vertical drift and under 1000 px/s vertical speed. For example, a
				// move from x=100 to x=160 with 20 px drift gives distanceX 60 and passes.
				if(distanceX > XDISTANCE_MIN && (distanceY < YDISTANCE_MIN && distanceY > -YDISTANCE_MIN) && (ySpeed < YSPEED_MIN)){
						CommonTool.showLog("1 1111 ====== " + listBean.size());
						if(listBean.size() > 0){
							int dex = getIndexOf(studentBean);
							CommonTool.showLog("dex1 ====== " + dex + " isExcuted == " + isExcuted +" page  == " + page + "  size == " + listBean.size());
							// dex is -1 when the shown student is not in the loaded page, for
							// example right after a page change, so the last entry of the page is
							// chosen.
							if(dex < 0){
								studentBean = listBean.get(listBean.size() - 1);
								CommonTool.showLog("studentBean ===== " + studentBean.studentName);
								initView();
								initData();
							} else if(dex == 0 && !isExcuted){
								if(page > 0){
									page--;
									getStudentListData();
								} else {
									UiTool.showToast(this, "已是第一条");
								}
							} else if(dex > 0 && dex < listBean.size() && !isExcuted){
								studentBean = listBean.get(dex -1 );
								CommonTool.showLog("studentBean ===== " + studentBean.studentName);
								initView();
								initData();
							}

							// Set after any branch, so later MOVE events in the same gesture
							// cannot step again.
							isExcuted = true;
						}

				}

				// A left swipe selects the next student. At the last entry, page is incremented
				// and reloaded, and the following left swipe finds dex -1 and takes the new page's
				// first entry.
				if(distanceX < -XDISTANCE_MIN && (distanceY < YDISTANCE_MIN && distanceY > -YDISTANCE_MIN) && (ySpeed < YSPEED_MIN)){
					CommonTool.showLog("2 1111 ====== " + listBean.size());

						if(listBean.size() > 0) {
							int dex = getIndexOf(studentBean);
							CommonTool.showLog("dex2 ====== " + dex + " isExcuted == " + isExcuted);
							if (dex >= 0) {
								if (!isExcuted) {
									isExcuted = true;
									if (dex < listBean.size() - 1) {
										studentBean = listBean.get(dex + 1);
										CommonTool.showLog("studentBean ===== " + studentBean.studentName);
										initView();
										initData();
									} else {
										page++;
										getStudentListData();
									}
								}
							} else if (dex == -1 && !isExcuted) {
								isExcuted = true;
								studentBean = listBean.get(0);
								initView();
								initData();
							}
						}

				}
				break;
			// The finger is lifted, so the one-switch flag is cleared and the velocity tracker is
			// released.
			case MotionEvent.ACTION_UP:
				isExcuted  = false;
				CommonTool.showLog(" isExcuted == " + isExcuted);
				recycleVelocityTracker();
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Distances are in pixels; the speed is in pixels per second, because getScrollVelocity
	 * computes over 1000 ms.
	 */
	private static final int XDISTANCE_MIN = 50;    // X轴滑动的最短距离
	private static final int YDISTANCE_MIN = 100;   // Y轴允许的最大偏移
	private static final int YSPEED_MIN = 1000;    // Y轴滑动速度的上限

	/**
	 * Creates the tracker lazily on the first event of a gesture and feeds it every event.
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}
	/**
	 * Returns the absolute vertical velocity in pixels per second, so fast vertical flings are
	 * rejected as swipes.
	 */
	private int getScrollVelocity() {
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity=(int)mVelocityTracker.getYVelocity();
		return Math.abs(velocity);
	}

	/**
	 * Called by CourseDialog with the entered score. The score is kept in postedScore so a
	 * successful code 1 reply can apply it locally.
	 */
	@Override
	public void postScore(String score) {
		showProgress();
		Map<String,Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("exerciseId", studentBean.exerciseId);
		postedScore = score;
		params.put("score", score);
		NetParam netParam = new NetParam(this, "/exercise/exerciseScore", params,handler, 1);
		NetConnect netConnect = new NetConnect();
		netConnect.addNet(netParam);
	}

	/**
	 * Matches on studentCard and returns the first equal index. It returns -1 when the bean is
	 * null, its card is empty, or no entry matches.
	 */
	private int getIndexOf(ExerciseStudentBean studentBean){
		int index = -1;
		if(studentBean != null){
			for (int i = 0; i < listBean.size(); i++) {
				if(listBean.get(i) != null && StringTool.isNotNull(studentBean.studentCard) && StringTool.isNotNull(listBean.get(i).studentCard) && studentBean.studentCard.equals(listBean.get(i).studentCard)){
					index = i;
					break;
				}
			}
		}
		return index;
	}
}

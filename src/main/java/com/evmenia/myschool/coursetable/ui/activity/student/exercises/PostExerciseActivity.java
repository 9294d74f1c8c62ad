/*
 * Lets a student write or edit a text answer with pictures for one class session and submit it to
 * the server. onCreate builds a CourseBean from the intent extras and calls checkPost to ask for
 * any saved answer. The handler's case 3 stores the reply and runs initData, which fills the form,
 * loads saved pictures as URIs and turns off editing when the deadline has passed or the answer is
 * under review. New pictures come from the camera or gallery in onActivityResult and are added to
 * urls and filenames together. postData sends the text, the new files and the ids of removed saved
 * pictures, and the handler closes the screen on success.
 */
package com.evmenia.myschool.coursetable.ui.activity.student.exercises;

import android.annotation.SuppressLint;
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
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.MyPic;
import com.evmenia.common.entity.course.ExerciseBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.common.ui.ShowImageActivity;
import com.evmenia.userself.ui.adapter.MyPostGridAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PostExerciseActivity extends BaseActivity implements View.OnClickListener,MyPostGridAdapter.DeletePicImp{
	private CourseBean course;
	private TextView tipText;
	private LinearLayout rightView;
	private Button rightBtn;
	private GridView gridView;
	private MyPostGridAdapter adapter;
	private RelativeLayout parent;
	private PopupWindow pop;
	private LinearLayout ll_popup;
	private View view, root_view;
	private static final int TAKE_PICTURE = 1;
	private static final int IMAGE_CODE = 2;
	private File tempFile;
	private String fileName;
	private EditText nameText,infoText;
	private TextView sumbitBtn;
	/**
	 * New picture files only, in the order they were added; they line up with the entries of urls
	 * after the first oldSize ones.
	 */
	private ArrayList<File> filenames = new ArrayList<File>();
	/**
	 * Grid data: pictures already saved on the server come first (uri set, bmp null), then new
	 * local pictures (bmp set).
	 */
	private ArrayList<MyPic> urls = new ArrayList<MyPic>();
	/**
	 * Ids of saved pictures the user removed, sent as removedPicture on submit.
	 */
	private ArrayList<String> delFileNameList = new ArrayList<String>();
	/**
	 * Number of saved server pictures at the front of urls; deletePic uses it to map a grid
	 * position to an index in filenames.
	 */
	private int oldSize = 0;
	/**
	 * Gates submitting and adding pictures; initData clears it when the deadline has passed or the
	 * answer is under review.
	 */
	private boolean isSumbit = true;
	private boolean isEdit = false;
	private String showTime;
	String node,subjectName,exerciseTitle,week,address,studyWeek,teacherName,subjectCode;
	private String endTime,isRush;
	private ExerciseBean exerciseBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_exercise);
		// fileName must survive recreation while the camera app is open, because onActivityResult
		// rebuilds the captured file's path from it.
		if (savedInstanceState != null) {
			fileName = savedInstanceState.getString("fileName");
		}
        node = getIntent().getStringExtra("node");
        subjectName = getIntent().getStringExtra("subjectName");
        exerciseTitle = getIntent().getStringExtra("exerciseTitle");
        address = getIntent().getStringExtra("address");
        studyWeek = getIntent().getStringExtra("studyWeek");
        teacherName = getIntent().getStringExtra("teacherName");
        subjectCode = getIntent().getStringExtra("subjectCode");
        week = getIntent().getStringExtra("week");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // Only non-empty extras are copied, so a missing extra leaves the CourseBean's own default
        // for that field.
        course = new CourseBean();
        if(StringTool.isNotNull(subjectCode)){
        	course.subjectCode = subjectCode;
        }
        if(StringTool.isNotNull(node)){
        	course.node = node;
        }
        if(StringTool.isNotNull(subjectName)){
        	course.subjectName = subjectName;
        }
        if(StringTool.isNotNull(address)){
        	course.address = address;
        }
        if(StringTool.isNotNull(studyWeek)){
        	course.studyWeek = studyWeek;
        }
        if(StringTool.isNotNull(teacherName)){
        	course.teacherName = teacherName;
        }
        if(StringTool.isNotNull(week)){
        	course.weekDay = week;
        }
        // checkPost only queues a request; initData, run from the reply, uses views set up by
        // initView, so the reply must be handled after initView has run.
        checkPost();
        initView();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("fileName", fileName);
	}

	private void initView(){
		root_view = findViewById(R.id.root_view);
		view = LayoutInflater.from(this)
				.inflate(R.layout.item_camera_popupwindows, null);
		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop = new PopupWindow(this);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		tipText = (TextView) findViewById(R.id.tip_text);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new MyPostGridAdapter(this, urls, this);
		gridView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		setListener();
		((TextView) findViewById(R.id.tv_common_title)).setText("课后习题");
		nameText = (EditText) findViewById(R.id.postedTitleEt);
		if(StringTool.isNotNull(exerciseTitle)){
			nameText.setText(exerciseTitle);
		}else{
			// With no title passed in, one is built from the course fields that are present, e.g.
			// subjectName "Math", studyWeek "3", weekDay "2", node "5" give "Math第3周星期2第5节课".
			exerciseTitle = "";
			if(StringTool.isNotNull(course.subjectName)){
				exerciseTitle = course.subjectName;
			}
			if(StringTool.isNotNull(course.studyWeek)){
				exerciseTitle += "第" + course.studyWeek + "周";
			}
			if(StringTool.isNotNull(course.weekDay)){
				exerciseTitle += "星期" + course.weekDay;
			}
			if(StringTool.isNotNull(course.node)){
				exerciseTitle += "第" + course.node + "节课";
			}
			nameText.setText(exerciseTitle);
		}
        
		infoText = (EditText) findViewById(R.id.postedContentEt);
		sumbitBtn = (TextView) findViewById(R.id.post_btn);
		sumbitBtn.setOnClickListener(this);
	}
	
	private void initData(){
		// The period is treated as closed only when isRush is "1" and time1 is exactly "00:00:00";
		// both checks must match.
		if(StringTool.isNotNull(isRush) && "1".equals(isRush) && StringTool.isNotNull(endTime) && endTime.equals("00:00:00")){
			isSumbit = false;
			sumbitBtn.setBackgroundColor(getResources().getColor(R.color.post_exercise_gray_color));
		}
		if(exerciseBean!=null){
			// Any saved content or picture means an answer already exists, so the screen switches
			// to edit mode even if the intent said otherwise.
			if(StringTool.isNotNull(exerciseBean.exerciseContent) || StringTool.isNotNull(exerciseBean.exercisePicture)){
				isEdit = true;
			}
			if(StringTool.isNotNull(exerciseBean.exerciseTitle)){
				nameText.setText(exerciseBean.exerciseTitle);
			}
			
			if(StringTool.isNotNull(exerciseBean.exerciseContent)){
				infoText.setText(exerciseBean.exerciseContent);
			}
			if(StringTool.isNotNull(exerciseBean.isReviewing) && "1".equals(exerciseBean.isReviewing)){
				tipText.setVisibility(View.GONE);
				isSumbit = false;
				sumbitBtn.setBackgroundColor(getResources().getColor(R.color.post_exercise_gray_color));
			}
			String picUrl = "/exercise/downAttach";
			if(StringTool.isNotNull(exerciseBean.exercisePicture)){
				// exercisePicture is a comma-separated list of picture ids; each non-empty id
				// becomes a download URL, and the thumbnail uses the same id with an "LS" prefix.
				String[] all = exerciseBean.exercisePicture.split(",");
				if(all!=null){
					urls.clear();
					// oldSize counts every split entry, including empty ones that are skipped
					// below.
					oldSize = all.length;
					for(int i=0;i<all.length;i++){
						if(StringTool.isNotNull(all[i])){
							MyPic pic = new MyPic();
							String picUrlStr = "http://app.school.example:8891/magus" + picUrl + "?params={\"token\":\"" + GlobalParams.getUserPassword()
									+ "\",\"pictureId\":\"" + all[i] + "\"}";
							CommonTool.showLog("picUrl ------- pictureId " + all[i]);
							pic.uri = Uri.parse(picUrlStr);
							pic.thumbnailUri = Uri.parse("http://app.school.example:8891/magus" + picUrl + 
									"?params={\"token\":\"" + GlobalParams.getUserPassword() + "\",\"pictureId\":\"LS" + all[i] + "\"}");
							urls.add(pic);
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
			tipText.setVisibility(View.GONE);
			if(isEdit){
				((TextView) findViewById(R.id.tv_common_title)).setText("编辑习题");
			}else{
				if(StringTool.isNotNull(showTime)){
					tipText.setVisibility(View.VISIBLE);
					// time0 is a remaining-time text; the all-zero value is shown as the period
					// having ended instead of a countdown.
					if(showTime.equals("0天0小时0分")){
						tipText.setText("课后习题提交时间已经结束");
					}else{
						tipText.setText("课后习题将在" + showTime + "后结束");
					}
				}
			}
			
			// Fields are locked after all branches so both the deadline and the review cases make
			// the form read-only.
			if(!isSumbit){
				nameText.setEnabled(false);
				infoText.setEnabled(false);
			}
		}
	}
	
	private void checkPost(){
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		// The four course fields pick out one class session; the reply arrives in the handler with
		// request code 3.
		params.put("subjectCode", course.subjectCode);
		params.put("node", course.node);
		params.put("week", course.weekDay);
		params.put("studyWeek", course.studyWeek);
		NetParam netParam = new NetParam(this,
				"/exercise/queryExerciseAnswerByStudent", params, handler, 3);
		netConnect.addNet(netParam);
	}
	
	public BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			// The request codes are 1 for saveAfterExercise, 2 for a delete reply and 3 for
			// queryExerciseAnswerByStudent.
			switch (returnCode) {
			case 1:
				try {
					JSONObject json = new JSONObject(detail);
					boolean isSuccess = json.getBoolean("isSuccess");
					// On success RESULT_OK is set before finish so the calling screen can tell the
					// answer changed.
					if (isSuccess) {
						UiTool.showToast(PostExerciseActivity.this, "提交解答成功");
						setResult(RESULT_OK);
						finish();
					} else {
						UiTool.showToast(PostExerciseActivity.this, "提交解答失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					JSONObject json = new JSONObject(detail);
					boolean isSuccess = json.getBoolean("isSuccess");
					if (isSuccess) {
						UiTool.showToast(PostExerciseActivity.this, "删除解答成功");
						setResult(RESULT_OK);
						finish();
					} else {
						UiTool.showToast(PostExerciseActivity.this, "删除解答失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case 3:
				try {
					CommonTool.showLog("detail -- " + detail);
					JSONObject jsonObject = new JSONObject(detail);
					// Keys are tested on the raw text before reading so an absent exerciseInfo,
					// time0 or time1 leaves the field as it was instead of throwing.
					if (detail.contains("exerciseInfo")) {
						Object objBean = jsonObject.get("exerciseInfo");
						if (objBean != null) {
							exerciseBean = (ExerciseBean) JsonTool.paraseObject(objBean.toString(),
									new TypeToken<ExerciseBean>() {
									}.getType());
						}
					}
					if (detail.contains("time0")) {
						showTime = jsonObject.getString("time0");
					}
					if (detail.contains("time1")) {
						endTime = jsonObject.getString("time1");
					}
					// isRush is read with no presence test, so a reply without it throws into the
					// catch and initData does not run.
					isRush = jsonObject.getString("isRush");
					initData();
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
			// Closes the progress dialog opened by checkPost or postData.
			closeProgress();
		}
	};
	private void postData(){
		showProgress();
		String delePicStr = "";
		// Joins the removed ids with commas: ["a","b"] becomes ",a,b", then dropping the first
		// character gives "a,b"; an empty list gives "".
		for(int i=0;i<delFileNameList.size();i++){
			delePicStr += "," + delFileNameList.get(i);
		}
		if(StringTool.isNotNull(delePicStr)){
			delePicStr = delePicStr.substring(1, delePicStr.length());
		}
		
		CommonTool.showLog("delePicStr ---- " + delePicStr);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("subjectCode", course.subjectCode);
		params.put("subjectName", course.subjectName);
		params.put("node", course.node);
		params.put("week", course.weekDay);
		params.put("studyWeek", course.studyWeek);
		String infoStr =  "" + nameText.getText();
		params.put("exerciseTitle", infoStr);
		infoStr = "" + infoText.getText();
		params.put("exerciseContent", infoStr);
		params.put("teacherName", course.teacherName);
		params.put("address", course.address);
		params.put("removedPicture", delePicStr);
		// The saved picture list is sent as it was loaded, next to removedPicture.
		if(exerciseBean!=null && StringTool.isNotNull(exerciseBean.exercisePicture)){
			params.put("exercisePicture", exerciseBean.exercisePicture);
		}
		// New files in filenames are uploaded under the field name "picture", and the reply is
		// handled as request code 1.
		NetParam netParam = new NetParam(this,"/exercise/saveAfterExercise",
				params, filenames, handler, 1, "picture");
		netConnect.addNet(netParam);
	}
	
	private void deleteData(){
	}
	

	
	private void setListener() {
		view.findViewById(R.id.item_popupwindows_camera)
				.setOnClickListener(this);
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(
				this);
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(
				this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to urls.size() is the cell past the last picture, used to add
				// one; smaller positions open the picture.
				if (position == urls.size()) {
					// The limit of six counts only new files in filenames, not pictures already
					// saved on the server.
					if(filenames.size()<6){
						if(isSumbit){
							UiTool.hideKeyboard(PostExerciseActivity.this);
							ll_popup.startAnimation(AnimationUtils.loadAnimation(PostExerciseActivity.this, R.anim.activity_translate_in));
							pop.showAtLocation(root_view, Gravity.BOTTOM,  0, 0);
						}
					}else{
						UiTool.showToast(PostExerciseActivity.this, "一次最多上传6张图片");
					}
				} else {
					// New pictures have only a bitmap and no uri, so tapping them does nothing.
					if(urls.get(position).uri!=null){
						Intent it = new Intent(PostExerciseActivity.this,com.evmenia.common.ui.ShowImageActivity.class );
						it.putExtra("url", urls.get(position).uri.toString());
						startActivity(it);
					}
				}
			}
		});
	}

	@SuppressLint("SdCardPath")
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.item_popupwindows_camera) {
			if (Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
				try {
					// A millisecond timestamp gives each capture its own file in the temp folder;
					// the name is kept in a field for onActivityResult.
					fileName = String.valueOf((System.currentTimeMillis() + ".JPEG"));
					File dir = new File(Environment.getExternalStorageDirectory() + "/temp");
					if (!dir.exists()) {
						dir.mkdirs();
					}
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File f = new File(dir,fileName);
					Uri u = Uri.fromFile(f);
					intent.putExtra("orientation", 0);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, u);// 指定拍照存储路径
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
		} else if (v.getId() == R.id.item_popupwindows_Photo) {

			Intent intent_photo = new Intent(Intent.ACTION_PICK, null);
			intent_photo.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
			startActivityForResult(intent_photo, IMAGE_CODE);
			pop.dismiss();
			ll_popup.clearAnimation();
		} else if (v.getId() == R.id.parent || v.getId() == R.id.item_popupwindows_cancel) {
			pop.dismiss();
			ll_popup.clearAnimation();
		} else if (v.getId() == R.id.right_view) {
			deleteData();
		} else if (v.getId() == R.id.post_btn) {
			if(isSumbit){
				// Submitting needs a subject code, since it picks out the course on the server;
				// without one the tap is ignored.
				if(course!=null && StringTool.isNotNull(course.subjectCode)){
					postData();
				}
			}else{
				UiTool.showToast(PostExerciseActivity.this, "提交答案已经超时");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == RESULT_OK) {
				
				// The camera wrote to the file named in EXTRA_OUTPUT, so the same folder and
				// fileName rebuild its path.
				File f = new File(Environment.getExternalStorageDirectory() + "/temp/"+ fileName);
				try {
					// The captured file is added to the media store, and its DATA column gives the
					// file path; the URI's own path is used if the query returns no cursor.
					Uri uri1 = Uri.parse(MediaStore.Images.Media.insertImage(
							getContentResolver(), f.getAbsolutePath(), null,
							null));
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri1, proj, null, null, null);
					String path;
					if (cursor != null) {
						int photocolumn = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(photocolumn);
					}else {
						path = uri1.getPath();
					}
					try {
						Bitmap bm = CommonTool.revitionImageSize(path);
						MyPic pic = new MyPic();
						pic.bmp = bm;
						// urls and filenames are extended together so a new picture's grid
						// position minus oldSize stays its index in filenames.
						urls.add(pic);
						tempFile = new File(path);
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
			if (resultCode == RESULT_OK) {
				// A gallery result with no data intent is ignored, leaving the lists unchanged.
				if (data == null) {
					return;
				}
				Uri uri1 = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				String path;
				Cursor cursor = managedQuery(data.getData(), proj, null, null,
						null);
				if (cursor != null) {
					int photocolumn = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					path = cursor.getString(photocolumn);
				}else {
					path = uri1.getPath();
				}
				try {
					Bitmap bm = UiTool.loadBitmap(path);
					MyPic pic = new MyPic();
					pic.bmp = bm;
					urls.add(pic);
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

	@Override
	protected void onResume() {
		// onActivityResult runs before onResume, so this refresh shows pictures just added there.
		adapter.notifyDataSetChanged();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only new pictures own bitmaps; saved ones have bmp null and are skipped.
		for(int i=0;i<urls.size();i++){
			MyPic pic = urls.get(i);
			if(pic.bmp!=null && !pic.bmp.isRecycled()){
				pic.bmp.recycle();
			}
		}
		urls.clear();
	}
	
	@Override
	public void deletePic(int position) {
		MyPic pic = urls.get(position);
		if(pic.bmp==null){//已存在的图片
			// Takes the id from a saved picture's URL: for …"pictureId":"abc"}, the last colon
			// plus two characters starts at abc"}, and dropping the last two characters leaves
			// abc.
			String temp = pic.uri.toString();
			Map<String, String> map = new HashMap<String, String>();
			int httpPosition = temp.lastIndexOf(":") + 2;
			String delFileName = temp.substring(httpPosition);
			delFileName = delFileName.substring(0, delFileName.length()-2);
			map.put("delFileName",delFileName);
			delFileNameList.add(delFileName);
			// One fewer saved picture at the front keeps later new pictures aligned with
			// filenames.
			oldSize--;
		}else{//新建的图片
			pic.bmp.recycle();
			// Example: with oldSize 2 and urls [s0, s1, n0, n1], deleting position 3 removes
			// filenames index 1.
			filenames.remove(position - oldSize);
		}
		urls.remove(position);
		adapter.notifyDataSetChanged();

	}
	
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}
}

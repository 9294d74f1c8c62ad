/*
 * Shows one course's details. initView reads the class code and source from the Intent, binds the
 * views and, when a code is present, asks the server for the details. The reply reaches handler
 * under request code 1. parseDate copies it into the activity's fields and rebuilds timeList and
 * studentList, then initData draws them. Source "0" offers deletion through a confirmation dialog
 * and deleteCourse, whose reply returns RESULT_OK to the caller; the edit entry appears only when
 * the server sets isEditer to "1".
 */
package com.evmenia.myschool.newcoursetable.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.corporation.utils.Util;
import com.evmenia.myschool.newcoursetable.config.CourseConfig;
import com.evmenia.myschool.newcoursetable.entity.AddCourseBean;
import com.evmenia.myschool.newcoursetable.entity.AddCourseDateBean;
import com.evmenia.myschool.newcoursetable.entity.CourseBean;
import com.evmenia.myschool.newcoursetable.entity.StudentBean;
import com.evmenia.myschool.newcoursetable.ui.view.CourseTableDialog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程详情
 */
public class CourseDetailsActivity  extends BaseActivity {
	/**
	 * Edit entry in the title bar; initData shows it and attaches listener only when isEditer is
	 * "1", otherwise it hides it and removes the listener.
	 */
	private LinearLayout rightView;
	private Button rightBtn;
	private TextView deleteBtn;
	private TextView weekdayText;
	private TextView courseNameText;
	private TextView nodeText;
	private TextView addressText;
	private TextView studentNumText;
	private TextView teacherNameText;
	private LinearLayout studentLay;
	private LinearLayout moreTimeLay;
	private LinearLayout studentListLay;
	/**
	 * Created once in initView and reused for every delete confirmation, so it exists before the
	 * delete button can be clicked.
	 */
	private CourseTableDialog dialog ;
	
	//数据
	private String subjectClassCode = "";
	/**
	 * Read from the Intent and sent with the details request; "0" shows the delete button instead
	 * of the student-list entry.
	 */
	private String subjectSource = "";
	
	/**
	 * studentCount, isEditer, subjectClassDepicts and teacherName are filled by parseDate and read
	 * by initData; while a value is empty, the matching view keeps its layout text.
	 */
	private String studentCount = "";
	private String isEditer = "";
	private String subjectClassDepicts = "";
	private String weekDayStr = "";
	private String nodeStr = "";
	private String classRoom = "";
	private String teacherName = "";
	
	/**
	 * Replaced as a whole by parseDate with the parsed list; initData shows avatars for at most
	 * its first seven entries.
	 */
	private ArrayList<StudentBean> studentList = new ArrayList<StudentBean>();
	/**
	 * One entry per teaching day, each holding the week text and a nodeList of exactly one node.
	 * Entry 0 fills the fixed row and later entries become extra rows.
	 */
	private ArrayList<AddCourseBean> timeList = new ArrayList<AddCourseBean>();
	private CourseBean course;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_details);
		
		initView();
	}
	
	private void initView(){
		subjectClassCode = getIntent().getStringExtra("subjectClassCode");
		subjectSource = getIntent().getStringExtra("subjectSource");
		TextView titleText = (TextView) findViewById(R.id.tv_common_title);
		titleText.setText("课程详情");
		rightView = (LinearLayout) findViewById(R.id.right_view);
		studentLay = (LinearLayout) findViewById(R.id.student_lay);
		moreTimeLay = (LinearLayout) findViewById(R.id.more_time_lay);
		studentListLay = (LinearLayout) findViewById(R.id.student_list_lay);
		studentListLay.setOnClickListener(listener);
		rightBtn = (Button) findViewById(R.id.right_btn);
		rightBtn.setText("编辑");
		teacherNameText = (TextView) findViewById(R.id.detail_teacher_name);
		weekdayText = (TextView) findViewById(R.id.detail_weekday);
		courseNameText = (TextView) findViewById(R.id.detail_course_name);
		addressText = (TextView) findViewById(R.id.detail_address_name);
		nodeText = (TextView) findViewById(R.id.detail_node_name);
		studentNumText = (TextView) findViewById(R.id.detail_students_name);
		
		deleteBtn = (TextView) findViewById(R.id.delete_course_btn);
		
		
		
		// Without a class code no request is sent, so the screen keeps its layout defaults and the
		// edit entry keeps its layout state.
		if(StringTool.isNotNull(subjectClassCode)){
			getData();
		}
		
		
		
		
		// The branches are exclusive: each shows one control and clears the other's listener, so a
		// hidden view cannot trigger an action.
		if(StringTool.isNotNull(subjectSource)){
			if(subjectSource.equals("0")){
				deleteBtn.setVisibility(View.VISIBLE);
				deleteBtn.setOnClickListener(listener);
				studentListLay.setVisibility(View.GONE);
				studentListLay.setOnClickListener(null);
			}else{
				studentListLay.setVisibility(View.VISIBLE);
				studentListLay.setOnClickListener(listener);
				deleteBtn.setVisibility(View.GONE);
				deleteBtn.setOnClickListener(null);
			}
		}
		
		dialog = new CourseTableDialog(this, R.style.dialog);
	}
	
	/**
	 * Runs only from parseDate after a whole reply parsed without error, so it can run again for
	 * each reply.
	 */
	private void initData(){
		if(StringTool.isNotNull(isEditer)&&isEditer.equals("1")){
			rightView.setVisibility(View.VISIBLE);
			rightView.setOnClickListener(listener);
		}else{
			rightView.setVisibility(View.GONE);
			rightView.setOnClickListener(null);
		}
		
		if(timeList!=null&&timeList.size()>0){
			
		}
		
		if(StringTool.isNotNull(teacherName)){
			teacherNameText.setText(teacherName);
		}
		
		
		if(StringTool.isNotNull(subjectClassDepicts)){
			courseNameText.setText(subjectClassDepicts);
		}
		
		// Entry 0 supplies the fixed row: week text from teachingWeek, and classroom and node text
		// from its first node.
		if(timeList!=null&&timeList.size()>0){
			weekdayText.setText(CourseConfig.changeWeekDateText(timeList.get(0).teachingWeek));
			ArrayList<AddCourseDateBean> timeDateilList = timeList.get(0).nodeList;
			if(timeDateilList!=null&&timeDateilList.size()>0){
				addressText.setText(timeDateilList.get(0).classRoom);
				nodeText.setText(CourseConfig.parseNodeText(timeDateilList));
			}
		}
		
		
		// A non-empty classRoom field overrides the classroom just taken from timeList.
		if(StringTool.isNotNull(classRoom)){
			addressText.setText(classRoom);
		}
		
		if(StringTool.isNotNull(studentCount)){
			studentNumText.setText("同学："+studentCount+"位同学一起上课");
		}
		
		// Cleared before refilling so a repeated reply does not duplicate the extra rows.
		moreTimeLay.removeAllViews();
		CommonTool.showLog("timeList ----------- "+timeList.size());
		// Every entry from index 1 onward inflates one extra row; with three teaching days, two
		// rows are added.
		if(timeList.size()>1){
			for(int i=1;i<timeList.size();i++){
				View View1 = getLayoutInflater().inflate(
						R.layout.layout_course_detail_time, null);
				TextView mweekText = (TextView) View1.findViewById(R.id.detail_weekday);
				TextView maddressText = (TextView) View1.findViewById(R.id.detail_address_name);
				TextView mnodeText = (TextView) View1.findViewById(R.id.detail_node_name);
				mweekText.setText(CourseConfig.changeWeekDateText(timeList.get(i).teachingWeek));
				
				ArrayList<AddCourseDateBean> timeDateilList = timeList.get(i).nodeList;
				if(timeDateilList!=null&&timeDateilList.size()>0){
					maddressText.setText(timeDateilList.get(0).classRoom);
					mnodeText.setText(CourseConfig.parseNodeText(timeDateilList));
				}
				
				moreTimeLay.addView(View1);
			}
		}
		
		
		
		WindowManager systemService = (WindowManager) getSystemService("window");
		// Avatars are 30dp square, centred, with 10px margins on each side; one params object is
		// shared by every avatar view.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				Util.dip2px(this, 30), Util.dip2px(this,
						30));
		lp.gravity = Gravity.CENTER;
		lp.topMargin = 10;
		lp.bottomMargin = 10;
		lp.leftMargin = 10;
		lp.rightMargin = 10;
		if(studentList!=null&&studentList.size()>0){
			int rangInt = 0;
			// Caps the avatar count at seven: ten students give rangInt 7, four give 4.
			if(studentList.size()<=7){
				rangInt = studentList.size();
			}else{
				rangInt  = 7;
			}
			
			studentLay.removeAllViews();
			for(int i=0;i<rangInt;i++){
				SimpleDraweeView picIv = new SimpleDraweeView(this);
				GenericDraweeHierarchy hierarchy = picIv.getHierarchy();
				hierarchy.setPlaceholderImage(
						R.drawable.login_avatar_default);
				hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
				picIv.setHierarchy(hierarchy);
				// Without an image URL the avatar keeps the default placeholder.
				if(StringTool.isNotNull(
						studentList.get(i).userImg)){
					picIv.setImageURI(
						Uri.parse(studentList.get(i).userImg));
				}

				
				studentLay.addView(picIv, lp);
			}
			
			
		}
		
		
	}
		
	
	
	/**
	 * Closes the screen for either back view id; clicks from any other view are ignored.
	 */
	public void titlebuttonclick(View v){
		if(v.getId()==R.id.left_view || v.getId()==R.id.cleft_teacher_view){
			finish();
		}
	}
		
		
	//listener
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Opens the editor with type 1 and the class code, then finishes this screen so it
			// does not stay in the back stack.
			if(v.getId()==R.id.right_view){
				Intent intent = new Intent(CourseDetailsActivity.this,EditCourseActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("subjectClassCode", subjectClassCode);
				startActivity(intent);
				finish();
			}else if(v.getId()==R.id.student_list_lay){
				if(StringTool.isNotNull(subjectClassCode)){
					Intent intent = new Intent(CourseDetailsActivity.this,StudentListActivity.class);
					intent.putExtra("subjectClassCode", subjectClassCode);
					startActivity(intent);
				}else{
					UiTool.showToast(CourseDetailsActivity.this, "暂无学生信息");
				}
				
			}else if(v.getId()==R.id.delete_course_btn){
				// The confirm button dismisses the dialog and sends the delete request. The reply
				// sets result -1 for the caller and closes this screen. The cancel button only dismisses.
				dialog.initMessageDialog("是否删除该课程？",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								deleteCourse();
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				
				
				// Sizes the dialog to the full display width and 35% of its height; a 1920px-high
				// display gives 672px.
				WindowManager windowManager = CourseDetailsActivity.this.getWindowManager();  
		        Display display = windowManager.getDefaultDisplay();  
		        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();  
		        lp.width = display.getWidth(); //设置宽度  
		        lp.height =(int) (display.getHeight()*0.35); //设置高度
				dialog.getWindow().setAttributes(lp);
				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.show();
				
			}
		}
	};
	
	/**
	 * Sends the token, class code and source as one JSON object in the params query value; request
	 * code 1 routes the reply to case 1 of handler.
	 */
	public void getData() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("subjectClassCode", subjectClassCode);
		params.put("subjectSource", subjectSource);
		String str = new JSONObject(params).toString();
		String url = "?params=" + str;
		NetParam netParam = new NetParam(CourseDetailsActivity.this,
				"/subjectapi/get_course_timetable_details"+url, handler, 1);
		netConnect.addNet(netParam);
	}
	
	
	
	/**
	 * Request code 2 routes the reply to case 2 of handler. The reply body is not parsed.
	 */
	public void deleteCourse() {
		// Unlike getData, only the token and class code are sent.
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("subjectClassCode", subjectClassCode);
		String str = new JSONObject(params).toString();
		String url = "?params=" + str;
		NetParam netParam = new NetParam(CourseDetailsActivity.this,
				"/subjectapi/delete_subject_class_code"+url, handler, 2);
		netConnect.addNet(netParam);
	}
	
	
	
	
	// 处理返回结果
	public BaseHandler handler = new BaseHandler(CourseDetailsActivity.this) {
		// Dispatches on the request code each NetParam was created with; codes other than 1 and 2
		// do nothing.
		public void handleMsg(int ReturnCode, String Detail) {
			switch (ReturnCode) {
			// Parses the reply into the fields; parseDate redraws the views from them when parsing succeeds.
			case 1:
				CommonTool.showLog("detail ----------- "+Detail);
				parseDate(Detail);
				break;
			// The delete request was answered: tell the caller and close this screen.
			case 2:
				setResult(RESULT_OK, null);
				finish();
				break;
				default:
			}
		};
		
		// Closes the progress indicator that getData and deleteCourse show.
		public void handleFirst(){
			closeProgress();
		}
		
	};
	
	/**
	 * A null or empty reply changes nothing. Any missing key or wrong type throws and is caught
	 * with a parse-failure toast, and initData does not run. Fields assigned before the failing
	 * key keep their new values.
	 */
	public boolean parseDate(String result) {
		if (StringTool.isNotNull(result)) {
			try {
				JSONObject obj = new JSONObject(result);
				studentCount = obj.getString("studentCount");
				isEditer = obj.getString("isEditer");
				subjectClassDepicts = obj.getString("subjectClassDepicts");
				teacherName = obj.getString("teacherName");
				JSONArray timeArray = obj.getJSONArray("nodeList");
				
				
				// JsonTool turns the studentList array into StudentBean objects, with the Gson
				// TypeToken giving the list's element type.
				studentList = (ArrayList<StudentBean>) JsonTool.paraseObject(
						obj.getJSONArray("studentList").toString(),
						new TypeToken<ArrayList<StudentBean>>(){}.getType());
				
				
				// Cleared first because timeList is reused across replies; a parse failure inside
				// the loop leaves it partly filled.
				timeList.clear();
				// Flattens the nesting: each nodeList element adds one AddCourseBean per entry in
				// its teachingDayList, all sharing that element's teachingWeekDate. Elements with
				// two and one days give three beans.
				for(int i=0;i<timeArray.length();i++){
					JSONObject objArray = (JSONObject)timeArray.get(i);
					JSONArray nodeArray = objArray.getJSONArray("teachingDayList");
					
					for(int j=0;j<nodeArray.length();j++){
						
						AddCourseBean bean = new AddCourseBean();
						bean.nodeList = new ArrayList<AddCourseDateBean>();
						//周几上
						bean.teachingWeek = objArray.getString("teachingWeekDate");
						//节点
						AddCourseDateBean detailBean = new AddCourseDateBean();
						JSONObject nodeObj = (JSONObject)nodeArray.get(j);
						CommonTool.showLog("nodeObj --------- "+nodeObj.toString());
						detailBean.classRoom = nodeObj.getString("classRoom");
						detailBean.weekDay = nodeObj.getString("weekDay");
						detailBean.node = nodeObj.getString("node");
						
						bean.nodeList.add(detailBean);
						
						timeList.add(bean);
					}
				}
				
				// Rendering happens only after every field above parsed without error.
				initData();
				
			} catch (Exception e) {
				e.printStackTrace();
				UiTool.showToast(CourseDetailsActivity.this, "数据解析失败");
			}

		}
		return false;
	}

	
}

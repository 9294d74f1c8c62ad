/*
 * Adds a course to the personal timetable in one of two modes, chosen by the intent's type extra.
 * In mode 0 the user types a name, teacher and address and picks a weekday and a period range; in
 * mode 1 a passed CourseBean is added again and only its weeks are picked. Week and period choices
 * are made in CourseDialog instances, and the stored choices are read back from SharedPreferences
 * when each dialog is dismissed, first to label the screen and again on confirm. Confirming builds
 * a CourseBean and addClass posts it; a success reply clears the stored choices and closes the
 * screen.
 */
package com.evmenia.myschool.coursetable.ui.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.config.CourseConfig;
import com.evmenia.myschool.coursetable.config.UriConfig;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.coursetable.entity.WeekBean;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddCourseActivity extends BaseActivity{
	
	private Button chooseWeekBTn,chooseNodeBtn;
	private SharedPreferences appendConfig;
	private SharedPreferences.Editor appendEdit;
	private EditText courseText,teacherText,addressText;
	private TextView weekText,nodeText;
	/**
	 * 0 for a course the user builds, 1 for an existing course passed in the intent; it is read
	 * once in initData and not changed afterwards.
	 */
	private int type = 0;
	/**
	 * Only the period chooser is kept in this field; weekLayEvent uses a local dialog of its own.
	 */
	private CourseDialog dialog ;
	private LinearLayout weekLay,nodeLay;
	/**
	 * The course passed in the intent's data bundle, or null when there is none. When null,
	 * initView skips the prefill and weekLayEvent offers every week.
	 */
	private CourseBean course;
	private SharedPreferences nodeConfig;
	private SharedPreferences.Editor nodeEdit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_course);
		// course_config holds totalWeek, courseAppendConfig holds the chosen weeks, and
		// courseNodeConfig holds the weekday and the start and end periods. The last two are
		// cleared when the screen opens and after a successful add.
		courseConfig = getSharedPreferences("course_config", MODE_PRIVATE);
		appendConfig = getSharedPreferences("courseAppendConfig",MODE_PRIVATE);
		nodeConfig = getSharedPreferences("courseNodeConfig",MODE_PRIVATE);
		appendEdit = appendConfig.edit();
		nodeEdit = nodeConfig.edit();
		appendEdit.clear();appendEdit.commit();
		nodeEdit.clear();nodeEdit.commit();
		// initData must run before initView, because initView reads type and course to lock the
		// fields and prefill them.
		initData();
		initView();
	}
	private SharedPreferences courseConfig;
	private SharedPreferences.Editor courseEditor;
	private void initView() {
		((TextView)findViewById(R.id.tv_common_title)).setText("添加课程");
		LinearLayout layout = (LinearLayout) findViewById(R.id.right_view);
		Button rightBtn = (Button) findViewById(R.id.right_btn);
		chooseWeekBTn = (Button) findViewById(R.id.choose_week_btn);
		rightBtn.setText("确定");
		rightBtn.setTextColor(Color.WHITE);
		courseText = (EditText) findViewById(R.id.add_course_text);
		teacherText = (EditText) findViewById(R.id.add_teacher_text);
		chooseNodeBtn = (Button) findViewById(R.id.choose_node_btn);
		addressText = (EditText) findViewById(R.id.add_address_text);
		nodeText = (TextView) findViewById(R.id.node_text);
		weekText = (TextView) findViewById(R.id.week_text);
		weekLay = (LinearLayout) findViewById(R.id.week_lay);
		nodeLay = (LinearLayout) findViewById(R.id.node_lay);
		// In type 1 the passed course keeps its name, teacher, address and period; only the week
		// row still responds.
		if (type == 1) {//全部编辑禁止
			courseText.setEnabled(false);
			teacherText.setEnabled(false);
			addressText.setEnabled(false);
			chooseNodeBtn.setVisibility(View.INVISIBLE);
			chooseNodeBtn.setOnClickListener(null);
		}
		// The node is shown exactly as stored and is not combined with a weekday, as the
		// nodeLayEvent label is.
		if (course != null) {
			nodeText.setText(course.node);
			courseText.setText(course.subjectName);
			teacherText.setText(course.teacherName);
			addressText.setText(course.address);
		}
		
	}
	private void initData() {
		//0 自主构造课程  1 点击已有课程
		type = getIntent().getIntExtra("type", 0);
		Bundle bundle = getIntent().getBundleExtra("data");
		if (bundle != null) {
			course = (CourseBean) bundle.getSerializable("course");
		}
		
	}
	/**
	 * Dispatches by view id: left_view finishes, right_view confirms with the handler for the
	 * current type, and the week and period rows open their choosers, the period row only in type
	 * 0.
	 */
	public void titlebuttonclick(View v){
		if (v.getId() == R.id.left_view) {
			finish();
		}else if (v.getId() == R.id.right_view) {
			if (type == 0) {
				rightBtnEvent0();
			}else{
				rightBtnEvent1();
			}
		}else if (v.getId() == R.id.week_lay) {//上课周次
			weekLayEvent();
		}else if (v.getId() == R.id.node_lay) {//上课日期
			if (type == 0) {
				
				nodeLayEvent();
			}
		}
	}
	//上课周次
	private void weekLayEvent() {
		// Defaults to 0 when no term length is stored, which shows the toast below instead of a
		// dialog.
		int totalWeek = courseConfig.getInt("totalWeek", 0);
		if (totalWeek > 0) {
			CourseDialog dialog = new CourseDialog(AddCourseActivity.this, R.style.dialog);
			ArrayList<WeekBean> data = new ArrayList<WeekBean>();
			// A passed course offers only the weeks in its weekDetail; otherwise weeks 1 to
			// totalWeek are offered.
			if (course != null && StringTool.isNotNull(course.weekDetail)) {
				CommonTool.showLog(" course.weekDetail ------------ "+course.weekDetail);
				String[] tempArray = course.weekDetail.split(",");
				for (int i = 0; i < tempArray.length; i++) {
					WeekBean weekBean = new WeekBean();
					String str = tempArray[i];
					// Drops one leading zero, so "05" shows as "5"; the length check keeps a lone
					// "0" as it is.
					if (str.startsWith("0") && str.length() > 1) {
						str = str.substring(1, str.length());
					}
					weekBean.weekName = str;
					// Entries built from weekDetail leave WeekId at 0, and every entry built here
					// has weekType 0.
					weekBean.weekType = 0;
					data.add(weekBean);
				}
			}else{
				for (int i = 1; i <= totalWeek; i++) {
					WeekBean weekBean = new WeekBean();
					weekBean.WeekId = i;
					weekBean.weekName = ""+i;
					weekBean.weekType = 0;
					data.add(weekBean);
				}
			}
			
			dialog.initWeekChooseView(AddCourseActivity.this, data);
			WindowManager m = getWindowManager();    
			Display d = m.getDefaultDisplay();  //为获取屏幕宽、高    
			android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值    
			// Uses the full screen width and 70% of its height; on a 1080x1920 display the dialog
			// is 1080x1344.
			p.width = (int) (d.getWidth() * 1.0);     
			p.height = (int) (d.getHeight() * 0.7);     
			dialog.getWindow().setAttributes(p);     //设置生效 
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Rebuilds the week label from weekContent once the dialog closes; an empty
					// value clears the label.
					String weekdays = appendConfig.getString("weekContent", "");
					String weekStr = "";
					if (StringTool.isNotNull(weekdays)) {
						// Each dash-separated piece carries one week number: a three-character
						// piece keeps its middle character, a four-character piece its middle two.
						String[] strArray = weekdays.split("-");
						for(int i = 0;i<strArray.length;i++){
							CommonTool.showLog("strArray --- ----- "+strArray[i]);
							if( StringTool.isNotNull(strArray[i]) ){
								
								if (strArray[i].length() == 3) {
									weekdays = strArray[i].substring(1, 2);
								}else if (strArray[i].length() == 4) {
									weekdays = strArray[i].substring(1, 3);
								}
								CommonTool.showLog("weekdays --- ----- "+weekdays);
								if( StringTool.isNotNull(weekdays) ){
									
									if ( i == 0 || i == strArray.length) {
										// A number already in weekStr is skipped, so pieces that
										// give 3, 5, 3 produce "3、5" and the label reads 第3、5周.
										if (!Arrays.asList(weekStr.split("[-、]")).contains(weekdays)) {
											weekStr += weekdays;
										}
									}else{
										if (!Arrays.asList(weekStr.split("[-、]")).contains(weekdays)) {
											weekStr += "、"+weekdays;
										}
									}
									CommonTool.showLog("weekStr --- ----- "+weekStr);
								}
								
							}
						}
						weekText.setText("第"+weekStr+"周");
					}else{
						weekText.setText("");
					}
				}
			});
			dialog.show();
		}else{
			UiTool.showToast(this, "当前无周次可选!");
		}
	}
	//点击已有课程
	private void rightBtnEvent1() {
		// Builds the same week list as the dialog label but joins it with "-", e.g. "3-5"; this is
		// the studyWeek value that addClass sends.
		String weekday = appendConfig.getString("weekContent", "");
		if (StringTool.isNotNull(weekday)) {
			String weekStr = "";
			CommonTool.showLog("weekday ------- ***1 "+weekday);
			String[] strArray = weekday.split("-");
			for(int i = 0;i < strArray.length; i++){
				if( StringTool.isNotNull(strArray[i]) ){
					if (strArray[i].length() == 3) {
						weekday = strArray[i].substring(1, 2);
					}else if (strArray[i].length() == 4) {
						weekday = strArray[i].substring(1, 3);
					}
					if( StringTool.isNotNull(weekday) ){
						if ( i == 0 || i == strArray.length) {
							if (!Arrays.asList(weekStr.split("[-、]")).contains(weekday)) {
								weekStr += weekday;
							}
						}else{
							if (!Arrays.asList(weekStr.split("[-、]")).contains(weekday)) {
								weekStr += "-"+weekday;
							}
						}
					}
				}
			}
						
			// Copies the fields of the passed course and takes only studyWeek from this screen.
			// Unlike rightBtnEvent0, weekDay does not go through getWeekUploadValue.
			CourseBean courseBean = new CourseBean();
			courseBean.subjectName = course.subjectName;
			courseBean.subjectCode = course.subjectCode;
			courseBean.weekDay = course.weekDay;//已经是上传的值
			courseBean.studyWeek = weekStr;
			courseBean.node = course.node;
			courseBean.teacherName = course.teacherName;
			courseBean.address = course.address;
			addClass(courseBean);
		}else{
			UiTool.showToast(this, "请选择周次！");
		}
	}
	//自己添加课程
	public void rightBtnEvent0() {
		String courseName = courseText.getText()+"";
		// The checks run in order (name, then weeks, then weekday and periods), and each failure
		// shows its own toast before any request is sent.
		if (StringTool.isNotNull(courseName)) {
			String weekday = appendConfig.getString("weekContent", "");
			if (StringTool.isNotNull(weekday)) {
				String weekStr = "";
				CommonTool.showLog("weekday ------- ***1 "+weekday);
				String[] strArray = weekday.split("-");
				for(int i = 0;i < strArray.length; i++){
					if( StringTool.isNotNull(strArray[i]) ){
						if (strArray[i].length() == 3) {
							weekday = strArray[i].substring(1, 2);
						}else if (strArray[i].length() == 4) {
							weekday = strArray[i].substring(1, 3);
						}
						if( StringTool.isNotNull(weekday) ){
							if ( i == 0 || i == strArray.length) {
								if (!Arrays.asList(weekStr.split("[-、]")).contains(weekday)) {
									weekStr += weekday;
								}
							}else{
								if (!Arrays.asList(weekStr.split("[-、]")).contains(weekday)) {
									weekStr += "-"+weekday;
								}
							}
							CommonTool.showLog("weekStr ------- ***2 "+weekStr);
						}
					}
				}
				
				String weekdays = nodeConfig.getString("weekday", "");
				String snode = nodeConfig.getString("snode", "");
				String enode = nodeConfig.getString("enode", "");
				// The weekday and both period labels must all be stored, so a period choice that
				// is only partly made is rejected here.
				if (StringTool.isNotNull(weekdays) && StringTool.isNotNull(snode) && StringTool.isNotNull(enode) ) {
					String dayInfo = "";
					// The numbers of the labels listed in nodeLayEvent, e.g. "第10节" and "到第12节" give 10 and 12.
					snode = snode.replaceAll("\\D", "");
					enode = enode.replaceAll("\\D", "");
					// If either label has no digits, dayInfo stays empty and addClass refuses the
					// course with its own toast.
					if (StringTool.isNotNull(snode) && StringTool.isNotNull(enode)) {
						int s = Integer.parseInt(snode);
						int e = Integer.parseInt(enode);
						// The order is normalised: 第5节 with 到第3节 gives s=5, e=3, which becomes
						// "3-5".
						if (e < s) {
							int temp = s;
							s = e;
							e = temp;
						}
						dayInfo += s+"-"+e;
					}
					
					CourseBean courseBean = new CourseBean();
					courseBean.subjectName = courseName;
					// Converts the label into the digit that is sent, e.g. 周三 becomes "3".
					courseBean.weekDay = CourseConfig.getWeekUploadValue(weekdays);
					courseBean.studyWeek = weekStr;
					courseBean.node = dayInfo;
					courseBean.teacherName = teacherText.getText()+"";
					courseBean.address = addressText.getText()+"";
					addClass(courseBean);
				}else{
					UiTool.showToast(this, "请选择课时！");
				}
			}else{
				UiTool.showToast(this, "请选择周次！");
			}
		}else{
			UiTool.showToast(this, "请输入课程名！");
		}
	}
	/**
	 * Offers the seven weekdays, a start period from 1 to 12 and an end period from 1 to 12. The
	 * end may be picked below the start; both the dismiss handler and rightBtnEvent0 put the two
	 * back in order.
	 */
	private void nodeLayEvent() {
		dialog = new CourseDialog(AddCourseActivity.this, R.style.dialog);
		ArrayList<String> data1 = new ArrayList<String>();
		data1.add("周一");
		data1.add("周二");
		data1.add("周三");
		data1.add("周四");
		data1.add("周五");
		data1.add("周六");
		data1.add("周日");
		ArrayList<String> data2 = new ArrayList<String>();
		data2.add("第1节");
		data2.add("第2节");
		data2.add("第3节");
		data2.add("第4节");
		data2.add("第5节");
		data2.add("第6节");
		data2.add("第7节");
		data2.add("第8节");
		data2.add("第9节");
		data2.add("第10节");
		data2.add("第11节");
		data2.add("第12节");
		ArrayList<String> data3 = new ArrayList<String>();
		data3.add("到第1节");
		data3.add("到第2节");
		data3.add("到第3节");
		data3.add("到第4节");
		data3.add("到第5节");
		data3.add("到第6节");
		data3.add("到第7节");
		data3.add("到第8节");
		data3.add("到第9节");
		data3.add("到第10节");
		data3.add("到第11节");
		data3.add("到第12节");
		dialog.initNodeDialog(getWindowManager().getDefaultDisplay().getWidth(),
				AddCourseActivity.this,
				data1, data2, data3);
		WindowManager m = getWindowManager();    
		Display d = m.getDefaultDisplay();  //为获取屏幕宽、高    
		android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值    
		p.width = (int) (d.getWidth() * 1.0);     
		// Uses 60% of the screen height here, compared with 70% for the week chooser.
		p.height = (int) (d.getHeight() * 0.6);     
		dialog.getWindow().setAttributes(p);     //设置生效 
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				String weekdays = nodeConfig.getString("weekday", "");
				String snode = nodeConfig.getString("snode", "");
				String enode = nodeConfig.getString("enode", "");
				String dayInfo = "";
				// The label shows the weekday alone while no periods are stored, e.g. 周三, and 周三
				// 3-5 once both ends are chosen.
				if (StringTool.isNotNull(weekdays)) {
					dayInfo = weekdays;
				}
				if (StringTool.isNotNull(snode) && StringTool.isNotNull(enode)) {
					
					snode = snode.replaceAll("\\D", "");
					enode = enode.replaceAll("\\D", "");
					if (StringTool.isNotNull(snode) && StringTool.isNotNull(enode)) {
						int s = Integer.parseInt(snode);
						int e = Integer.parseInt(enode);
						if (e < s) {
							int temp = s;
							s = e;
							e = temp;
						}
						dayInfo += "  "+s+"-"+e;
					}
				}
				nodeText.setText(dayInfo);
			}
		});
		dialog.show();
		
	}
	/**
	 * 添加课程
	 * @param course
	 */
	public void addClass(CourseBean course){
		// Progress is shown before validation, so the rejection of an empty node must close it
		// again before returning.
		showProgress();
		String classNode = course.node;
		if (!StringTool.isNotNull(classNode)) {
			UiTool.showToast(this, "节次不明，暂时不可加入");
			closeProgress();
			return;
		}
		// Always set to add with source 1; this screen never sends a delete.
		course.opType = "1";//操作类型：1-增加；0-删除；
		course.subjectSource = "1";//1:体育；2：选修
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		// The whole CourseBean goes under timeTables, and the id 1 given to NetParam is the
		// returnCode that handleMsg treats as success.
		params.put("timeTables", course);
		// 调用相应的请求参数(URL,参数,响应结果处理Handler,响应结果ID标识,)
		NetParam netParam = new NetParam(this, UriConfig.ADD_OR_DELETE_TIMETABLE, params, handler, 1);
		// 调用方法发送网络请求（重要）
		netConnect.addNet(netParam);
	}
	// 响应到回调结果处理Handler
	public BaseHandler handler = new BaseHandler(this) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			// Any other code leaves the screen open with the stored choices kept.
			switch (returnCode) {
			case 1:
				UiTool.showToast(AddCourseActivity.this, "添加成功");
				// Clears both stored choices, as onCreate does, so the next time the screen opens
				// it starts empty.
				appendEdit.clear();appendEdit.commit();
				nodeEdit.clear();nodeEdit.commit();
				finish();
				break;
			}
		}
		@Override
		public void handleFirst() {
			// Closes the progress that was opened in addClass.
			closeProgress();
		}
	};
}

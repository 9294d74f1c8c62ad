/*
 * Lets the user add a new timetable course or edit an existing one: name, teacher, room, and one
 * or more time slots, each with a weekday, a node range and a set of teaching weeks. onCreate
 * reads the mode from the intent, may request the course detail, and requests the maximum week and
 * node counts. Every server reply arrives in the shared handler, keyed by the request code 1 to 4
 * given to NetParam. The node and week pickers run in a CourseTableDialog, and their dismiss
 * listeners read the choices back from SharedPreferences into the slot's TextViews. The week
 * picker opens only after the server has returned the unavailable weeks for that slot's weekday
 * and nodes. Submitting turns each slot's texts into uploadCourseDate entries through
 * parseUploadDate, and a successful save clears both picker preference files and opens the main
 * timetable.
 */
package com.evmenia.myschool.newcoursetable.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.evmenia.myschool.newcoursetable.config.CourseConfig;
import com.evmenia.myschool.newcoursetable.entity.AddCourseBean;
import com.evmenia.myschool.newcoursetable.entity.AddCourseDateBean;
import com.evmenia.myschool.newcoursetable.entity.WeekBean;
import com.evmenia.myschool.newcoursetable.ui.view.CourseTableDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditCourseActivity extends BaseActivity {

	private TextView nodeText; //节次选择框
	private TextView weekText; //周次选择框
	private TextView createBtn; //创建课程按钮
	private RelativeLayout weekLay; //周次布局
	private LinearLayout addBtn; //新增时段按钮
	private RelativeLayout nodeLay; //节次布局
	private LinearLayout addLay; //新增时段布局
	
	private SharedPreferences appendConfig; //课程配置
	private SharedPreferences.Editor appendEdit; //课程配置编辑
	
	private SharedPreferences nodeConfig; //节次配置
	private SharedPreferences.Editor nodeEdit; //节次配置编辑
	
	private CourseTableDialog dialog; //对话框
	
	private EditText courseText; //课程名
	private EditText teacherText; //教师名
	private EditText addressText; //地址
	
	/**
	 * 0 selects add mode: add title, remove button hidden, addClass on submit. Any other value
	 * selects edit mode, but initData fills the form only when the value is exactly 1.
	 */
	private int isAdd = 0;  //判断是 新增还是 编辑
	
	private SharedPreferences courseConfig;
	private Editor courseEditor;
	
	private AddCourseBean courseBean; // 编辑的 课程信息
	
	/**
	 * Both limits stay at these defaults until the code 4 reply replaces them. maxNode sizes the
	 * node picker lists and maxWeek sizes the week list in showWeekDialog.
	 */
	private int maxWeek = 20; //最大周次 例如第20周
	private int maxNode = 10; //最大节次 例如 第10节
	
	/**
	 * weekBtnEvent sets these before it sends the week request, so that showWeekDialog, which runs
	 * later from the handler, knows which slot's week text to read and update.
	 */
	private TextView currentNodeText; //当前操作的节次显示框
	private TextView currentWeekText;
	private LinearLayout timeLay;
	
	private String subjectClassCode = ""; //课程编码
	private String weekBatchStr = ""; //新增时段的周次批次
	/**
	 * Batch of the first slot loaded in edit mode, sent with that slot's week request. It stays
	 * empty in add mode.
	 */
	private String firstWeekBatchStr = ""; //首个时间段周次
	
	/**
	 * Replaced as a whole by each code 3 reply, then used to mark weeks in showWeekDialog.
	 */
	private ArrayList<Integer> unAvailList = new ArrayList<Integer>(); //不可用周次列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_course);
		
		initView();
		
		// Sent after initView, so pickers opened before the code 4 reply arrives still use the
		// default limits.
		getCourseWeekNodeInfo();
	}

	/**
	 * 初始化界面 新增、编辑切换
	 */
	private void initView() {
		
		// A missing extra yields 0, which means add mode.
		isAdd = getIntent().getIntExtra("type", 0);
		subjectClassCode = getIntent().getStringExtra("subjectClassCode");
		// When a course code is given and the type is 1, the detail request goes out; its code 2
		// reply fills the form through initData.
		if(StringTool.isNotNull(subjectClassCode) && isAdd == 1){
			getCourseDetail();
		}
		
		dialog = new CourseTableDialog(this, R.style.dialog);
		TextView titleText = (TextView) findViewById(R.id.tv_common_title);
		LinearLayout layout1 = (LinearLayout) findViewById(R.id.right_view);
		timeLay = (LinearLayout) findViewById(R.id.time_lay);
		
		// appendConfig holds the week picker result under weekContent, and nodeConfig holds the
		// node picker result under weekday, snode and enode.
		courseConfig = getSharedPreferences("course_config", Context.MODE_PRIVATE);
		appendConfig = getSharedPreferences("courseAppendConfig", Context.MODE_PRIVATE);
		nodeConfig = getSharedPreferences("courseNodeConfig", Context.MODE_PRIVATE);
		appendEdit = appendConfig.edit();
		nodeEdit = nodeConfig.edit();
		
		courseText = (EditText) findViewById(R.id.add_course_text);
		teacherText = (EditText) findViewById(R.id.add_teacher_text);
		addressText = (EditText) findViewById(R.id.add_address_text);
		
		nodeText = (TextView) findViewById(R.id.node_text);
		weekText = (TextView) findViewById(R.id.week_text);

		weekLay = (RelativeLayout) findViewById(R.id.week_lay);
		weekLay.setOnClickListener(listener);
		
		createBtn = (TextView) findViewById(R.id.create_course_btn);
		createBtn.setOnClickListener(listener);
		
		nodeLay = (RelativeLayout) findViewById(R.id.node_lay);
		nodeLay.setOnClickListener(listener);
		
		addLay = (LinearLayout) findViewById(R.id.add_lay);
		addBtn = (LinearLayout) findViewById(R.id.add_btn);
		addBtn.setOnClickListener(listener);
		
		LinearLayout removeLay = (LinearLayout) findViewById(R.id.remove_btn);
		
		if(isAdd == 0){
			titleText.setText("添加课程");
			removeLay.setVisibility(View.GONE);
			removeLay.setOnClickListener(null);
		} else {
			titleText.setText("课程编辑");
			removeLay.setVisibility(View.VISIBLE);
			// Removing the top slot only hides timeLay. editClass checks that visibility to leave
			// the slot out, while in add mode the top slot cannot be removed.
			removeLay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					
					timeLay.setVisibility(View.GONE);
				}
			});
			getCourseDetail();
		}
	}

	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			
			if(v.getId() == R.id.week_lay){ //周次选择
				
				// The top slot sends firstWeekBatchStr; slots added with the add button send an
				// empty batch.
				weekBtnEvent(weekText,nodeText,firstWeekBatchStr);
				
			} else if(v.getId() == R.id.node_lay){ //节次选择
				
				nodeLayEvent(weekText,nodeText);
				
			} else if(v.getId() == R.id.add_btn){ //新增时段
				
				// Each extra slot is an inflated layout that reuses the ids week_text and
				// node_text. addClass and editClass find them by id inside each child of addLay.
				final View timeView = getLayoutInflater().inflate(R.layout.layout_edit_course_time, null);
				final TextView mweekText = (TextView) timeView.findViewById(R.id.week_text);
				final TextView mnodeText = (TextView) timeView.findViewById(R.id.node_text);
				
				RelativeLayout mweekLay = (RelativeLayout) timeView.findViewById(R.id.week_lay);
				RelativeLayout mnodeLay = (RelativeLayout) timeView.findViewById(R.id.node_lay);
				
				TextView addIndexText = (TextView) timeView.findViewById(R.id.add_count);
				// The number is the child count plus one at creation time, so with two slots
				// present the new one reads 时段3. Removing a slot later does not renumber the
				// others.
				addIndexText.setText("时段" + (addLay.getChildCount() + 1));
				
				LinearLayout removeBtn = (LinearLayout) timeView.findViewById(R.id.remove_btn);
				removeBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						CommonTool.showLog("移除view  " + addLay.getChildCount() + timeView.getParent());
						// Once removed, the slot drops out of the submission, because submit walks
						// only the current children of addLay.
						addLay.removeView(timeView);
					}
				});
				
				mweekLay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						weekBtnEvent(mweekText,mnodeText,"");
					}
				});
				
				mnodeLay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						nodeLayEvent(mweekText,mnodeText);
						
					}
				});
				
				addLay.addView(timeView);
				
			} else if(v.getId() == R.id.create_course_btn){
				if(isAdd == 0){
					addClass();
				} else { // 编辑
					editClass();
				}
			}
			
		}

		
	};
	
	/**
	 * One time slot as sent in nodeList. parseUploadDate fills it and puts the same dash-joined
	 * week string in both weekbatch and teachingWeek.
	 */
	class uploadCourseDate {
		public String weekDay; //同 weekTemp 周几
		public String weekbatch; //同 teachingTemp
		public String node; //同 nodeTemp
		public String teachingWeek; //同teachingTemp
	}

	/**
	 * returnCode is the code handed to NetParam: 1 is a submit, 2 the course detail, 3 the
	 * unavailable weeks and 4 the maximum week and node counts.
	 */
	public BaseHandler handler = new BaseHandler(this){
		
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {	
			case 1: //新增编辑
				try {
					JSONObject json = new JSONObject(detail);
					// getString throws when the key is absent; the catch below only prints the
					// stack trace, so no toast is shown in that case.
					String isSuccess = json.getString("isSuccess");
					if(StringTool.isNotNull(isSuccess)){
						if(isSuccess.equals("1")){ // 1 请求成功
							if(isAdd == 0){
								UiTool.showToast(EditCourseActivity.this, "添加成功");
							} else {
								UiTool.showToast(EditCourseActivity.this, "编辑成功");
							}
							
							// The stored picker choices are wiped only after a successful save, so
							// on any failure they remain in place.
							appendEdit.clear();
							appendEdit.commit();
							nodeEdit.clear();
							nodeEdit.commit();
							Intent intent = new Intent(EditCourseActivity.this,CourseTableMainActivity.class);
							startActivity(intent);
							finish();
						} else if(isSuccess.equals("2")){ // 2 有相同的课节信息，无法提交
							UiTool.showToast(EditCourseActivity.this, "有相同的课节信息，无法提交，请重新调整！");
						} else {
							if(isAdd == 0){
								UiTool.showToast(EditCourseActivity.this, "添加失败，请重试！");
							} else {
								UiTool.showToast(EditCourseActivity.this, "编辑失败，请重试！");
							}
						}
					} else {
						if(isAdd == 0){
							UiTool.showToast(EditCourseActivity.this, "添加失败，请重试！");
						} else {
							UiTool.showToast(EditCourseActivity.this, "编辑失败，请重试！");
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
				
				break;
			case 2: // 编辑获取课程详情数据
				
				// initData checks courseBean for null before using it.
				courseBean = (AddCourseBean) JsonTool.paraseObject(detail, new TypeToken<AddCourseBean>(){}.getType());
				initData();
				
				break;
			case 3: // 添加、编辑课程 周次弹框
				
				try {
					JSONObject json = new JSONObject(detail);
					JSONArray isNoAvailableWeek = json.getJSONArray("isNoAvailableWeek");
					unAvailList = new ArrayList<Integer>();
					for(int i = 0;i < isNoAvailableWeek.length();i++){
						unAvailList.add(isNoAvailableWeek.getInt(i));
					}
					// The week dialog opens only once the reply has parsed; a parse error leaves
					// it closed.
					showWeekDialog();
				}catch (Exception e) {
					e.printStackTrace();
				}
								
				break;
			case 4: // 获取最大周次、节次
				try{
					JSONObject json = new JSONObject(detail);
					// Both keys are read before either is parsed, so a missing key leaves both
					// limits unchanged. A bad maxWeek number after a good maxNode keeps the new
					// maxNode.
					String maxNodeStr = json.getString("maxNode");
					String maxWeekStr = json.getString("maxWeek");
					if(StringTool.isNotNull(maxNodeStr)){
						maxNode = Integer.parseInt(maxNodeStr);
					}
					if(StringTool.isNotNull(maxWeekStr)){
						maxWeek = Integer.parseInt(maxWeekStr);
					}
				}catch (Exception e) {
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
	
	/**
	 * 设置界面显示
	 */
	private void initData(){
		if(isAdd == 1 && courseBean != null){
			
			if(StringTool.isNotNull(courseBean.subjectClassDepicts)){
				courseText.setText(courseBean.subjectClassDepicts);
			}
			if(StringTool.isNotNull(courseBean.teacherName)){
				teacherText.setText(courseBean.teacherName);
			}
			if(StringTool.isNotNull(courseBean.classRoom)){
				addressText.setText(courseBean.classRoom);
			}
			
			// The first entry fills the top slot, and each further entry gets its own inflated
			// slot. addLay is emptied first so that a repeated reply does not duplicate slots.
			if(courseBean.nodeList != null){
				addLay.removeAllViews();
				
				AddCourseDateBean bean = courseBean.nodeList.get(0);
				if(StringTool.isNotNull(bean.weekDay) && StringTool.isNotNull(bean.node)){
					String str = CourseConfig.SortStr(bean.node);
					// This keeps the number before the first dash of the sorted node text as the start
					// and the number after the last dash as the end. For example, 2-3-4 shows as 2-4.
					str = str.split("-")[0] + "-" + str.substring(str.lastIndexOf("-")+1,str.length());
					// The text has the form 周一2-4节, the same form nodeLayEvent writes and
					// weekBtnEvent and parseUploadDate slice by position.
					nodeText.setText(CourseConfig.getWeekShowValue(bean.weekDay) + str + "节");
				}
				weekText.setText(CourseConfig.changeWeekDateText(bean.teachingWeek));
				// Stored so that the top slot's week request sends this slot's batch.
				firstWeekBatchStr = bean.weekbatch;
				
				
				for(int i=1;i<courseBean.nodeList.size();i++){
					final AddCourseDateBean bean2 = courseBean.nodeList.get(i);
					final View timeView = getLayoutInflater().inflate(R.layout.layout_edit_course_time, null);
					final TextView mweekText = (TextView) timeView.findViewById(R.id.week_text);
					weekBatchStr = courseBean.nodeList.get(i).weekbatch;
					
					TextView addIndexText = (TextView) timeView.findViewById(R.id.add_count);
					// Here the label uses the list index, so the second server entry reads 时段1,
					// unlike the add button's child count plus one.
					addIndexText.setText("时段" + (i));
					
					LinearLayout removeBtn = (LinearLayout) timeView.findViewById(R.id.remove_btn);
					removeBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							CommonTool.showLog("移除view  " + addLay.getChildCount() + timeView.getParent());
							addLay.removeView(timeView);
						}
					});
					
					final TextView mnodeText = (TextView) timeView.findViewById(R.id.node_text);
					RelativeLayout mweekLay = (RelativeLayout) timeView.findViewById(R.id.week_lay);
					RelativeLayout mnodeLay = (RelativeLayout) timeView.findViewById(R.id.node_lay);
					
					mweekLay.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// bean2 is captured per slot, so each restored slot sends its own
							// original batch with its week request.
							weekBtnEvent(mweekText,mnodeText,bean2.weekbatch);
						}
					});
					
					mnodeLay.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							
							nodeLayEvent(mweekText,mnodeText);
							
						}
					});
					
					mweekText.setText(CourseConfig.changeWeekDateText(bean2.teachingWeek));
					if(StringTool.isNotNull(bean2.weekDay) && StringTool.isNotNull(bean2.node)){
						String str = CourseConfig.SortStr(bean2.node);
						str = str.split("-")[0] + "-" + str.substring(str.lastIndexOf("-")+1,str.length());
						mnodeText.setText(CourseConfig.getWeekShowValue(bean2.weekDay) + str + "节");
					}
					
					addLay.addView(timeView);
				}
			}
		}
	}
	
	/**
	 * 节次布局点击
	 */
	private void nodeLayEvent(final TextView mWeekText, final TextView myNodeText){
		// A new dialog replaces the field each time, and showWeekDialog later reuses whichever
		// dialog the field holds.
		dialog = new CourseTableDialog(EditCourseActivity.this, R.style.dialog);
		ArrayList<String> weekDayNames = new ArrayList<String>();
		weekDayNames.add("周一");
		weekDayNames.add("周二");
		weekDayNames.add("周三");
		weekDayNames.add("周四");
		weekDayNames.add("周五");
		weekDayNames.add("周六");
		weekDayNames.add("周日");
		
		ArrayList<String> nodeNames = new ArrayList<String>();
		ArrayList<String> endNodeNames = new ArrayList<String>();
		// Builds one start label 第N节 and one end label 到第N节 for each node up to maxNode; the
		// dismiss code below depends on these formats.
		for(int i=1;i<=maxNode;i++){
			nodeNames.add("第" + i +"节");
			endNodeNames.add("到第" + i +"节");
		}
		dialog.initNodeDialog(getWindowManager().getDefaultDisplay().getWidth(), EditCourseActivity.this, weekDayNames, nodeNames, endNodeNames);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		// The dialog is as wide as the screen, 60% of its height, and anchored at the bottom.
		lp.height = (int) (display.getHeight() * 0.6);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				
				// The choice is read from nodeConfig, not from the dialog. An empty weekday or
				// node part is simply left out of the resulting text.
				String weekdays = nodeConfig.getString("weekday", "");
				String snode = nodeConfig.getString("snode", "");
				String enode = nodeConfig.getString("enode", "");
				String dayInfo = "";
				if(StringTool.isNotNull(weekdays)){
					dayInfo = weekdays;
				}
				
				CommonTool.showLog("获取次时间 ----enode " + enode + "----snode " + snode);
				if(StringTool.isNotNull(snode) && StringTool.isNotNull(enode)){
					
					// Pulls the digits from the label by length: 第3节 has length 3 and gives 3,
					// while 第12节 gives 12. For the end label, 到第3节 has length 4 and gives 3, while
					// 到第10节 gives 10.
					if(snode.length() == 3){
						snode = snode.substring(1, 2);
					} else {
						snode = snode.substring(1, 3);
					}
					if(enode.length() == 4){
						enode = enode.substring(2, 3);
					} else {
						enode = enode.substring(2, 4);
					}
					if(StringTool.isNotNull(snode) && StringTool.isNotNull(enode)){
						
						int snodeIndex = Integer.parseInt(snode);
						int enodeIndex = Integer.parseInt(enode);
						
						
						// Keeps the range ascending: a start of 5 and an end of 3 become 3-5, so
						// the text reads 周二3-5节.
						if(enodeIndex < snodeIndex){
							int temp = snodeIndex;
							snodeIndex = enodeIndex;
							enodeIndex = temp;
						}
						
						dayInfo += snodeIndex + "-" + enodeIndex + "节";
					}
				}
				
				String str = myNodeText.getText() + "";
				// When an existing node text changes, the week text is cleared, so weeks picked
				// for the old weekday and nodes have to be chosen again.
				if(StringTool.isNotNull(str) && !str.equals(dayInfo)){
					mWeekText.setText("");
				}
				myNodeText.setText(dayInfo);
			}
		});
		dialog.show();
	}
	
	/**
	 * 周次布局点击
	 */
	private void weekBtnEvent(TextView mWeekText, TextView mNodeText,String weekBatch){
		
		// Nodes must be chosen first. From 周二3-5节, the first two characters 周二 are the weekday and
		// the text up to the last 节, 3-5, is the node range.
		String nodeStr = mNodeText.getText() + "";
		if(StringTool.isNotNull(nodeStr)){
			currentWeekText = mWeekText;
			currentNodeText = mNodeText;
			getCourseWeek(nodeStr.substring(0, 2),nodeStr.substring(2, nodeStr.lastIndexOf("节")),weekBatch);
		} else {
			UiTool.showToast(this, "请先选择节次！");
		}
	}
	
	/**
	 * Finishes the screen when the left title view is clicked; other ids are ignored.
	 */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}


	/**
	 * 单节课程添加
	 */
	public void addClass(){
		// Progress is shown before validation, and every failed check closes it again. The course
		// code is empty here, which marks an insert on the same endpoint editClass uses.
		showProgress();
		String className = courseText.getText() + "";

		if(!StringTool.isNotNull(className)){
			UiTool.showToast(EditCourseActivity.this, "请输入课程名");
			closeProgress();
		} else {
			Map<String, Object> params = new HashMap<String, Object>();

			params.put("token", GlobalParams.getUserPassword());
			params.put("subjectClassCode", "");
			params.put("subjectClassDepicts", className);
			params.put("classRoom", addressText.getText() + "");
			params.put("teacherName", teacherText.getText() + "");
			params.put("subjectClassDepicts", className);

			ArrayList<uploadCourseDate> jsonArray = new ArrayList<uploadCourseDate>();
			
			if(!StringTool.isNotNull(weekText.getText() + "")){
				UiTool.showToast(EditCourseActivity.this, "请输入周次");
				closeProgress();
			} else if(!StringTool.isNotNull(nodeText.getText() + "")){
				UiTool.showToast(EditCourseActivity.this, "请选择节次");
				closeProgress();
			} else {
				// The top slot is always submitted first; then each extra slot is checked in
				// order, and the first empty week or node text stops the whole submission.
				jsonArray.add(parseUploadDate(weekText.getText() + "", nodeText.getText() + ""));
				
				parseUploadDate(weekText.getText() + "", nodeText.getText() + "");
				
				int addLayCount = addLay.getChildCount();
				if(addLayCount > 0){
					
					for(int i=0;i<addLayCount;i++){
						View views = addLay.getChildAt(i);
						
						TextView mweekTempText = (TextView) views.findViewById(R.id.week_text);
						TextView mnodeTempText = (TextView) views.findViewById(R.id.node_text);
						if(!StringTool.isNotNull(mweekTempText.getText() + "")){
							UiTool.showToast(EditCourseActivity.this, "请输入周次");
							closeProgress();
							return;
						} else if(!StringTool.isNotNull(mnodeTempText.getText() + "")){
							UiTool.showToast(EditCourseActivity.this, "请选择节次");
							closeProgress();
							return;
						} else {
							jsonArray.add(parseUploadDate(mweekTempText.getText() + "", mnodeTempText.getText() + ""));
						}
					}
				}
				
				params.put("nodeList", jsonArray);
				NetParam netParam = new NetParam(this, "/subjectapi/insert_subject_Info", params, handler, 1);
				netConnect.addNet(netParam);
			}
		}
		
	}
	
	/**
	 * 课程编辑
	 */
	public void editClass(){
		CommonTool.showLog("editClass ----------- ");
		showProgress();
		String className = courseText.getText() + "";

		if(!StringTool.isNotNull(className)){
			UiTool.showToast(EditCourseActivity.this, "请输入课程名");
			closeProgress();
		} else {
			Map<String, Object> params = new HashMap<String, Object>();

			params.put("token", GlobalParams.getUserPassword());
			// The code of the course being edited. The request goes to the same endpoint as
			// addClass.
			params.put("subjectClassCode", subjectClassCode);
			params.put("subjectClassDepicts", className);
			params.put("classRoom", addressText.getText() + "");
			params.put("teacherName", teacherText.getText() + "");
			params.put("subjectClassDepicts", className);

			ArrayList<uploadCourseDate> jsonArray = new ArrayList<uploadCourseDate>();
			
			if(!StringTool.isNotNull(weekText.getText() + "")){
				UiTool.showToast(EditCourseActivity.this, "请输入周次");
				closeProgress();
			} else if(!StringTool.isNotNull(nodeText.getText() + "")){
				UiTool.showToast(EditCourseActivity.this, "请选择节次");
				closeProgress();
			} else {
				
				int addLayCount = addLay.getChildCount();
				// A top slot hidden by its remove button is left out, but then at least one extra
				// slot must remain.
				if(timeLay.getVisibility() == View.VISIBLE){
					
					jsonArray.add(parseUploadDate(weekText.getText() + "", nodeText.getText() + ""));
				} else { // 都删除判断是否有新添加的 时间定位
					if(addLayCount <= 0){
						UiTool.showToast(EditCourseActivity.this, "请添加时段！");
						closeProgress();
						return;
					}
				}
				
				CommonTool.showLog("addLayCount ----------- " + addLayCount);
				if(addLayCount > 0){
					
					for(int i=0;i<addLayCount;i++){
						View views = addLay.getChildAt(i);
						
						TextView mweekTempText = (TextView) views.findViewById(R.id.week_text);
						TextView mnodeTempText = (TextView) views.findViewById(R.id.node_text);
						if(!StringTool.isNotNull(mweekTempText.getText() + "")){
							UiTool.showToast(EditCourseActivity.this, "请输入周次");
							closeProgress();
							return;
						} else if(!StringTool.isNotNull(mnodeTempText.getText() + "")){
							UiTool.showToast(EditCourseActivity.this, "请选择节次");
							closeProgress();
							return;
						} else {
							CommonTool.showLog("parseUploadDate ----------- " + parseUploadDate(mweekTempText.getText() + "", mnodeTempText.getText() + ""));
							jsonArray.add(parseUploadDate(mweekTempText.getText() + "", mnodeTempText.getText() + ""));
						}
					}
				}
				
				params.put("nodeList", jsonArray);
				NetParam netParam = new NetParam(this, "/subjectapi/insert_subject_Info", params, handler, 1);
				netConnect.addNet(netParam);
			}
		}
	}
	
	/**
	 * 编辑获取课程详情
	 */
	public void getCourseDetail(){
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("token", GlobalParams.getUserPassword());
		params.put("subjectClassCode", subjectClassCode);
		
		// The reply comes back as code 2 and goes through initData.
		NetParam netParam = new NetParam(this, "/subjectapi/get_subject_table_edit_info", params, handler, 2);
		netConnect.addNet(netParam);
	}
	
	/**
	 * 获取禁用周次
	 */
	public void getCourseWeek(String weekDay,String node,String weekbatch){
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("token", GlobalParams.getUserPassword());
		// The weekday label, such as 周二, is converted to its upload value. The reply comes back as
		// code 3 and opens the week dialog.
		params.put("weekDay", CourseConfig.getWeekUploadValue(weekDay));
		params.put("node", node);
		params.put("subjectClassCode", subjectClassCode);
		params.put("weekbatch", weekbatch);
	
		NetParam netParam = new NetParam(this, "/subjectapi/get_is_available_week", params, handler, 3);
		netConnect.addNet(netParam);
	}
	
	/**
	 * 获取课程总周次，节数
	 */
	public void getCourseWeekNodeInfo(){
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		// The reply comes back as code 4 and sets maxNode and maxWeek.
		NetParam netParam = new NetParam(this, "/subjectapi/get_maxweek_and_maxnode", params, handler, 4);
		netConnect.addNet(netParam);
	}
	
	/**
	 * 周次、节次转上传数据
	 * 
	 * @param weekStr 周次文本，逗号分隔
	 * @param nodeStr 周一2-8节
	 * @return 上传用的时段数据
	 */
	private uploadCourseDate parseUploadDate(String weekStr, String nodeStr){
		
		uploadCourseDate date = new uploadCourseDate();
		String teachingTemp = ""; //上传周次
		String weekTemp = ""; //上传周几
		String nodeTemp = ""; //上传节次
		
		// Week items are comma-separated. A length-2 item such as 5周 gives 5, a length-3 item such
		// as 12周 gives 12, and any other item is read as a range N周到M周. For example, 1周,3周到5周
		// becomes 1-3-4-5.
		String[] weekArray = weekStr.split(",");
		if(weekArray != null && weekArray.length > 0){
			for(int i=0;i<weekArray.length;i++){
				CommonTool.showLog("获取周次时间 ----" + "weekArray[i] " + weekArray[i]); 
				if(weekArray[i].length() == 2){
					teachingTemp += weekArray[i].substring(0, 1) + "-";
				} else if(weekArray[i].length() == 3){
					teachingTemp +=  weekArray[i].substring(0, 2) + "-";
				} else {
					String startStr = weekArray[i].substring(0, weekArray[i].indexOf("周"));
					String endStr = weekArray[i].substring(weekArray[i].indexOf("到") + 1, weekArray[i].lastIndexOf("周"));

					CommonTool.showLog("获取周次时间 ----" + "startStr " + startStr + " endStr ==" + endStr); 
					
					if(StringTool.isNotNull(startStr) && StringTool.isNotNull(endStr)){
						int startIndex = Integer.parseInt(startStr);
						int endIndex = Integer.parseInt(endStr);
						
						teachingTemp += startIndex + "-";
						
						// If the end is below the start, only the start week is added.
						for(int j=(startIndex + 1);j<=endIndex;j++){
							teachingTemp += j + "-";
						}
						
					}
				}
			}
		}
		
		if(StringTool.isNotNull(nodeStr)){
			// From 周一2-8节, the first two characters give the weekday upload value and the text up
			// to the first 节 gives the node range 2-8.
			weekTemp = nodeStr.substring(0, 2);
			if(StringTool.isNotNull(weekTemp)){
				weekTemp = CourseConfig.getWeekUploadValue(weekTemp);
			}
			nodeTemp = nodeStr.substring(2, nodeStr.indexOf("节"));
		} else {
			// An empty node text only shows a toast; the method still returns an entry with empty
			// weekday and node.
			closeProgress();
			UiTool.showToast(EditCourseActivity.this, "请选择节次！");
		}
		
		
		CommonTool.showLog("获取周次时间 ----" + "teachingTemp " + teachingTemp); 
		CommonTool.showLog("获取周次时间 ----" + "weekTemp " + weekTemp + " -------nodeTemp " + nodeTemp); 
 		if(teachingTemp.length() > 0){
 			// Drops the trailing dash that each loop step leaves behind.
 			teachingTemp = teachingTemp.substring(0, teachingTemp.length() - 1);
 		}
 		
 		date.weekDay = weekTemp;
 		date.weekbatch = teachingTemp;
 		date.node = nodeTemp;
 		date.teachingWeek = teachingTemp;
 		
		return date;
		
	}
	
	/**
	 * 显示周次框
	 */
	private void showWeekDialog(){
		

		ArrayList<WeekBean> data = new ArrayList<WeekBean>(); //总周次列表
		
		// Builds one entry per week from 1 to maxWeek, each with weekType 0, and marks the weeks
		// the server listed as unavailable.
		for(int i=1;i<=maxWeek;i++){
			WeekBean weekBean = new WeekBean();
			String str = i + "";
			weekBean.weekName = str;
			weekBean.weekType = 0;
			for(Integer index : unAvailList){
				if(i == index){
					CommonTool.showLog("index =----- " + index);
					weekBean.isAvailable = false;
				}
			}
			CommonTool.showLog("weekBean =----- " + weekBean.weekName + " " + weekBean.isAvailable);
			data.add(weekBean);
		}
		
		String weekStr = currentWeekText.getText() + "";
		// Weeks already chosen in the current slot are replaced by entries with weekType 1. These
		// keep their availability, and week N maps to index N-1.
		ArrayList<Integer> weekAddedList = CourseConfig.parseWeekToListText(weekStr); //上个选择的周次
		if(weekAddedList != null && weekAddedList.size() > 0){
			
			for(Integer addIndex : weekAddedList){
				WeekBean weekBean = new WeekBean();
				String str = addIndex + "";
				weekBean.weekName = str;
				weekBean.weekType = 1;
				weekBean.isAvailable = data.get(addIndex - 1).isAvailable;
				data.set(addIndex - 1, weekBean);
			}
		}
		
		dialog.initWeekChooseView(EditCourseActivity.this, data);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		lp.height = (int) (display.getHeight() * 0.7);
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// The choice comes from appendConfig under weekContent, is turned into display
				// text and is written to the slot that weekBtnEvent recorded.
				String weekdays = appendConfig.getString("weekContent","");
				String weekStr = CourseConfig.changeWeekDateText(weekdays);
				
				currentWeekText.setText(weekStr);
			}
		});

		dialog.show();
	}
}

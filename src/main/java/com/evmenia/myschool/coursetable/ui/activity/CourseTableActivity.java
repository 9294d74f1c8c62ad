/*
 * Shows a weekly timetable as a grid of 12 periods by 8 columns. It loads the table from the
 * server and lets the user switch weeks and add, delete or restore courses. Each request method
 * shows a progress dialog and queues a NetParam whose code selects the branch in handler: 1 is the
 * week header, 2 the table, 3 add/delete and 4 restore. That branch parses the reply and updates
 * the view. The loading requests read the shared requestWeek, where 0 means no week has been
 * picked, and the first table reply fills currentWeek. Picking a new week in the popup list or
 * getting RESULT_OK from a started screen reruns both loading requests, and a successful restore
 * reloads the table.
 */
package com.evmenia.myschool.coursetable.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.coursetable.entity.CourseTable;
import com.evmenia.myschool.coursetable.ui.adapter.DragAdapter;
import com.evmenia.myschool.coursetable.ui.adapter.WeekAdapter;
import com.evmenia.myschool.coursetable.ui.view.DragGridView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Gets cell taps and add/delete events from the grid and its adapter through the two interfaces it
 * implements, and answers them with screens or server calls.
 */
public class CourseTableActivity extends BaseActivity implements DragGridView.GridClickIF, DragAdapter.AddClassIf {
	
	private ProgressDialog mProgressDialog;
	private WindowManager manager;
    private DragGridView courseGridView;
	private DragAdapter dragAdapter;
	private WeekAdapter weekAdapter;
	
	/**头部布局 title，月份头列头控件*/
    private TextView firColumnText;
    private TextView secColumnText;
    private TextView thirdColumnText;
    private TextView foucolumnText;
    private TextView fivColumnText;
    private TextView sixColumnText;
    private TextView sevColumnText;
    private TextView eColumnText;
	
    /*** 周次数据*/
    private ArrayList<String> weekData = new ArrayList<String>();
    /** 用于保存当前周次数据*/
    private String currentWeek = "";
    
	/** 该周数据*/
	private ArrayList<CourseBean> courseList = new ArrayList<CourseBean>();
	private CourseBean currentCourse;

    private boolean isMove = false;
   
    /** 屏幕宽度，设置第一列宽度使用*/
    private int winWidth;
    /**
     * One eighth of the screen width, set in initView and passed to DragAdapter each time the grid
     * is rebuilt; for example, a 1080 px wide screen gives 135.
     */
    private int firstColumnWidth;
    
    /** 每天的课程节数*/
    private int courseNode = 12;
    
    /**每周天数*/
    private int weekDay = 7;
    
    /**每周每天head的日期数据*/
    private int[] weekDayInfo = new int[weekDay];
    /**
     * Month shown in the first header cell, replaced by the "month" value of each fully parsed
     * week reply.
     */
    private int currentMonth = 1;
    
    /** 请求周次*/
    private int requestWeek = 0;
    
    /*** 恢复课表操作View控件*/
    private LinearLayout recoverLay;
    
    	
    /***弹出周次列表的锚点View控件*/
	private LinearLayout popLay;
	private PopupWindow popupWindow;
	private TextView popText;
	private ImageView popImg;
	private int popBtnWidth;
		
	/**课程表配置，修改后保存原始数据*/
	private SharedPreferences courseConfig;
	/**
	 * Editor for course_config; parseCourseTable writes totalWeek and the raw table reply through
	 * it and commits after each write.
	 */
	private SharedPreferences.Editor courseEditor;
	
	/*** 底部操作项，恢复初始值和复制被删除课程*/
	private TextView recoveryBtn;
	private TextView copyBtn;
	
	/** 总周次*/
	private int totalWeek = 0;
	
	/**
	 * Updates the week label from requestWeek through this handler once the popup selection has
	 * been made.
	 */
	Handler weekTextHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {   
	         super.handleMessage(msg);   
	         switch (msg.what) {
	          
		         case 1:
		        	 popText.setText("第"+requestWeek+"周");
		         	 break;
		         
	          default:
	         	 break;
	         }   
	    }   
	};
	
	
	 public BaseHandler handler = new BaseHandler(this){

		 @Override
		 public void handleMsg(int returnCode, String detail) {
			 switch (returnCode) {

			 	 case 1:
			 		 // Header dates are redrawn only when every field of the week reply was read.
			 		 isGetWeeks = parseCalculateWeek(detail);
			 		 if(isGetWeeks){
			 			 refreshHeadView();
			 		 }
			 		break;
			 	 
			 	 case 2://获取课表数据
			 		 parseCourseTable(detail);
			 		 // When the reply has a total, the popup list is rebuilt with one "第N周" entry
			 		 // per week. The label is set to the current week only while no list exists
			 		 // yet, and an existing adapter gets its current-week marker refreshed.
			 		 if(totalWeek >0){ //刷新周次总概
			 			if(weekData == null || weekData.size() <=0){
			 				popText.setText("第"+currentWeek+"周");
			 			}
			 			weekData = new ArrayList<String>();
						 for(int i=1; i<=totalWeek; i++) {
							weekData.add("第"+i+"周");
						 }
						 if(weekAdapter !=null){
							 weekAdapter.currentWeek = "第"+currentWeek+"周";
							 weekAdapter.notifyDataSetChanged();
						 }
			 		 }
		 			break;
		 			 
			 	case 3://操作课table
			 		 UiTool.showToast(CourseTableActivity.this, "移动成功!");
			 		 break;
			 	case 4://恢复至默认课表
			 		 UiTool.showToast(CourseTableActivity.this, "还原成功，重新加载数据！");
			 		 // A restore reloads only the table, so the header dates stay as they were.
			 		 getCourseTableData();
			 		 break;
			 }
		 }

		 @Override
		 public void handleFirst() {
			 closeProgress();
		 }
	};


	/*** 是否获取了周次信息*/
	private boolean isGetWeeks = false;
	
	/** 操作view统一listener*/
	private View.OnClickListener listener = new View.OnClickListener() {
	 @Override
	     public void onClick(View v) {
			 if(v.getId() == R.id.pop_view){
				 initPopWindow();
			 }else if(v.getId() == R.id.recovery_course_view){
				 recoverCourseTableData(requestWeek);
			 }else if(v.getId() == R.id.copy_course_btn){
			 }
         }
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_course_table);
	        
	    // Private preferences file that keeps the last table reply and the total week count.
	    courseConfig = getSharedPreferences("course_config", Context.MODE_PRIVATE);
	    courseEditor = courseConfig.edit();
	        
	    initView();
	    
	    //加载数据
	    if(GlobalParams.getUserPassword() != null && !"".equals(GlobalParams.getUserPassword())){
	    	// Both first requests go out with requestWeek 0: the header request sends "0" and the
	    	// table request sends an empty week.
	    	getWeeksData();
			getCourseTableData();
	    }else{
	    	Class<?> descClass = UiTool.getUiClass(this, "uikey_user_login");
		     if(descClass !=null){
		    	 startActivity(new Intent(this, descClass));
		    	 finish();
		    }
	    }
	}
	

    public void initView(){
    	
    	popText = (TextView) findViewById(R.id.pop_btn);
		popLay = (LinearLayout) findViewById(R.id.pop_view);
		popImg = (ImageView) findViewById(R.id.pop_img);
		popLay.setOnClickListener(listener);
		popBtnWidth = popLay.getWidth();
		
		recoverLay = (LinearLayout) findViewById(R.id.recovery_course_view);
		recoverLay.setOnClickListener(listener);
    	
    	firColumnText = (TextView) findViewById(R.id.rl_month);
        secColumnText = (TextView) findViewById(R.id.rl_monday_day);
        thirdColumnText = (TextView) findViewById(R.id.rl_tuesday_day);
        foucolumnText = (TextView) findViewById(R.id.rl_wednesday_day);
        fivColumnText = (TextView) findViewById(R.id.rl_thursday_day);
        sixColumnText = (TextView) findViewById(R.id.rl_friday_day);
        sevColumnText = (TextView) findViewById(R.id.rl_saturday_day);
        eColumnText = (TextView) findViewById(R.id.rl_sunday_day);
        courseGridView = (DragGridView) findViewById(R.id.userGridView);
        courseGridView.setGridClickIF(this);
        
        // isGetWeeks is still false on first creation, so the header keeps its layout text until
        // the week reply arrives.
        if(isGetWeeks){
        	refreshHeadView();
        }
        
        manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        winWidth = manager.getDefaultDisplay().getWidth();
        firstColumnWidth = winWidth/8;
    }
    

    private void initPopWindow() {
        View contentView =LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_week_popup_list, null);
        
        // The popup and its adapter are created once weekData has items; until then the popup
        // is rebuilt on each open.
        if(popupWindow == null || weekAdapter == null){
        	// Fixed size of 500 by 700; the anchor passed to the constructor is the initial
        	// content view and is replaced on the next line.
        	popupWindow = new PopupWindow(popLay, 500, 700);
        	popupWindow.setContentView(contentView);
            ListView listView = (ListView) contentView.findViewById(R.id.week_list);
            if(weekData.size() > 0){
            	weekAdapter = new WeekAdapter(this, weekData, "第"+requestWeek+"周");
            	weekAdapter.currentWeek = "第"+currentWeek+"周";
            	listView.setAdapter(weekAdapter);
            	listView.setOnItemClickListener(itemListener);
            }
        }
        
        // A background drawable together with focus lets the popup close on a touch outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        
        // Centers the popup under the anchor; for example, an anchor 200 wide gives xpos 250 - 100
        // = 150, so the popup starts 150 px left of the anchor.
        int xpos = popupWindow.getWidth() /2 - popLay.getWidth() /2;
        popupWindow.showAsDropDown(popLay, -xpos, 0);
    }

    
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			if(weekData.get(position) != null){
				CommonTool.showLog("OnItemClickListener --- position ----" + position);
				String str = weekData.get(position);
				if(StringTool.isNotNull(str)){
					
					CommonTool.showLog("OnItemClickListener --- str ----" + str.length());
					// 取出“第N周”中的周次数字
					if(str.trim().length() == 3){
						str = str.substring(1, 2);
						if(StringTool.isNotNull(str)){
							int chosenWeek = Integer.parseInt(str);
							// Reloads run only for a different week, but the label is refreshed
							// through weekTextHandler either way.
							if(requestWeek != chosenWeek){
								requestWeek = chosenWeek;
								getWeeksData();
								getCourseTableData();
							}
							weekTextHandler.sendEmptyMessage(1);
						}
					}else if(str.trim().length() == 4){
						str = str.substring(1, 3);
						if(StringTool.isNotNull(str)){
							int chosenWeek = Integer.parseInt(str);
							if(requestWeek != chosenWeek){
								requestWeek = chosenWeek;
								getWeeksData();
								getCourseTableData();
							}
							weekTextHandler.sendEmptyMessage(1);
						}
					}
				}
			}
			 
			// The popup closes on every tap, even when no week number was read.
			popupWindow.dismiss();
		}
	};
	
	/**
	 * Fills a 96-slot list (12 periods times 8 columns) with null, places each course by its
	 * period and weekday, and hands the list to a new DragAdapter on the grid.
	 */
	private void initData(int weeks, ArrayList<CourseBean> temp) {
		
	   courseList = new ArrayList<CourseBean>();
	   courseTable = new CourseTable();
	   courseTable.totalWeek = weeks;
	   
	   for(int i=0; i<courseNode*(weekDay +1); i++){
		   courseList.add(null);
	   }
	   
	   for(int j=0; j<temp.size(); j++){
		   CourseBean course = temp.get(j);
		   // Courses with no period are skipped, as are periods or weekdays of 0 or less, so
		   // column 0 of each row never holds a course.
		   if(StringTool.isNotNull(course.node)){
			   int mynode = Integer.parseInt(course.node);
			   int myweekDay = Integer.parseInt(course.weekDay);
			   if(mynode >0 && myweekDay>0){
				   // Row-major index with 8 columns per row: period 3 on weekday 2 lands at 8*2+2
				   // = 18. addClass and deleteClass turn it back into a period and weekday with
				   // position/8+1 and position%8.
				   int courseLoc = (weekDay+1) * (mynode-1) + myweekDay;
				   courseList.set(courseLoc, course);
			   }
		   }
		   
	   }
	   
	   courseTable.courseList = courseList;
	   
	   dragAdapter = new DragAdapter(this, courseList, firstColumnWidth, requestWeek, this);
	   courseGridView.setAdapter(dragAdapter);
   }
   
   
   /**
    * Asks calculateWeek for the dates of requestWeek; the reply comes back as code 1 and feeds the
    * header.
    */
   public void getWeeksData(){
	   showProgress();
	   Map<String, String> params = new HashMap<String, String>();
	   params.put("token",GlobalParams.getUserPassword());
	   params.put("week", String.valueOf(requestWeek));
	   // The map is serialized to JSON and sent as the params query value, such as
	   // ?params={"token":...,"week":"3"}.
	   String paramsJson = (new JSONObject(params)).toString();
	   String query = "?params="+paramsJson;
	   NetParam netParam = new NetParam(this, "/apptabletimeapi/calculateWeek"+query, handler, 1);
	   netConnect.addNet(netParam);
   }
   
   
   public void getCourseTableData(){
	   showProgress();
	   Map<String, String> params = new HashMap<String, String>();
	   params.put("token",GlobalParams.getUserPassword());
	   String weekStr = "";
	   // Week 0 is sent as an empty string rather than "0".
	   if(requestWeek != 0){
		   weekStr = String.valueOf(requestWeek);
	   }
	   params.put("week", weekStr);
	   String paramsJson = (new JSONObject(params)).toString();
	   String query = "?params="+paramsJson;
	   NetParam netParam = new NetParam(this, "/apptabletimeapi/queryPersonalTimeTable"+query, handler, 2);
	   netConnect.addNet(netParam);
   }
   
   
   /**
    * Restores the given week to its default table; the code 4 reply starts a reload of the grid.
    */
   public void recoverCourseTableData(int week){
	   showProgress();
	   Map<String, String> params = new HashMap<String, String>();
	   params.put("token",GlobalParams.getUserPassword());
	   params.put("week", String.valueOf(week));
	   String paramsJson = (new JSONObject(params)).toString();
	   String query = "?params="+paramsJson;
	   NetParam netParam = new NetParam(this, "/apptabletimeapi/revertMyTimeTable"+query, handler, 4);
	   netConnect.addNet(netParam);
   }
   
   
   
   /**
    * Reads keys "1" to "7" as the day numbers for the seven day columns, plus "month". Returns
    * true only when all eight reads succeed. A missing key ends in the catch and returns false,
    * and any entries of weekDayInfo read before it stay overwritten.
    */
   public boolean parseCalculateWeek(String result){
	   boolean isParsed = true;
	   if(StringTool.isNotNull(result)){
			try {
	    		JSONObject obj = new JSONObject(result);
	    		weekDayInfo[0] = obj.getInt("1");
	    		weekDayInfo[1] = obj.getInt("2");
	    		weekDayInfo[2] = obj.getInt("3");
	    		weekDayInfo[3] = obj.getInt("4");
	    		weekDayInfo[4] = obj.getInt("5");
	    		weekDayInfo[5] = obj.getInt("6");
	    		weekDayInfo[6] = obj.getInt("7");
	    		currentMonth = obj.getInt("month");
	    		return isParsed;
	    	}catch(Exception e) {
	    		e.printStackTrace();
	    	}
		}
		return false;
   }
   
   
   public boolean parseCourseTable(String result){
	   if(StringTool.isNotNull(result)){
			try {
	    		JSONObject obj = new JSONObject(result);
	    		// currentWeek is taken only from the first reply that has it, so later replies for
	    		// other weeks do not move the current-week marker.
	    		if(currentWeek == null || currentWeek.length() <=0){
	    			currentWeek = obj.getString("currentWeek");
	    		}
	    		
	    		String tweekvalue = obj.getString("totalWeek");
	    		if(StringTool.isNotNull(tweekvalue)){
	    			totalWeek = Integer.parseInt(tweekvalue);
	    			// The total is kept in preferences as well as in totalWeek; an empty value
	    			// leaves the previous total in place.
	    			courseEditor.putInt("totalWeek", totalWeek);
	    			courseEditor.commit();
	    		}
	    		// resultList is mapped to CourseBean objects using Gson type information and then
	    		// laid out in the grid.
	    		ArrayList<CourseBean> temp = (ArrayList<CourseBean>) JsonTool.paraseObject(obj.getJSONArray("resultList").toString(), 
						new TypeToken<ArrayList<CourseBean>>(){}.getType());
	    		initData(totalWeek, temp);
	    		
	    		// The raw reply of each successful parse overwrites baseCourseTable.
	    		courseEditor.putString("baseCourseTable", result);
	    		courseEditor.commit();
	    	}catch(Exception e) {
	    		e.printStackTrace();
	    	}
		}
		
		return false;
   }
   
   
   /**
    * 刷新月份相关的
    */
   public void refreshHeadView(){
	   // A month below 1, and day values below 1, keep the header text from the layout.
	   if(currentMonth >=1){
    		firColumnText.setText(currentMonth+"月");
    	}
    	
        if(weekDayInfo[0] >=1){
        	secColumnText.setText(""+weekDayInfo[0]);
        }
    	
        if(weekDayInfo[1] >=1){
        	thirdColumnText.setText(""+weekDayInfo[1]);
        }
    	
        if(weekDayInfo[2] >=1){
        	foucolumnText.setText(""+weekDayInfo[2]);
        }
    	
        if(weekDayInfo[3] >=1){
        	fivColumnText.setText(""+weekDayInfo[3]);
        }
    	
        if(weekDayInfo[4] >=1){
        	sixColumnText.setText(""+weekDayInfo[4]);
        }
    	
        if(weekDayInfo[5] >=1){
        	sevColumnText.setText(""+weekDayInfo[5]);
        }
    	
        if(weekDayInfo[6] >=1){
        	eColumnText.setText(""+weekDayInfo[6]);
        }
   }
   
   
   public void titlebuttonclick(View v){
		// Only the left title view closes the screen; other ids are ignored.
		if (v.getId()==R.id.cleft_view) {	
			finish();
		}
	}

	@Override
	public void addCourseClick(int position) {
		Intent intent = new Intent(this, CourseListActivity.class);
		intent.putExtra("position", position);
		String week = popText.getText().toString();
		// The week number is cut from the popup label between 第 and 周, so "第12周" gives "12".
		week = week.substring(week.indexOf("第")+1, week.indexOf("周"));
		intent.putExtra("week", week);
		startActivityForResult(intent, 0);
	}
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
		 super.onActivityResult(requestCode, resultCode, data);   
		 CommonTool.showLog("requestCode ---------------- "+requestCode);
		 CommonTool.showLog("resultCode ---------------- "+resultCode);
		 // Both the week header and the table are reloaded.
		 if(requestCode == 0 && resultCode == RESULT_OK){
			 getWeeksData();
			 getCourseTableData();
		 }
	 }   

	
	@Override
	public void queryCourseClick(int position) {
		// An occupied cell opens the detail screen; an empty cell falls through to the add screen.
		CourseBean course = courseList.get(position);
		if(course != null){
			Intent intent = new Intent(this, com.evmenia.myschool.coursetable.ui.activity.student.CourseDetailActivity.class);
			intent.putExtra("position", position);
			String week = popText.getText().toString();
			week = week.substring(week.indexOf("第")+1, week.indexOf("周"));
			intent.putExtra("currentWeek", week);
			CommonTool.showLog("coursesubjectCode ------ "+course.subjectCode);
			intent.putExtra("course", course);
			startActivityForResult(intent, 0);
		}else{
			addCourseClick(position);
		}
	}
	
	/**
	 * Holds the total week count and the slot list built in initData.
	 */
	private CourseTable courseTable;
	@Override
	public void addClass(int position) {
		// Sends an add (opType "1") for the course at position to operTimeTable, tagged with the
		// week being viewed, with reply code 3.
		showProgress();
		CommonTool.showLog("position add--- "+position);
		CourseBean course = new CourseBean();
    	// Position 0 leaves node and weekDay unset. Other positions are decoded as in initData;
    	// for example, 18 gives period 3 and weekday 2.
    	if(position>0){
       	 	course.node = "" + (position /8 +1);
       	 	course.weekDay = "" +  position%8;
     	}
    	 
    	course.opType="1";
    	course.studyWeek=""+requestWeek;
		course.address = courseList.get(position).address;
		course.classNo = courseList.get(position).classNo;
		course.classSort = courseList.get(position).classSort;
		course.courseId = courseList.get(position).courseId;
		course.opTime = courseList.get(position).opTime;
		course.subjectCode = courseList.get(position).subjectCode;
		course.subjectId = courseList.get(position).subjectId;
		course.subjectName = courseList.get(position).subjectName;
		// Added courses always get subjectSource "1", while deleteClass copies the cell's own
		// value.
		course.subjectSource = "1";
		course.sutdentId = courseList.get(position).sutdentId;
		course.teacherName = courseList.get(position).teacherName;
    	
    	 // The cell's own bean is also updated in place, so the list matches what was sent.
    	 if(position>0){
				courseList.get(position).node = "" + (position /8 +1);
				courseList.get(position).weekDay = "" +  position%8;
		  }
    	 courseList.get(position).opType="1";
    	 
    	Map<String, Object> params = new HashMap<String, Object>();
		params.put("token",GlobalParams.getUserPassword());
		params.put("timeTables", course);
		// A code 3 reply only shows a toast; the grid is not reloaded.
		NetParam netParam = new NetParam(this, "/apptabletimeapi/operTimeTable", params, handler, 3);
		netConnect.addNet(netParam);
	}
	
	@Override
	public void deleteClass(int position) {
		CommonTool.showLog("position delete --- "+position);
		// Empty cells send nothing and open no progress dialog.
		if(courseList.get(position) != null){
			showProgress();
			CourseBean course = new CourseBean();
	    	 if(position>0){
	       	 	course.node = "" + (position /8 +1);
	       	 	course.weekDay = "" +  position%8;
	     	}
	    	 
	    	// opType "0" marks a removal. Unlike addClass, the week comes from the cell's
	    	// studyWeek rather than requestWeek, and the cell itself is left unchanged.
	    	course.opType="0";
	    	course.studyWeek=courseList.get(position).studyWeek;
			course.address = courseList.get(position).address;
			course.classNo = courseList.get(position).classNo;
			course.classSort = courseList.get(position).classSort;
			course.courseId = courseList.get(position).courseId;
			course.opTime = courseList.get(position).opTime;
			course.subjectCode = courseList.get(position).subjectCode;
			course.subjectId = courseList.get(position).subjectId;
			course.subjectName = courseList.get(position).subjectName;
			course.subjectSource = courseList.get(position).subjectSource;
			course.sutdentId = courseList.get(position).sutdentId;
			course.teacherName = courseList.get(position).teacherName;
			
	    	Map<String, Object> params = new HashMap<String, Object>();
			params.put("token",GlobalParams.getUserPassword());
			params.put("timeTables", course);
			NetParam netParam = new NetParam(this, "/apptabletimeapi/operTimeTable", params, handler, 3);
			netConnect.addNet(netParam);
		}
	}


}

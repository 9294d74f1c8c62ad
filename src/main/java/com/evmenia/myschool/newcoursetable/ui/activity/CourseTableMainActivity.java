/*
 * Shows a timetable grid for one teaching week, with a header of day-of-month numbers and a popup
 * to switch weeks. Loading runs as a chain through the shared `handler`: getWeeksData asks for the
 * week's dates (code 1), and its reply always triggers getCourseDateData (code 2), whose reply
 * rebuilds the grid. The code-2 reply sets currentWeek, requestWeek, totalWeek and courseNode
 * before initData places each course at row node and column weekday. Picking a week in the popup,
 * or coming back with RESULT_OK from a screen opened with request code 0, changes requestWeek or
 * reloads and restarts the chain.
 */
package com.evmenia.myschool.newcoursetable.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcoursetable.entity.CourseBean;
import com.evmenia.myschool.newcoursetable.ui.adapter.CourseGridviewAdapter;
import com.evmenia.myschool.newcoursetable.ui.adapter.CoursetableRightMoreAdapter;
import com.evmenia.myschool.newcoursetable.ui.adapter.WeekAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CourseTableMainActivity extends BaseActivity {

	private GridView gridView;
	private TextView	firColumnText,secColumnText,thirdColumnText,foucolumnText,fivColumnText
						,sixColumnText,sevColumnText,eColumnText;
	private LinearLayout popLay;
	private LinearLayout rightMoreLay;
	private TextView popText;
	/**
	 * Width of the first, label column: screen width split over weekDay + 1 columns, e.g. 720 px /
	 * 8 = 90 px.
	 */
	private int firstColumnWidth; 
	private WeekAdapter weekAdapter;
	/**
	 * Day-of-month numbers for the Monday to Sunday header cells, read from keys "1" to "7". They
	 * stay 0 until the first header reply is parsed.
	 */
	private int[] weekDayInfo  =  new int[7];
	//当前星期
	private String currentWeek="";

	private PopupWindow popupWindow;
	private PopupWindow popupRightWindow;
	private WindowManager manager;
	private CoursetableRightMoreAdapter rightAdapter;
	private int winWidth; 
	private ArrayList<CourseBean>  listBean;
    private CourseGridviewAdapter adapter;
    //总周数
    private int totalWeek = 0;
    //总节数
    private int courseNode = 13;
    //总天数
    private int  weekDay = 7;
    //当前月份
    private int currentMonth = 1;
    //请求周次
    private int requestWeek = 0;
    /**
     * Labels "第1周" to "第N周", rebuilt on each timetable reply; itemListener parses the week number
     * back out of the label text.
     */
    private ArrayList<String> weekData = new ArrayList<String>();
    private boolean isGetWeeks =false;
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_table_main);
        initView();
        getWeeksData();
    }
    
	

	private void initView() {
		manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		winWidth = manager.getDefaultDisplay().getWidth();
		// One column for node labels plus one per day.
		firstColumnWidth = winWidth / (weekDay + 1);

		gridView = (GridView) findViewById(R.id.course_gridView);
		 
		popLay = (LinearLayout) findViewById(R.id.pop_teacher_view);
		popLay.setOnClickListener(listener);

		rightMoreLay = (LinearLayout) findViewById(R.id.cright_more_view);
		rightMoreLay.setOnClickListener(listener);
		
		popText = (TextView) findViewById(R.id.pop_teacher_btn);
		
		firColumnText = (TextView) findViewById(R.id.rl_month);
		secColumnText = (TextView) findViewById(R.id.rl_monday_day);
		thirdColumnText = (TextView) findViewById(R.id.rl_tuesday_day);
		foucolumnText = (TextView) findViewById(R.id.rl_wednesday_day);
		fivColumnText = (TextView) findViewById(R.id.rl_thursday_day);
		sixColumnText = (TextView) findViewById(R.id.rl_friday_day);
		sevColumnText = (TextView) findViewById(R.id.rl_saturday_day);
		eColumnText = (TextView) findViewById(R.id.rl_sunday_day);
		
	}

	/**
	 * Builds a flat list of courseNode * (weekDay + 1) cells, where null means an empty slot.
	 * Column 0 of each row is never filled, because a course is only placed when its weekday is
	 * above 0.
	 */
	private void initData(int totalWeeks,ArrayList<CourseBean> temp) {

		listBean = new ArrayList<CourseBean>();
		for(int i=0;i<courseNode * (weekDay + 1);i++){
			listBean.add(null);
		}
		
	 
		for(int j = 0 ;j< temp.size();j++){
			CourseBean course = temp.get(j);
			// Only courses with a node are placed. A node or weekday of 0 or below skips the
			// course.
			if(StringTool.isNotNull(course.teachingNode)){
				int mynode = Integer.parseInt(course.teachingNode);
				int myweekDay = Integer.parseInt(course.teachingWeekDay);
				if(mynode > 0&&myweekDay > 0){
					// Row-major index with 1-based node and weekday. For example, node 3 on
					// weekday 3 gives 8 * 2 + 3 = 19. A later course with the same cell replaces
					// the earlier one.
					int courseLoc = ((weekDay+1) *(mynode-1)) + myweekDay;
					CommonTool.showLog("weekDay == "+weekDay +" mynode == "+ mynode +" myweekDay == "+ myweekDay);
					listBean.set(courseLoc, course);
				}
				
			}
		    
		}
		
		if (listBean != null) {
			// The adapter gets the column width, the requested week, the row count and the column
			// count.
			adapter = new CourseGridviewAdapter(this, listBean,
					firstColumnWidth, requestWeek , courseNode , weekDay+1);
			gridView.setAdapter(adapter);
			
			gridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// An empty cell opens the add screen with its grid position, and a filled cell
					// opens the details screen. Both use request code 0, which onActivityResult
					// watches to reload.
					CourseBean bean = adapter.getItem(position);
					if(bean == null){
						Intent intent = new Intent(CourseTableMainActivity.this, AddCourseListActivity.class);
						intent.putExtra("position", position);
						startActivityForResult(intent, 0);
					}else{
						Intent intent = new Intent(CourseTableMainActivity.this, CourseDetailsActivity.class);
						intent.putExtra("subjectClassCode", listBean.get(position).subjectClassCode);
						intent.putExtra("subjectSource", listBean.get(position).subjectSource);
						startActivityForResult(intent, 0);
					}
				}
			});
		}
	}
	
	/**
	 * Each label changes only when its value is at least 1, so a zero or unparsed value leaves the
	 * previous text in place.
	 */
	private void refreshHeadView(){
		if(currentMonth >= 1)
			firColumnText.setText(currentMonth + "月");
		if(weekDayInfo[0] >= 1)
			secColumnText.setText(""+weekDayInfo[0]);
		if(weekDayInfo[1] >= 1)
			thirdColumnText.setText(""+weekDayInfo[1]);
		if(weekDayInfo[2] >= 1)
			foucolumnText.setText(""+weekDayInfo[2]);
		if(weekDayInfo[3] >= 1)
			fivColumnText.setText(""+weekDayInfo[3]);
		if(weekDayInfo[4] >= 1)
			sixColumnText.setText(""+weekDayInfo[4]);
		if(weekDayInfo[5] >= 1)
			sevColumnText.setText(""+weekDayInfo[5]);
		if(weekDayInfo[6] >= 1)
			eColumnText.setText(""+weekDayInfo[6]);
		
	}

	/**
	 * 点击右上角菜单初始化弹出listview
	 */
	private void initRightPopWindow() {

		View contentView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.title_popups, null);
		// The window is built on the first call only and reused after that.
		if (popupRightWindow == null) {
			popupRightWindow = new PopupWindow(rightMoreLay,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			popupRightWindow.setContentView(contentView);
		}

		ListView listView = (ListView) contentView
				.findViewById(R.id.title_lists);
		rightAdapter = new CoursetableRightMoreAdapter(CourseTableMainActivity.this);

		listView.setAdapter(rightAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the third entry acts: it opens the score search and closes the popup.
				// Entries 0 and 1 do nothing.
				if (position == 0) {

				} else if (position == 1) {
					
				} else if (position == 2) {
					Intent intent = new Intent(CourseTableMainActivity.this,
							SearchScoreActivity.class);
					startActivity(intent);
					popupRightWindow.dismiss();
				}
			}
		});

		// Together, a background drawable and focus let a touch outside the popup or the back key
		// close it.
		popupRightWindow.setBackgroundDrawable(new BitmapDrawable());

		popupRightWindow.setFocusable(true);

		int xpos = popupRightWindow.getWidth() / 2 - rightMoreLay.getWidth()
				/ 2;

		popupRightWindow.showAsDropDown(rightMoreLay, -xpos, 0);

	}

	/**
	 * 初始化周次选择弹出列表
	 */
	private void initPopWindow() {

		View contentView = LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.layout_week_popup_list, null);

		// A new 500 x 700 px popup is built on every click.
		popupWindow = new PopupWindow(popLay, 500, 700);
		popupWindow.setContentView(contentView);

		ListView listView = (ListView) contentView.findViewById(R.id.week_list);
		// The list gets an adapter only after a timetable reply has filled weekData. The adapter
		// is given the labels of the requested week and the current week.
		if(weekData.size() > 0){
			weekAdapter = new WeekAdapter(this, weekData,
					"第" + requestWeek + "周", "第" + currentWeek + "周");
			listView.setAdapter(weekAdapter);

			listView.setOnItemClickListener(itemListener);
		}
		
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setFocusable(true);

		// Centres the popup under its anchor. For a 200 px anchor, xpos = 250 - 100 = 150, so the
		// popup shifts 150 px left.
		int xpos = popupWindow.getWidth() / 2 - popLay.getWidth() / 2;

		popupWindow.showAsDropDown(popLay, -xpos, 0);

	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.cright_more_view) {
				initRightPopWindow();
			}else if(v.getId() == R.id.pop_teacher_view){
				initPopWindow();
			}
		}
	};
	
	/**
	 * Labels look like "第N周", which is 3 characters for one-digit weeks and 4 for two-digit weeks.
	 * The substring takes the digits, e.g. "第12周" gives "12". A label of any other length only
	 * closes the popup.
	 */
	private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(weekData.get(position) != null){
				CommonTool.showLog("OnItemClickListener --- position ----" + position);
				String str = weekData.get(position);
				if(StringTool.isNotNull(str)){
					CommonTool.showLog("OnItemClickListener --- str ----" + str.length());
					// A one-digit pick always reloads, even for the same week. A two-digit pick
					// reloads only when the week changes.
					if(str.trim().length() == 3){
						str = str.substring(1, 2);
						if(StringTool.isNotNull(str)){
							int chosenWeek = Integer.parseInt(str);
							CommonTool.showLog("requestWeek --- " + requestWeek + " chosenWeek --- " + chosenWeek);
							requestWeek = chosenWeek;
							getWeeksData();
							// The title label switches to the chosen week straight away, before
							// the new data arrives.
							weekTextHandler.sendEmptyMessage(1);
						}
					}else if(str.trim().length() == 4){
						str = str.substring(1, 3);
						if(StringTool.isNotNull(str)){
							int chosenWeek = Integer.parseInt(str);
							if(requestWeek != chosenWeek){
								requestWeek = chosenWeek;
								getWeeksData();	
							}
							weekTextHandler.sendEmptyMessage(1);
						}
					}
				}	
			}
			popupWindow.dismiss();
		}
	};
	
	/**
	 * Handles only message 1, which writes requestWeek into the week title label.
	 */
	Handler weekTextHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				popText.setText("第" + requestWeek + "周");
				break;
			}
		};
	}; 
	
	/**
	 * 标题按钮事件
	 * 
	 * @param v
	 */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view || v.getId() == R.id.cleft_teacher_view) {
			finish();
		} 
	}
	
	/**
	 * 获取所选周的日期信息
	 */
	public void getWeeksData() {
		showProgress();

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		// requestWeek 0 means no week has been picked or learned yet, so an empty "week" value is
		// sent.
		if (requestWeek == 0) {
			params.put("week", "");
		} else {
			params.put("week", String.valueOf(requestWeek));
		}
		// The parameters are sent as a JSON text in the "params" query value.
		JSONObject obj = new JSONObject(params);
		String str = obj.toString();
		String s = "?params=" + str;
		NetParam netParam = new NetParam(this,
				"/subjectapi/get_semeste_teaching_weeks" + s, handler, 1);
		netConnect.addNet(netParam);
		
	}
	
	BaseHandler handler = new BaseHandler(CourseTableMainActivity.this) {

		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				// The timetable request follows even when this parse fails, so the grid still
				// loads with the old header.
				isGetWeeks = parseCalculateWeek(detail);
				//下载第一行周日
				if(isGetWeeks){
					refreshHeadView();
				}	
				getCourseDateData();
				break;
			case 2:
				CommonTool.showLog("detail-----"+ detail);
				parseCourseTable(detail, 0);
				if (totalWeek > 0) {
					// The title is set from currentWeek only on the first load, while weekData is
					// still empty. Later loads keep the label set by weekTextHandler.
					if(weekData == null || weekData.size() <= 0){
						popText.setText("第"
								+ currentWeek + "周");	
					}
					
					// Rebuilt on every reply, e.g. totalWeek 18 gives 18 labels. An existing week
					// adapter only gets its current-week label refreshed.
					weekData = new ArrayList<String>();
					for (int i = 1; i <= totalWeek; i++) {
						weekData.add("第" + i + "周");
					}

					if (weekAdapter != null) {
						weekAdapter.currentWeek =  "第" + currentWeek
								+ "周";
						weekAdapter.notifyDataSetChanged();
					}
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
	 * 获取所选周的课表
	 */
	public void getCourseDateData() {
		showProgress();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		if (requestWeek == 0) {
			params.put("week", "");
		} else {
			params.put("week", String.valueOf(requestWeek));
		}
		JSONObject obj = new JSONObject(params);
		String str = obj.toString();
		String s = "?params=" + str;
		NetParam netParam = new NetParam(this,
				"/subjectapi/get_course_timetable_by_week" + s, handler, 2);
		netConnect.addNet(netParam);
		
	}

	/**
	 * Reads keys "1" to "7" and "month". It returns true only when all eight are read as ints. On
	 * an exception it returns false, but keeps any entries already written.
	 */
	public boolean parseCalculateWeek(String result){
		if(StringTool.isNotNull(result)){
			try {
				JSONObject obj = new JSONObject(result);
				weekDayInfo[0] =  obj.getInt("1");
				weekDayInfo[1] =  obj.getInt("2");
				weekDayInfo[2] =  obj.getInt("3");
				weekDayInfo[3] =  obj.getInt("4");
				weekDayInfo[4] =  obj.getInt("5");
				weekDayInfo[5] =  obj.getInt("6");
				weekDayInfo[6] =  obj.getInt("7");
				currentMonth = obj.getInt("month");
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	/**
	 * 显示课表详情
	 * 
	 * @param result
	 * @param type
	 * @return
	 */
	public boolean parseCourseTable(String result, int type) {

		// A missing key or bad number throws, and the exception is only printed, so the grid is
		// not rebuilt.
		if (StringTool.isNotNull(result)) {
			try {
				JSONObject obj = new JSONObject(result);
				// 当前周.
				// 只有当currentWeek为空的时候，才会从后台获取.
				if(currentWeek == null || currentWeek.length() <= 0){
				   currentWeek = obj.getString("currentWeek");
				}

				// Falls back to the server's current week only while no week has been requested.
				if(StringTool.isNotNull(currentWeek) && requestWeek <= 0){
					requestWeek = Integer.parseInt(currentWeek);
				}
				
				// 总周数
				String tweekvalue = obj.getString("totalWeek");
				if (StringTool.isNotNull(tweekvalue)) {
					totalWeek = Integer.parseInt(tweekvalue);
				}
				
				// 总节数
				String maxNode = obj.getString("maxNode");
				// maxNode sets the row count, so the grid has courseNode * 8 cells.
				if (StringTool.isNotNull(maxNode)) {
					// 已知条件
					// maxNode : 最大节数
					courseNode = Integer.parseInt(maxNode);
				}
				
				ArrayList<CourseBean> temp;

					// The course array is turned into CourseBean objects through a Gson TypeToken.
					temp = (ArrayList<CourseBean>) JsonTool.paraseObject(
							obj.getJSONArray("curriculumList").toString(),
							new TypeToken<ArrayList<CourseBean>>() {
							}.getType());
					initData(totalWeek, temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CommonTool.showLog("requestCode ---------------- " + requestCode);
		CommonTool.showLog("resultCode ---------------- " + resultCode);
		// Reloads the whole chain only for request code 0 with RESULT_OK.
		if(requestCode == 0 && resultCode == RESULT_OK){
			getWeeksData();
		}
	}
	
	
}

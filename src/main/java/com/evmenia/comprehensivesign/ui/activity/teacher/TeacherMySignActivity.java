/*
 * Shows a teacher's paged list of sign records loaded from the server. The list can be filtered by
 * a subject name typed into the search box, and by week and status picked in a condition dialog.
 * onCreate sends two requests through the shared handler: code 1 loads a page of the list, and
 * code 2 loads the current teaching week, which the condition dialog needs before it can be shown.
 * The fields subjectName, week, signStateStr and pageIndex hold the state that every list request
 * sends. refresh clears the list and reloads page one, while a footer pull sets isPush so the next
 * page is appended instead. Searched subject names are saved to a local history database and shown
 * again in the search box.
 */
package com.evmenia.comprehensivesign.ui.activity.teacher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.NumberUtils;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.comprehensivesign.R;
import com.evmenia.comprehensivesign.entity.student.HistoryBean;
import com.evmenia.comprehensivesign.entity.teacher.TeacherSignInfoBean;
import com.evmenia.comprehensivesign.ui.adapter.teacher.TeacherMySignAdapter;
import com.evmenia.comprehensivesign.ui.view.HistoryEdit;
import com.evmenia.comprehensivesign.ui.view.SignDialog;
import com.evmenia.comprehensivesign.utils.SearchHistoryDatabase;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves as the listener for both pull directions and for button clicks; the choose,
 * cancel and close buttons have this listener attached or removed in step with their visibility.
 */
public class TeacherMySignActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener,View.OnClickListener {
	private PullToRefreshView pullToRefreshView;
	private ListView listView;
	private ImageButton chooseBtn;
	private SignDialog dialog;
	private SignDialog choosedialog;
	private TeacherMySignAdapter adapter;
	/**
	 * pageIndex is the 1-based page sent as "page": a footer pull adds one and refresh resets it
	 * to 1. pageSum is sent as "rows", the page size.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	private ArrayList<TeacherSignInfoBean> listBeans = new ArrayList<TeacherSignInfoBean>();
	private ImageView emptyImg;
	private HistoryEdit searchText;
	private TextView closeBtn;
	private TextView cancleBtn;
	private SearchHistoryDatabase searchDB;// 数据库
	private ArrayList<HistoryBean> historyBeanList;
	
	/**
	 * These filters go into every list request unchanged. subjectName comes from the intent, so it
	 * is null when the caller passed no such extra.
	 */
	private String subjectName = "";
	private String week = "";
	private String signStateStr = "";
	private String type = "";
	/**
	 * Stays 0 until a code-2 response gives a week; onClick uses a value above 0 to tell whether
	 * the condition dialog has been set up.
	 */
	private int currentWeekInt = 0;//当前教学周
	
	
	/**
	 * True from a footer pull until its response is parsed, which makes the handler append the
	 * page instead of replacing the list.
	 */
	private boolean isPush = false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comsign_activity_my_sign);
		initView();
		// Both requests are queued at once, and each one calls showProgress.
		getData();
		getChooseData();
	}
	
	@Override
	protected void onDestroy() {
		// Closes the history database that initView opened.
		if(searchDB != null){
			searchDB.close();
		}
		super.onDestroy();
	}
	
	public void initView(){
		subjectName = getIntent().getStringExtra("subjectName");
		type = getIntent().getStringExtra("type");
		
		TextView titleTv = (TextView) findViewById(R.id.tv_common_title);
		titleTv.setText("我的点到");
		findViewById(R.id.title_line).setVisibility(View.GONE);
		
		choosedialog = new SignDialog(this, R.style.dialog);
		
		cancleBtn = (TextView) findViewById(R.id.cancle_btn);
		closeBtn = (TextView) findViewById(R.id.close_btn);
		emptyImg = (ImageView) findViewById(R.id.empty_img);
		chooseBtn = (ImageButton) findViewById(R.id.condition_choose_btn);
		chooseBtn.setOnClickListener(this);
		searchText = (HistoryEdit) findViewById(R.id.search_course_btn);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		
		listView = (ListView) findViewById(R.id.my_sign_list);
		adapter = new TeacherMySignAdapter(TeacherMySignActivity.this, listBeans);
		listView.setAdapter(adapter);
		
		// Opens the detail screen for the tapped record's id and finishes this one, so this list
		// is not left beneath the detail screen.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(TeacherMySignActivity.this,NamedMainActivity.class);
				intent.putExtra("title", "点到详情");
				intent.putExtra("signId", listBeans.get(position).id);
				startActivity(intent);
				finish();
			}
		});
		
		// Opens the history database, runs its onCreate on the writable handle, then loads the
		// saved entries into the search box and binds its delete listener to the same database.
		searchDB = new SearchHistoryDatabase(this);
		SQLiteDatabase db = searchDB.getWritableDatabase();
		if (db != null) {
			searchDB.onCreate(db);
			historyBeanList = searchDB.selectEntityTable();
			searchText.initDeleteListener(searchDB);
			searchText.initView();
			searchText.setData(historyBeanList);
		}
		initListener();
	}
	
	
	
	private void initData(){
		TeacherSignInfoBean signBean = new TeacherSignInfoBean();
		signBean.classRoom = "A大教室";
		signBean.lateSignNumber = "12";
		signBean.leaveNumber = "1";
		signBean.normalSignNumber = "15";
		signBean.subjectName = "英语";
		signBean.teacherName = "王老师";
		signBean.teachingTimeDepicts = "第三周周四第一节";
		signBean.totalNumber = "51";
		signBean.unsignedNumber = "23";
		
		TeacherSignInfoBean signBean1 = new TeacherSignInfoBean();
		signBean1.classRoom = "B大教室";
		signBean1.lateSignNumber = "12";
		signBean1.leaveNumber = "13";
		signBean1.normalSignNumber = "16";
		signBean1.subjectName = "数学";
		signBean1.teacherName = "王老师";
		signBean1.teachingTimeDepicts = "第三周周四第一节";
		signBean1.totalNumber = "51";
		signBean1.unsignedNumber = "23";
		
		listBeans.add(signBean);
		listBeans.add(signBean1);
	}
	
	
	/**
	 * Builds a request from the current filters and page; the reply reaches the handler with code
	 * 1.
	 */
	public void getData(){

		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("subjectName", subjectName);
		params.put("week", week);
		params.put("signStatus", signStateStr);
		params.put("page", pageIndex);
		params.put("rows", pageSum);
		NetParam netParam = new NetParam(TeacherMySignActivity.this, "/coursesignapi/getSponsorHistoryList", params, handler, 1);
		netConnect.addNet(netParam);
	}
	
	/**
	 * Asks for the current teaching week; the reply reaches the handler with code 2.
	 */
	public void getChooseData() {
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(TeacherMySignActivity.this, "/coursesignapi/getCurrentStudyWeek", params, handler, 2);
		netConnect.addNet(netParam);
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// For example, after the first page pageIndex is 1; a pull sets it to 2, which with 10
		// rows asks for records 11 to 20.
		pageIndex ++ ;
		isPush = true;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	
	/**
	 * Clears the list and notifies the adapter before loading, so old rows vanish during the
	 * request. onHeaderRefreshBegin shows the header indicator even when the refresh comes from a
	 * search or the dialog rather than a pull.
	 */
	public void refresh(){
		pageIndex = 1;
		listBeans.clear();
		adapter.notifyDataSetChanged();

		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}


	BaseHandler handler = new BaseHandler(TeacherMySignActivity.this) {
		// Stops the progress display and both pull indicators, whichever one was active.
		public void handleFirst() {
			TeacherMySignActivity.this.closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();

		};
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				try {
					
					CommonTool.showLog("isPush ------------ " + isPush);
					
					// In replace mode the old rows are dropped here; after refresh they are
					// already gone, but on the first load from onCreate they are not.
					if (!isPush) {
						listBeans.clear();
					}
					
					JSONObject object = new JSONObject(detail);
					JSONObject pagedataJsonObject = object.getJSONObject("pagedata");
					JSONArray signInfoArray = pagedataJsonObject.getJSONArray("resultList");
					ArrayList<TeacherSignInfoBean> temp;
					
					temp = (ArrayList<TeacherSignInfoBean>) JsonTool.paraseObject(signInfoArray.toString(), new TypeToken<ArrayList<TeacherSignInfoBean>>(){}.getType());
					
					// In replace mode an empty or null page hides the list and shows the empty
					// image. In append mode the list stays visible, so an empty later page does
					// not hide the rows already loaded.
					if (!isPush) {
						if (temp!= null && temp.size() > 0) {
							pullToRefreshView.setVisibility(View.VISIBLE);
							emptyImg.setVisibility(View.GONE);
							listBeans.addAll(temp);
							adapter.notifyDataSetChanged();
						}else{
							pullToRefreshView.setVisibility(View.GONE);
							emptyImg.setVisibility(View.VISIBLE);
						}
					}else{
						pullToRefreshView.setVisibility(View.VISIBLE);
						emptyImg.setVisibility(View.GONE);
						listBeans.addAll(temp);
						adapter.notifyDataSetChanged();
					}
					
					// A subject is saved to history only after its search returned data that
					// parsed. The search box then gets the reloaded history list.
					if (StringTool.isNotNull(subjectName)) {
						HistoryBean bean = new HistoryBean();
						bean.name = subjectName;
						searchDB.insertEntityTable(bean);
						historyBeanList = searchDB.selectEntityTable();
						searchText.setData(historyBeanList);
					}
					
					// Returns to replace mode so the next refresh or search overwrites the list.
					if (isPush) {
						isPush = false;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Once the week parses as a number, the dialog is built with it, and its confirm
			// action applies the chosen conditions.
			case 2:
				try {
					JSONObject object = new JSONObject(detail);
					String currentWeek = object.getString("currentWeek");
					if (StringTool.isNotNull(currentWeek)) {
						currentWeekInt = Integer.parseInt(currentWeek);
						choosedialog.initSignChooseDialog(currentWeekInt, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								choosedialog.dismiss();
								// Reads back the conditions that the dialog stored in the
								// "chooseConditionConfig" preferences.
								SharedPreferences shared = context.getSharedPreferences("chooseConditionConfig", Context.MODE_PRIVATE);
								String weekStr = shared.getString("timeCondition", "");
								if (StringTool.isNotNull(weekStr)) {
									if (!weekStr.equals("全部")) {
										// Maps the chosen time label to its 1-based position in
										// NumberUtils.weekData: a label equal to weekData[2] gives
										// week "3". The label "全部" clears the week filter. An
										// empty label, or one that matches no entry, leaves week
										// as it was.
										for (int i = 0; i < NumberUtils.weekData.length; i++) {
											if (weekStr.equals(NumberUtils.weekData[i])) {
												week = (i+1) + "";
											}
										}
									}else{
										week = "";
									}
								}
								
								// The stored status string is sent as signStatus unchanged, and
								// refresh reloads page one with the new filters.
								signStateStr = shared.getString("stateCondition", "");
								refresh();
							}
						}, 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View view) {

		if (view.getId() == R.id.condition_choose_btn) {
			// Before the week is known the dialog has not been set up, so the tap requests the
			// week again instead; a later tap opens the dialog.
			if (currentWeekInt > 0) {
				
				WindowManager windowManager = getWindowManager();  
				Display display = windowManager.getDefaultDisplay();
		        WindowManager.LayoutParams lp = choosedialog.getWindow().getAttributes();
		        
		        lp.gravity = Gravity.RIGHT;
		        // The dialog sits on the right at 80% of the screen width and 95% of its height: a
		        // 1080x1920 display gives 864x1824.
		        lp.width = (int) (display.getWidth() * 0.8);
		        lp.height =(int) (display.getHeight() * 0.95);
		        choosedialog.getWindow().setAttributes(lp);
				
				choosedialog.show();
			}else{
				getChooseData();
			}
		}else if (view.getId() == R.id.cancle_btn) {
			// Cancel clears the typed text and subject filter but does not reload, so the list
			// keeps its current rows until the next refresh.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//隐藏软键盘
			imm.hideSoftInputFromWindow(searchText.getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
			subjectName = "";
			searchText.setText("");
			searchText.clearFocus();
			searchText.closeDialog();
			
			cancleBtn.setVisibility(View.GONE);
			cancleBtn.setVisibility(View.GONE);
			chooseBtn.setVisibility(View.VISIBLE);
			chooseBtn.setOnClickListener(TeacherMySignActivity.this);
		}else if (view.getId() == R.id.close_btn) {
			// Close clears the subject filter and reloads, bringing back the unfiltered list.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//隐藏软键盘
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
			searchText.setText("");
			searchText.clearFocus();
			
			closeBtn.setVisibility(View.GONE);
			closeBtn.setOnClickListener(null);
			cancleBtn.setVisibility(View.GONE);
			cancleBtn.setOnClickListener(null);
			chooseBtn.setVisibility(View.VISIBLE);
			chooseBtn.setOnClickListener(TeacherMySignActivity.this);
			subjectName = "";
			refresh();
		}
	}
	

	private void initListener(){
		searchText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				
				// Only the key-down of Enter starts a search, so one press does not search twice.
				// Returning false lets the view handle the key as well.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {//回车键
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//隐藏软键盘
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),  InputMethodManager.HIDE_NOT_ALWAYS);
					subjectName = searchText.getText().toString();
					
					closeBtn.setVisibility(View.VISIBLE);
					closeBtn.setOnClickListener(TeacherMySignActivity.this);
					cancleBtn.setVisibility(View.GONE);
					cancleBtn.setOnClickListener(null);
					chooseBtn.setVisibility(View.VISIBLE);
					chooseBtn.setOnClickListener(TeacherMySignActivity.this);
					refresh();
				}
				return false;
			}
		});
		
		searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// While the box has focus, only the cancel button is shown next to it; choose and
				// close are hidden and detached.
				if (hasFocus) {
					cancleBtn.setVisibility(View.VISIBLE);
					cancleBtn.setOnClickListener(TeacherMySignActivity.this);
					chooseBtn.setVisibility(View.GONE);
					chooseBtn.setOnClickListener(null);
					closeBtn.setVisibility(View.GONE);
					closeBtn.setOnClickListener(null);
					
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(searchText, InputMethodManager.SHOW_FORCED);
				}else{
					// On losing focus, cancel stays visible and choose stays hidden, and
					// closeDialog is called on the search box.
					cancleBtn.setVisibility(View.VISIBLE);
					cancleBtn.setOnClickListener(TeacherMySignActivity.this);
					chooseBtn.setVisibility(View.GONE);
					chooseBtn.setOnClickListener(null);
					
					searchText.closeDialog();
				}
			}
		});
		// Attaches cancel at start-up, before the search box has taken focus.
		cancleBtn.setOnClickListener(this);
	}
}

/*
 * Android screen that lists a teacher's courses fetched from the server, filtered by an optional
 * subject name, with pull-to-refresh, a search box and a search-history popup stored in a local
 * database. onCreate builds the views, opens the history database, then calls refresh(), which
 * clears the list and sends the request. The shared handler replaces listBeans with the response's
 * "pagedata" array and, when a subject was searched, saves it to history. Focus and Enter-key
 * listeners on the search box switch between the cancel and close buttons, and close clears
 * subjectName and reloads the full list. Tapping a row opens TeacherNumberSignActivity with that
 * row's bean.
 */
package com.evmenia.comprehensivesign.ui.activity.teacher;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.comprehensivesign.R;
import com.evmenia.comprehensivesign.entity.student.HistoryBean;
import com.evmenia.comprehensivesign.entity.teacher.TeacherNumberInfoBean;
import com.evmenia.comprehensivesign.ui.adapter.teacher.TeacherCourseAdapter;
import com.evmenia.comprehensivesign.ui.view.SignDialog;
import com.evmenia.comprehensivesign.utils.SearchHistoryDatabase;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherCourseActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener{
	
	private PullToRefreshView pullToRefreshView;
	
	private ListView listView;
	
	/**
	 * Page counter: refresh() resets it to 1 and each footer pull adds one.
	 */
	private int pageIndex = 1;
	private int pageSum = 10;
	
	/**
	 * The adapter is built over this same list, so the handler's clear and addAll show up once
	 * notifyDataSetChanged is called.
	 */
	private ArrayList<TeacherNumberInfoBean> listBeans = new ArrayList<TeacherNumberInfoBean>();
	
	private TeacherCourseAdapter adapter;
	
	/**
	 * Current filter: taken from the intent extra, replaced by the typed text on Enter, and set to
	 * "" by the close button; getData sends it only when StringTool.isNotNull accepts it.
	 */
	private String subjectName = "";
	
	private EditText searchText;
	
	private ImageButton chooseBtn;
	private SignDialog dialog;
	/**
	 * Reloaded from searchDB each time the search box gains focus, so the popup includes subjects
	 * the handler saved since onCreate.
	 */
	private ArrayList<HistoryBean> historyBeanList = new ArrayList<HistoryBean>();
	private SearchHistoryDatabase searchDB;
	
	private TextView cancleBtn;
	private TextView closeBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.comsign_activity_my_sign);
		initView();
		// Must run after initView, because refresh() uses the adapter and pullToRefreshView that
		// initView creates.
		refresh();
	}
	
	@Override
	protected void onDestroy() {
		// Closes the history helper opened in initView.
		if(searchDB != null){
			searchDB.close();
		}
		super.onDestroy();
	}
	
	public void initView(){
		subjectName = getIntent().getStringExtra("subjectName");
		((TextView)findViewById(R.id.tv_common_title)).setText("课程选择");
		dialog = new SignDialog(this, R.style.choose_dialog);
		cancleBtn = (TextView)findViewById(R.id.cancle_btn);
		closeBtn = (TextView)findViewById(R.id.close_btn);
		chooseBtn = (ImageButton)findViewById(R.id.condition_choose_btn);
		chooseBtn.setVisibility(View.GONE);
		
		searchText = (EditText)findViewById(R.id.search_course_btn);
		pullToRefreshView = (PullToRefreshView)findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView = (ListView) findViewById(R.id.my_sign_list);
		adapter = new TeacherCourseAdapter(this, listBeans);
		listView.setAdapter(adapter);
		// Clears any item listener; initData then sets the real one.
		listView.setOnItemClickListener(null);
		
		searchDB = new SearchHistoryDatabase(this);
		SQLiteDatabase db = searchDB.getWritableDatabase();
        if(db != null){
	        searchDB.onCreate(db);
	        historyBeanList = searchDB.selectEntityTable();
        }
		
		initData();
		
		initListener();
	}
	
	private void initData(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
				Intent intent = new Intent(TeacherCourseActivity.this, TeacherNumberSignActivity.class);
				Bundle bundle = new Bundle();
				// position indexes listBeans directly, which matches the rows because the adapter
				// wraps the same list; the receiver must read the "data" bundle and then
				// "signBean".
				bundle.putSerializable("signBean", (Serializable) listBeans.get(position));
				intent.putExtra("data", bundle);
				startActivity(intent);
			}
		});
	}
	
	public void getData(){
		showProgress();
		Map<String,Object> transmitMap=new HashMap<String, Object>();
		// The "token" field is filled from GlobalParams.getUserPassword().
		transmitMap.put("token", GlobalParams.getUserPassword());
		if (StringTool.isNotNull(subjectName)) {
			transmitMap.put("subjectName", subjectName);
		}
		
		// Request code 1 routes the response to case 1 of the handler's handleMsg.
		NetParam netParam = new NetParam(this, "/coursesignapi/getNumberCourseList", transmitMap, handler, 1);
		netConnect.addNet(netParam);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}
	
	public void refresh(){
		pageIndex = 1;
		// Clears the rows before the request so old results vanish while loading;
		// onHeaderRefreshBegin shows the header indicator.
		listBeans.clear();
		adapter.notifyDataSetChanged();
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}
	
	BaseHandler handler = new BaseHandler(this) {
		
		@Override
		public void handleMsg(int what, String returnstring) {
			switch (what) {
			case 1:
				try {
					// The list is replaced, not appended to, so each response shows only the rows
					// it carries.
					listBeans.clear();
					JSONObject jsonObject=new JSONObject(returnstring);
	                /** 解析Json 获取整体*/
					JSONArray signArray = jsonObject.getJSONArray("pagedata");
					// Gson needs the TypeToken to build a typed list; a missing "pagedata" key or
					// a parse error goes to the catch and leaves the list empty.
					ArrayList<TeacherNumberInfoBean> tempList = (ArrayList<TeacherNumberInfoBean>) JsonTool.paraseObject(signArray.toString(), new TypeToken<ArrayList<TeacherNumberInfoBean>>() {}.getType());
			        listBeans.addAll(tempList);
			        adapter.notifyDataSetChanged();
			        
			        // A subject is saved to history only after its results parsed without error
			        // and only when the filter is non-empty.
			        if(StringTool.isNotNull(subjectName)){
			        	HistoryBean bean = new HistoryBean();
				        bean.name = subjectName;
				        searchDB.insertEntityTable(bean);
				        CommonTool.showLog("insertEntityTable ---- " + subjectName);
			        }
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
			// Hides the progress and ends both the header and footer indicators, so whichever pull
			// started the request is completed.
			closeProgress();
			pullToRefreshView.onFooterRefreshComplete();
			pullToRefreshView.onHeaderRefreshComplete();
		};
	};
	
	@Override
	public void onClick(View v) {
		// Cancel clears the text and focus and hides the history popup, but leaves subjectName and
		// the current list as they are.
		if (v.getId() == R.id.cancle_btn) {
			searchText.setText("");
			searchText.clearFocus();
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
			cancleBtn.setVisibility(View.GONE);
			
		}else if (v.getId() == R.id.close_btn) {
			searchText.setText("");
			searchText.clearFocus();
			closeBtn.setVisibility(View.GONE);
			closeBtn.setOnClickListener(null);
			cancleBtn.setVisibility(View.GONE);
			cancleBtn.setOnClickListener(null);
			subjectName = "";
			refresh();
		}
		
	}
	
	
	private void initListener(){
		searchText.setOnKeyListener(new View.OnKeyListener() {
            
	        @Override
	        public boolean onKey(View v, int keyCode, KeyEvent event) {
	            // 如果用户按下回车键响应
	            if (keyCode == KeyEvent.KEYCODE_ENTER && 
	                    event.getAction() == KeyEvent.ACTION_DOWN) {
	            	// Only the key-down of Enter gets here, so one press runs one search.
	            	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            	imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
	            	            InputMethodManager.HIDE_NOT_ALWAYS);
	            	// The typed text is used as is, even empty; getData runs without refresh(),
	            	// and the handler's clear still replaces the rows.
	            	subjectName = searchText.getText().toString();
	            	closeBtn.setVisibility(View.VISIBLE);
	            	closeBtn.setOnClickListener(TeacherCourseActivity.this);
		        	cancleBtn.setVisibility(View.GONE);
		        	cancleBtn.setOnClickListener(null);
	            	
	                getData();
	            }
	            // Returning false lets the EditText also handle the key.
	            return false;
	        }
	    });
		
		
		searchText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if (hasFocus == true) {
					
					// On gaining focus, cancel replaces close and the latest history is loaded for
					// the popup.
					cancleBtn.setVisibility(View.VISIBLE);
					cancleBtn.setOnClickListener(TeacherCourseActivity.this);
					closeBtn.setVisibility(View.GONE);
					closeBtn.setOnClickListener(null);
					if(searchDB != null){
						historyBeanList = searchDB.selectEntityTable();
					}
					
					if(historyBeanList != null && historyBeanList.size() > 0){
						dialog.initSignSearchListDialog(historyBeanList,new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent, View v,
									int position, long arg3) {
								// Picking an entry only fills the search box; the search runs when
								// Enter is pressed.
								HistoryBean bean = historyBeanList.get(position);
								if(bean != null && StringTool.isNotNull(bean.name)){
									searchText.setText(bean.name);
								}
								dialog.dismiss();
							}
						});
						
						WindowManager m = getWindowManager();
						Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
						WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值  
						// The popup spans the full screen width and 70% of its height; for
						// example, a 1920-pixel-tall screen gives 1344.
						p.width = d.getWidth(); //宽度设置为屏幕宽度  
						p.height = (int) (d.getHeight()*0.7);
						dialog.getWindow().setAttributes(p);  
						dialog.show();	
					}	
					
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(searchText, InputMethodManager.SHOW_FORCED);
					
				}else{
					// Losing focus keeps cancel visible and dismisses the popup.
					cancleBtn.setVisibility(View.VISIBLE);
					
					dialog.dismiss();
				}
			}
		});
		
		// Cancel is wired at start-up, before the search box has ever had focus.
		cancleBtn.setOnClickListener(this);
	}
}

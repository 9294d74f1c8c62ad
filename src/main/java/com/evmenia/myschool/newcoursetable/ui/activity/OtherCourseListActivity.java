/*
 * Fetches the school's majors, shows them in a list that can be filtered by name, and passes a
 * chosen major on to the add-course screen. The network reply (code 1) parses "resultList" and
 * appends it to both allData, the full set, and specialData, the list the adapter displays. A
 * search rebuilds specialData from allData in place. Picking a major that has an id opens
 * AddCourseListActivity with queryType "2", the major id and the incoming grid position, then
 * finishes this screen.
 */
package com.evmenia.myschool.newcoursetable.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcoursetable.entity.OtherMajorBean;
import com.evmenia.myschool.newcoursetable.ui.adapter.OtherMajorListAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherCourseListActivity extends BaseActivity implements
		 AdapterView.OnItemClickListener {

	private ListView courseList;
	private OtherMajorListAdapter adapter;
	private EditText  searchText;
	private TextView titleText,tipText;
	private Button  addCourseBtn;
	private LinearLayout rightView;
	private String week;
	
	/**
	 * The list object the adapter holds. It is cleared and refilled in place, never replaced, so
	 * the adapter sees each change.
	 */
	private ArrayList<OtherMajorBean> specialData = new ArrayList<OtherMajorBean>();
	/**
	 * The full fetched list, used as the source for every search.
	 */
	private ArrayList<OtherMajorBean> allData = new ArrayList<OtherMajorBean>();
	/**
	 * The grid cell index received from the intent, handed on unchanged to the add screen.
	 */
	private int myposition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_course);
		myposition = getIntent().getIntExtra("position",0);
		week = getIntent().getStringExtra("week");
		getOtherData();
		initView();
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.tv_common_title);
		titleText.setText("专业列表");
		rightView = (LinearLayout) findViewById(R.id.right_view);
		
		Button rightBtn = (Button) findViewById(R.id.right_btn);
		rightBtn.setVisibility(View.GONE);
		
		ImageView rightimg = (ImageView) findViewById(R.id.right_img);
		rightimg.setVisibility(View.VISIBLE);
		
		courseList = (ListView) findViewById(R.id.other_course_list);
		courseList.setOnItemClickListener(this);
		
		searchText = (EditText) findViewById(R.id.quick_lay);
	}

	/**
	 * Appends to both lists, so a repeated reply would add the entries twice. The adapter is built
	 * on the first call and only refreshed after that.
	 */
	private void initData(ArrayList<OtherMajorBean> temp) {
		specialData.addAll(temp);
		allData.addAll(temp);
		if(adapter == null){
			adapter = new OtherMajorListAdapter(this, specialData);
			courseList.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
		
	}
	/**
	 * 标题按钮事件
	 * 
	 * @param v
	 */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}else if(v.getId() == R.id.right_view){
			// The right title button shows the search box, focuses it and opens the keyboard. Each
			// click sets the editor listener again, replacing the earlier one.
			searchText.setVisibility(View.VISIBLE);
			searchText.setFocusable(true);
			searchText.setFocusableInTouchMode(true);
			searchText.requestFocus();
			final InputMethodManager inputManager = (InputMethodManager) searchText.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(searchText, 0);
			searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							// A search runs on the IME send action or on the Enter key, after the
							// keyboard is hidden.
							if (actionId == EditorInfo.IME_ACTION_SEND
									|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								inputManager.hideSoftInputFromWindow(OtherCourseListActivity.this.searchText.getWindowToken(), 0);
								searchOtherSpecial("" + searchText.getText());
								return true;
							}
							return false;
						}
					});
		} 
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A major with an empty majorId is ignored.
		OtherMajorBean special = (OtherMajorBean) adapter.getItem(position);
		if(special !=null){
			if(StringTool.isNotNull(special.majorId)){
				Intent intent = new Intent(OtherCourseListActivity.this,AddCourseListActivity.class);
				intent.putExtra("position", myposition);
				intent.putExtra("queryType", "2");
				intent.putExtra("majorBh",special.majorId);
				startActivity(intent);
				finish();
			}
		}
		
	}
	
	/**
	 * 从后台获取对应专业
	 */
	public void getOtherData() {
		showProgress();

		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		JSONObject obj = new JSONObject(params);
		String str = obj.toString();
		String s = "?params=" + str;
		NetParam netParam = new NetParam(this,
				"/subjectapi/get_school_major_list" + s, handler, 1);
		netConnect.addNet(netParam);
		
	}
	
	
	/**
	 * 查询专业
	 */
	public void searchOtherSpecial(String searchStr) {
		// Does nothing before the first list arrives. Matching is a case-sensitive substring test
		// on majorName, e.g. "Math" matches "Applied Math". An empty query restores the full list.
		if (adapter == null) {
			return;
		}
		//匹配专业名
		ArrayList<OtherMajorBean> tempArray = new ArrayList<OtherMajorBean>();
		if (StringTool.isNotNull(searchStr)) {
			for (int i = 0; i < allData.size(); i++) {
				String specialStr  = allData.get(i).majorName;
				if(specialStr.contains(searchStr)){
				    tempArray.add(allData.get(i));
				}
			}
		} else {
			tempArray.addAll(allData);
		}
		specialData.clear();	   
		specialData.addAll(tempArray);
		adapter.notifyDataSetChanged();
	}
	
	
	public BaseHandler handler = new BaseHandler(this) {
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				try {
					JSONObject obj = new JSONObject(detail);
					// The reply must hold a "resultList" array. Any parse error is printed, and
					// the shown list stays unchanged.
					JSONArray array = obj.getJSONArray("resultList");
					ArrayList<OtherMajorBean> temp = null; 
					temp = (ArrayList<OtherMajorBean>) JsonTool
							.paraseObject(array.toString(),
									new TypeToken<ArrayList<OtherMajorBean>>() {
									}.getType());
					
					initData(temp);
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
			closeProgress();
		}

	};
	

}

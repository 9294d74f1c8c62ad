/*
 * Fetches the list of specials from the server when the screen opens and shows them in a list. The
 * user can narrow that list by name with a search box revealed from the title bar. Tapping an
 * entry opens CourseListActivity for that special's code and then closes this screen. Two lists
 * are kept: fullData holds everything received, and specialData is the list the adapter displays,
 * which searches refill from fullData. The position and week extras this screen receives are
 * passed on unchanged to the next screen.
 */
package com.evmenia.myschool.coursetable.ui.activity;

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
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.SpecialBean;
import com.evmenia.myschool.coursetable.ui.adapter.OtherCourseAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 课程列表
 */
public class OtherCourseActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView courseList;
	private TextView titleText;
	/**
	 * Backing list handed to the adapter; its contents are replaced in place so the adapter sees
	 * each change through notifyDataSetChanged.
	 */
	private ArrayList<SpecialBean> specialData = new ArrayList<SpecialBean>();
	/**
	 * Every bean received from the server, kept unfiltered so each search can start from the full
	 * set.
	 */
	private ArrayList<SpecialBean> fullData = new ArrayList<SpecialBean>();
	private OtherCourseAdapter adapter;
	private LinearLayout rightView;
	private EditText searchText;
	private TextView tipText;
	private Button addCourseBtn;
	/**
	 * Taken from the launching Intent and only forwarded to CourseListActivity; it defaults to 0
	 * when the extra is absent.
	 */
	private int myposition = 0;
	private String week;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_course);
		myposition = getIntent().getIntExtra("position", 0);
		week = getIntent().getStringExtra("week");
		// The request starts before initView runs, and initData needs courseList, which initView
		// looks up.
		getOtherData();
		initView();
	}

	private void initView() {
		titleText = (TextView) findViewById(R.id.tv_common_title);
		titleText.setText("课程列表");
		rightView = (LinearLayout) findViewById(R.id.right_view);
		Button rightBtn = (Button) findViewById(R.id.right_btn);
		// The text button is hidden and the image shown instead; a tap on right_view reveals the
		// search field.
		rightBtn.setVisibility(View.GONE);
		ImageView rightImg = (ImageView) findViewById(R.id.right_img);
		rightImg.setVisibility(View.VISIBLE);
		courseList = (ListView) findViewById(R.id.other_course_list);
		courseList.setOnItemClickListener(this);
		tipText = (TextView) findViewById(R.id.other_tip);
		searchText = (EditText) findViewById(R.id.quick_lay);

	}

	/**
	 * Appends the same items to both lists. The adapter is built on the first call, and later
	 * calls only notify it.
	 */
	private void initData(ArrayList<SpecialBean> temp) {
		specialData.addAll(temp);
		fullData.addAll(temp);
		if (adapter == null) {
			adapter = new OtherCourseAdapter(this, specialData);
			courseList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		} else if (v.getId() == R.id.right_view) {
			// The tip is swapped for the search field, which is then focused so the soft keyboard
			// can attach to it.
			tipText.setVisibility(View.GONE);
			searchText.setVisibility(View.VISIBLE);
			searchText.setFocusable(true);
			searchText.setFocusableInTouchMode(true);
			searchText.requestFocus();
			final InputMethodManager inputManager = (InputMethodManager) searchText
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(searchText, 0);
			// A new listener is set on each tap of right_view and replaces the previous one.
			searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					boolean handled = false;
					// Accepts either the Send action or an Enter key event; event is null for
					// plain IME actions, hence the null check.
					if (actionId == EditorInfo.IME_ACTION_SEND
							|| (event != null
							&& KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
						inputManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
						// Concatenating with "" turns the Editable into a String.
						searchOtherSpecial("" + searchText.getText());
						handled = true;
					}
					return handled;
				}
			});

		}
	}

	/**
	 * Handler处理ListView数据
	 */
	public BaseHandler handler = new BaseHandler(this) {

		// Case 1 pairs with the 1 passed to NetParam in getOtherData; other codes are ignored.
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				@SuppressWarnings("unchecked")
				ArrayList<SpecialBean> temp = (ArrayList<SpecialBean>) JsonTool
						.paraseObject(detail,
								new TypeToken<ArrayList<SpecialBean>>() {
								}.getType());
				initData(temp);
				break;

			default:
				break;
			}
		}

		@Override
		public void handleFirst() {
			// Hides the progress indicator shown by getOtherData.
			closeProgress();
		}
	};

	/**
	 * The token goes into a JSON object sent as the params query value, e.g.
	 * ?params={"token":"<value>"}.
	 */
	public void getOtherData() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		String paramsJson = (new JSONObject(params)).toString();
		String query = "?params=" + paramsJson;
		NetParam netParam = new NetParam(this,
				"/apptabletimeapi/getSpecialsInfo" + query, handler, 1);
		netConnect.addNet(netParam);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SpecialBean special = (SpecialBean) adapter.getItem(position);
		CommonTool.showLog("special ---- " + special.specialName);
		CommonTool.showLog("specialcode ---- " + special.specialCode);
		// Only a bean with a non-empty code opens the next screen; type 1 is sent along with the
		// forwarded position and week.
		if (special != null && StringTool.isNotNull(special.specialCode)) {
			Intent intent = new Intent(this, CourseListActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("position",myposition);
			intent.putExtra("specialCode", special.specialCode);
			intent.putExtra("week", week);
			startActivity(intent);
			// Finishing removes this list from the back stack, so Back from the next screen skips
			// it.
			finish();
		}

	}

	/**
	 * Each search filters the whole list received, so a later search starts afresh and a blank
	 * search shows the whole list again. Matching is a case-sensitive substring test on specialName.
	 */
	public void searchOtherSpecial(String searchStr) {
		ArrayList<SpecialBean> tempArray = new ArrayList<SpecialBean>();
		if(StringTool.isNotNull(searchStr)){
			for(int i = 0; i < fullData.size(); i++){
				if(fullData.get(i).specialName.contains(searchStr)){
					tempArray.add(fullData.get(i));
				}
			}
		}else{
			tempArray.addAll(fullData);
		}
		// Clearing and refilling keeps the same list object the adapter was built with.
		specialData.clear();
		specialData.addAll(tempArray);
		// Before any data arrives there is no adapter yet, and fullData is still empty.
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}
}

/*
 * Lets the student browse the list of majors, narrow it by name, and open the lesson list of the
 * chosen major for the slot passed in. onCreate saves the incoming position and week and fetches
 * all majors. The response fills both fullData, the unfiltered copy, and specialData, the list the
 * adapter shows. Tapping the title's right view reveals a search box whose send or enter key
 * filters fullData into specialData. Picking a row starts CourseListActivity with type 1, the
 * chosen major code and the saved position and week, then closes this screen.
 */
package com.evmenia.myschool.coursetable.ui.activity.student.course;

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
import com.evmenia.myschool.coursetable.ui.adapter.course.OtherCourseAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 课程查询外层界面
 * 
 */
public class OtherCourseActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	// 右侧的按钮
	private LinearLayout rightView;
	// 自定义标题
	private TextView titleText;
	// 数据视图
	private ListView courseList;
	//添加课程按钮
	private Button addCourseBtn;
	//搜索编辑框
	private EditText searchText;
	//专业数据
	private ArrayList<SpecialBean>specialData = new ArrayList<SpecialBean>();
	//全部专业数据
	private ArrayList<SpecialBean>fullData = new ArrayList<SpecialBean>();
	//数据适配器
	private OtherCourseAdapter adapter;
	//提示文字
	private TextView tipText;
	//坐标
	private int myposition = 0;
	//当前周
	private String week;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_course);
		// These values are only carried through to CourseListActivity on item click; this screen
		// does not use them itself.
		myposition = getIntent().getIntExtra("position", 0);
		week = getIntent().getStringExtra("week");
		getOtherData();
		initView();

	}

	/**
	 * 初始化控件 绑定事件
	 */
	private void initView() {
		TextView title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("课程列表");
		rightView = (LinearLayout) findViewById(R.id.right_view);
		
		Button rightBtn = (Button) findViewById(R.id.right_btn);
		// The right side shows an icon instead of a text button, and tapping that view opens the
		// search box in titlebuttonclick.
		rightBtn.setVisibility(View.GONE);
		
		ImageView rightImg = (ImageView) findViewById(R.id.right_img);
		rightImg.setVisibility(View.VISIBLE);
		
		courseList = (ListView) findViewById(R.id.other_course_list);
		courseList.setOnItemClickListener(this);
		searchText = (EditText) findViewById(R.id.quick_lay);
	}

	/**
	 * 初始化数据 绑定适配器
	 * 
	 * @param temp
	 */
	private void initData(ArrayList<SpecialBean> temp) {
		// Both lists get the same items. fullData is never filtered, so a later search always
		// starts from the complete set.
		specialData.addAll(temp);
		fullData.addAll(temp);
		if (adapter == null) {
			adapter = new OtherCourseAdapter(this,specialData);
			courseList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 点击事件响应
	 * 
	 * @param v
	 */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		} else if (v.getId() == R.id.right_view) {
			searchText.setVisibility(View.VISIBLE);
			// The search box is made focusable and given focus before the keyboard is requested,
			// since showSoftInput targets this view.
			searchText.setFocusable(true);
			searchText.setFocusableInTouchMode(true);
			searchText.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) searchText
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(searchText, 0);
			// The listener is set again on every tap of the right view, replacing the earlier one.
			searchText
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							// Fires on the keyboard's send action or a hardware enter key; event
							// may be null for editor actions, so it is checked before its key code
							// is read.
							if (actionId == EditorInfo.IME_ACTION_SEND
									|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
								inputManager.hideSoftInputFromWindow(
										searchText.getWindowToken(), 0);
								// Appending an empty string turns the Editable into a String.
								searchOtherSpecial(searchText.getText() + "");
								return true;
							}
							return false;
						}
					});
		}

	}

	public BaseHandler handler = new BaseHandler(this) {

		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			// Code 1 is the only request this screen makes, from getOtherData.
			case 1:
				ArrayList<SpecialBean>temp = (ArrayList<SpecialBean>) JsonTool
				.paraseObject(
						detail,
						new TypeToken<ArrayList<SpecialBean>>() {}
								.getType());
				initData(temp);
				break;
			default:
				break;
			}

		};

		public void handleFirst() {
			closeProgress();
		};
	};

	/**
	 * 获取服务器的专业数据
	 * 
	 */
	public void getOtherData() {
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		String data = new JSONObject(params).toString();
		String newStr = "?params=" + data;
		String mUrl = "/apptabletimeapi/getSpecialsInfo" + newStr;

		NetParam netParam = new NetParam(this, mUrl, handler, 1);
		netConnect.addNet(netParam);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position refers to the adapter's current rows, which after a search are the filtered
		// specialData, not fullData.
		SpecialBean special = (SpecialBean) adapter.getItem(position);
		CommonTool.showLog("special ---- "+special.specialName);
		CommonTool.showLog("specialcode ---- "+special.specialCode);
		// Rows without a major code are ignored, and the screen stays open.
		if (special != null && StringTool.isNotNull(special.specialCode)) {
			Intent intent = new Intent(this, CourseListActivity.class);
			intent.putExtra("type", 1);//专业的list
			intent.putExtra("position", myposition);//课程list项
			intent.putExtra("specialCode", special.specialCode);//专业代码
			intent.putExtra("week", week);//当前周
			startActivity(intent);
			finish();
		}
	}
	/**
	 * 搜索专业
	 * @param searchStr 搜索关键字
	 */
	public void searchOtherSpecial(String searchStr) {
		ArrayList<SpecialBean>tempArray = new ArrayList<SpecialBean>();
		//首先判空
		if (StringTool.isNotNull(searchStr)) {
			for(int i=0;i<fullData.size();i++){
				if (fullData.get(i).specialName.contains(searchStr)) {
					tempArray.add(fullData.get(i));
				}
			}
		}else {
			tempArray.addAll(fullData);
		}
		// specialData is cleared and refilled in place rather than replaced, because the adapter
		// was built over this list object.
		specialData.clear();
		specialData.addAll(tempArray);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}

/*
 * Shows the students of one lesson, sorted by the pinyin of their names, with a letter side bar
 * for jumping through the list. onCreate reads the subject code, week, lesson and weekday from the
 * intent, looks up the views and helpers, installs the response handler and then sends the
 * request. This order matters because getData passes the handler on, and the handler relies on
 * characterParser. Each response tags every student with a sort letter, sorts the list and
 * rebuilds the adapter.
 */
package com.evmenia.myschool.coursetable.ui.activity.student.course;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.SideBar;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.StudentBean;
import com.evmenia.myschool.coursetable.ui.adapter.course.StudentAdapter;
import com.evmenia.myschool.coursetable.utils.CharacterParser;
import com.evmenia.myschool.coursetable.utils.PinyinStudentBeanComparator;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 学生列表
 * 
 */
public class StudentListActivity extends BaseActivity{
	// 学生列表视图
	private ListView studentList;
	// 学生列表数据
	private ArrayList<StudentBean> studentData = new ArrayList<StudentBean>();
	// 数据适配器
	private StudentAdapter adapter;
	private LinearLayout rightView;
	private int currentPosition = -1;
	private String subjectCode;
	/**
	 * Unlike CourseListActivity, week arrives here as an int extra and defaults to 0 when absent.
	 */
	private int week, weekDay, node;
	private SideBar sideBar;
	private TextView nameDialog;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	public PinyinStudentBeanComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_list);
		week = getIntent().getIntExtra("week", 0);
		node = getIntent().getIntExtra("node", 0);
		weekDay = getIntent().getIntExtra("weekDay", 0);
		subjectCode = getIntent().getStringExtra("subjectCode");
		initView();
		// Must run before getData, which hands this handler to NetParam.
		setHandler();
		getData();
	}

	/**
	 * 消息处理
	 */
	public void setHandler() {
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					ArrayList<StudentBean> temp = (ArrayList<StudentBean>) JsonTool
							.paraseObject(
									detail,
									new TypeToken<ArrayList<StudentBean>>() {
									}.getType());
					// The list is cleared first, so a response replaces the previous students
					// instead of adding to them.
					studentData.clear();
					for (StudentBean bean : temp) {
						// 汉字转换成拼音
						String pinyin = characterParser
								.getSelling(bean.USER_ZHNAME);
						// Only the first pinyin letter is kept, so a name whose pinyin starts with
						// "li" gets "L". Anything that is not a letter A to Z, such as a digit, is
						// grouped under "#".
						String sortString = pinyin.substring(0, 1)
								.toUpperCase();
						// 正则表达式，判断首字母是否是英文字母
						if (sortString.matches("[A-Z]")) {
							bean.sortLetters = sortString.toUpperCase();
						} else {
							bean.sortLetters = "#";
						}
						studentData.add(bean);
					}
					initData();
					break;
				default:
					break;
				}
			}

			public void handleFirst() {
				closeProgress();
			}
		};
	}

	/**
	 * 初始化界面数据
	 */
	private void initData() {
		// Sorting relies on the sortLetters set in the handler, so it must run after the tagging
		// loop.
		Collections.sort(studentData, pinyinComparator);

		// A new adapter and a new side bar listener are created on every response rather than
		// refreshing the old ones.
		adapter = new StudentAdapter(this, studentData);
		studentList.setAdapter(adapter);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// A result of -1 is treated as no matching student, so the list is left where it
				// is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					studentList.setSelection(position);
				}

			}
		});
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("subjectCode", subjectCode);
		params.put("week", String.valueOf(week));
		params.put("node", String.valueOf(node));
		params.put("weekDay", String.valueOf(weekDay));
		String data = new JSONObject(params).toString();
		String newStr = "?params=" + data;
		String mUrl = "/apptabletimeapi/getTimeTableStudents" + newStr;
		NetParam netParam = new NetParam(this, mUrl, handler, 1);
		netConnect.addNet(netParam);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		studentList = (ListView) findViewById(R.id.student_list);
		rightView = (LinearLayout) findViewById(R.id.right_view);
		rightView.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("学生列表");

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		nameDialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(nameDialog);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinStudentBeanComparator();

	}

	/**
	 * 点击事件响应
	 * 
	 * @param v
	 */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

}

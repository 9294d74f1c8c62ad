/*
 * Loads the students of one timetable slot from the server and lists them. The slot is given by
 * the subjectCode, week, node and weekDay extras. onCreate first finds the views, then assigns the
 * handler, then sends the request, because the NetParam built in getData takes the handler as it
 * is at that moment. When the reply arrives, a new adapter is built from it.
 */
package com.evmenia.myschool.coursetable.ui.activity;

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
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.StudentBean;
import com.evmenia.myschool.coursetable.ui.adapter.StudentAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StudentListActivity extends BaseActivity {
	private ListView studentList;
	private int week, node, weekDay;
	private String subjectCode;
	private StudentAdapter adapter;
	private ArrayList<StudentBean> studentData = new ArrayList<StudentBean>();
	private LinearLayout rightView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_list);
		// Missing int extras default to 0 and are then sent to the server as "0".
		week = getIntent().getIntExtra("week", 0);
		node = getIntent().getIntExtra("node", 0);
		weekDay = getIntent().getIntExtra("weekDay", 0);
		subjectCode = getIntent().getStringExtra("subjectCode");
		initView();
		setHandler();
		getData();
	}

	public void setHandler() {
		// Assigns the handler field inherited from BaseActivity; getData must run after this so
		// the request uses this instance.
		handler = new BaseHandler(this) {

			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					ArrayList<StudentBean> temp = (ArrayList<StudentBean>) JsonTool
							.paraseObject(detail,
									new TypeToken<ArrayList<StudentBean>>() {
									}.getType());
					// Every reply with code 1 builds a new adapter over the parsed list instead of
					// updating an existing one.
					adapter = new StudentAdapter(StudentListActivity.this, temp);
					studentList.setAdapter(adapter);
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

	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("subjectCode", subjectCode);
		params.put("week", String.valueOf(week));
		params.put("node", String.valueOf(node));
		params.put("weekDay", String.valueOf(weekDay));
		String paramsJson = (new JSONObject(params)).toString();
		String query = "?params=" + paramsJson;
		NetParam netParam = new NetParam(this,
				"/apptabletimeapi/getTimeTableStudents" + query, handler, 1);
		netConnect.addNet(netParam);
	}

	private void initView() {
		studentList = (ListView) findViewById(R.id.student_list);
		rightView = (LinearLayout) findViewById(R.id.right_view);
		// The right title view is hidden, and titlebuttonclick reacts only to left_view.
		rightView.setVisibility(View.GONE);
		TextView titleText = (TextView) findViewById(R.id.tv_common_title);
		titleText.setText("学生列表");
	}

	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}

}

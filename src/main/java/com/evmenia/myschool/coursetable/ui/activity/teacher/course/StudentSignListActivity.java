/*
 * Opens a screen that, as soon as it is created, shows a progress indicator and queues a request
 * to /rollcallapi/queryStudentSign with fixed parameter values, tagged with request code 1. The
 * reply goes to the handler field: handleMessage reads the message code but acts on none, and
 * handleFirst closes the progress indicator.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.course;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StudentSignListActivity extends BaseActivity{
	/**
	 * Created with this activity so callbacks can reach it; handleFirst is where the progress
	 * shown by getTeacherCourseData is dismissed.
	 */
	public BaseHandler handler = new BaseHandler(this) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			int what = msg.what;

		}

		@Override
		public void handleFirst() {
			super.handleFirst();
			StudentSignListActivity.this.closeProgress();

		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_student_sign);
		getTeacherCourseData();
	}
	
	/**
	 * The parameters go out as one JSON object in a single params query argument, for example
	 * ?params={"node":"8",...}; the server request is queued through the inherited netConnect
	 * rather than sent here.
	 */
	private void getTeacherCourseData() {
		showProgress();
		Map parammap = new HashMap();
		parammap.put("token", GlobalParams.getUserPassword());
		parammap.put("node", "8");
		parammap.put("studyWeek", "2");
		parammap.put("subjectCode", "20154002223");
		parammap.put("weekDay", "2");
		JSONObject jsonobject = new JSONObject(parammap);
		String paramsString = jsonobject.toString();
		String param = "?params=" + paramsString;
		NetParam netParam = new NetParam(this,
				"/rollcallapi/queryStudentSign" + param, handler, 1);
		netConnect.addNet(netParam);
	}

	
	/**
	 * Only the title bar's left view reacts, closing the screen.
	 */
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();

		}
	}
	
}

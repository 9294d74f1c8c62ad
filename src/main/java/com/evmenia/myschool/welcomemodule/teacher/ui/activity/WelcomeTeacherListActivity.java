/*
 * Shows one student's header details and the list of welcome steps a teacher can act on. onCreate
 * sets the handler, then fetches the header once with request code 2. onResume fetches the list
 * with code 1 on every resume, so returning from a step page reloads its status. Both replies come
 * through the same handler and are told apart by request code. Tapping a row reads that row's
 * redirectPage JSON and opens WelcomeTeacherMainActivity with the page target, page type,
 * studentId and flowId.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.ScheduleModel;
import com.evmenia.myschool.welcomemodule.student.ui.adapter.WelcomeTeacherListAdapter;
import com.evmenia.myschool.welcomemodule.volunteer.entity.StudentInfoModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeTeacherListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Taken from the launching Intent; every request and the row-click navigation send this same
	 * ID.
	 */
	private String studentId;
	private ListView listview;
	private WelcomeTeacherListAdapter mAdapter;
	private TextView studentSex;
	private TextView unitName;
	private TextView majorName;
	private TextView gradeName;
	private TextView birthday;
	private TextView studentMz;
	private TextView studentZzmm;
	private TextView studentName;
	private ImageView studentImg;
	private ScrollView scrollview;

	/**
	 * The adapter holds this same list object, so it is refilled in place and never reassigned.
	 */
	private ArrayList<ScheduleModel> mSchedules = new ArrayList<ScheduleModel>();
	/**
	 * Replaced by each code-2 reply; setHeadData reads only its nested getStudentInfo() values.
	 */
	private StudentInfoModel studentModel = new StudentInfoModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcomemodule_welcome_teacher_list);
		studentId = getIntent().getStringExtra("studentId");
		initView();
		// Must come before getStudentInfo, because NetParam captures the handler field when it is
		// constructed; onResume runs after onCreate, so getList also sees the handler.
		setHandler();
		getStudentInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on first show and on every return to this page, so the list status is fetched again
		// each time.
		getList();
	}

	private void initView(){
		listview = (ListView) findViewById(R.id.listview);
		mAdapter = new WelcomeTeacherListAdapter(this, mSchedules);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(this);

		studentSex = (TextView) findViewById(R.id.studentSex);
		unitName = (TextView) findViewById(R.id.unitName);
		majorName = (TextView) findViewById(R.id.majorName);
		gradeName = (TextView) findViewById(R.id.gradeName);
		birthday = (TextView) findViewById(R.id.birthday);
		studentMz = (TextView) findViewById(R.id.studentMz);
		studentZzmm = (TextView) findViewById(R.id.studentZzmm);
		studentName = (TextView) findViewById(R.id.studentName);
		studentImg = (ImageView) findViewById(R.id.studentImg);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
	}

	private void getStudentInfo(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentId", studentId);
		NetParam netParam = new NetParam(this, "/welcomeintegratedapi/get_student_head_detail_info", map, handler, 2);
		netConnect.addNet(netParam);
	}

	private void getList(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentId", studentId);
		NetParam netParam = new NetParam(this, "/welcomebaseapi/get_remote_status_by_teacher", map, handler, 1);
		netConnect.addNet(netParam);
	}


	private void setHandler(){
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				CommonTool.showLog(returnCode + detail);
				closeProgress();
				switch (returnCode) {
				case 1:
					ArrayList<ScheduleModel> alist = JsonTool.paraseObject(detail, new TypeToken<ArrayList<ScheduleModel>>(){}.getType());
					// clear plus addAll keeps the adapter's list reference; assigning a new list
					// would leave the adapter showing the old rows.
					mSchedules.clear();
					mSchedules.addAll(alist);
					mAdapter.notifyDataSetChanged();
					break;

				case 2:
					Gson gson = new Gson();
					studentModel = gson.fromJson(detail, StudentInfoModel.class);
					setHeadData();
					// Scrolls the ScrollView to the top 100 ms after the header text is set,
					// through a delayed post on the view.
					scrollview.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							scrollview.fullScroll(ScrollView.FOCUS_UP);
						}
					}, 100);
					break;

				default:
					break;
				}
			}
		};
	} 

	private void setHeadData(){
		studentSex.setText(studentModel.getStudentInfo().getStudentSex());
		unitName.setText(studentModel.getStudentInfo().getUnitName());
		majorName.setText(studentModel.getStudentInfo().getMajorName());
		gradeName.setText(studentModel.getStudentInfo().getGradeName());
		birthday.setText(studentModel.getStudentInfo().getBirthday());
		studentMz.setText(studentModel.getStudentInfo().getStudentMz());
		studentZzmm.setText(studentModel.getStudentInfo().getStudentZzmm());
		studentName.setText(studentModel.getStudentInfo().getStudentName());
		// Universal Image Loader fetches the photo URL asynchronously into the ImageView.
		ImageLoader.getInstance().displayImage(studentModel.getStudentInfo().getStudentImg(), studentImg);
		studentImg = (ImageView) findViewById(R.id.studentImg);
	}

	public void back(View v){
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is used directly as an index into mSchedules, the same list the adapter
		// shows.
		String redirectPage = mSchedules.get(position).getRedirectPage();
		String className;
		int pageType;
		try {
			JSONObject obj = new JSONObject(redirectPage);
			// The key is spelled "andorid" in the data; getString throws if it is missing, so the
			// catch returns and nothing is opened. Example:
			// {"andorid":"a.b.SomeFragment","pageType":1}.
			className = obj.getString("andorid");	
			// optInt yields 0 when pageType is absent, and WelcomeTeacherMainActivity treats any
			// value other than 2 as a fragment class name.
			pageType = obj.optInt("pageType");
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		Intent intent = new Intent(this, WelcomeTeacherMainActivity.class);
		intent.putExtra("className", className);
		intent.putExtra("studentId", studentId);
		intent.putExtra("pageType", pageType);
		intent.putExtra("flowId", mSchedules.get(position).getFlowId());
		startActivity(intent);
	}
}

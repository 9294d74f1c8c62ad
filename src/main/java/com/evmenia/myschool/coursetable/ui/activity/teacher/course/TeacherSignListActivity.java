/*
 * Lists the roll calls started for one course and opens the per-student sign list for any of them.
 * The course comes from the "course" intent extra; only when it is present does initView start a
 * refresh. getData sends the course's node, studyWeek, subjectCode and weekDay as JSON to
 * /rollcallapi/queryRollcallList with request code 2, and the handler parses the reply into
 * SignedStudentBean rows, updates the count text, then initData binds the adapter and fills the
 * course header. Clicking a row passes that row's course fields and subjectRollcall to
 * TeacherSignStudentListActivity.
 */
package com.evmenia.myschool.coursetable.ui.activity.teacher.course;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.view.PullToRefreshView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.SignedStudentBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.ui.adapter.course.TeacherSignAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TeacherSignListActivity extends BaseActivity implements
AdapterView.OnItemClickListener,PullToRefreshView.OnHeaderRefreshListener,
PullToRefreshView.OnFooterRefreshListener{
	private TextView titleText;
	private PullToRefreshView pullToRefreshView;
	private ListView signList;
	private TeacherSignAdapter adapter;
	/**
	 * Read from the intent in initView; getData builds every request from its fields.
	 */
	private TeacherCourseBean course;
	private LinearLayout signLay;
	private TextView signNumText,classText,courseNameText,nodeText;
	private String signState;
	private Button signedBtn,unsignBtn;
	
	
	private int pageIndex = 1;
	private int pageSum = 10;
	
	/**
	 * Replaced, not appended to, by each code-2 reply, so the list shows only the latest response.
	 */
	private ArrayList<SignedStudentBean> signedBeans = new ArrayList<SignedStudentBean>();
	
	private boolean isSigned = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_teacher_sign_list);
		initView();
	}
	
	
	private void initView(){
		titleText = (TextView)this.findViewById(R.id.tv_common_title);
		titleText.setText("签到列表");
		course = (TeacherCourseBean)getIntent().getSerializableExtra("course");
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		signList = (ListView)findViewById(R.id.list);
		signList.setOnItemClickListener(this);
		signLay = (LinearLayout)findViewById(R.id.sign_lay);
		signNumText = (TextView)findViewById(R.id.sign_num_text);
		classText = (TextView)findViewById(R.id.teacher_class_name);
		nodeText = (TextView)findViewById(R.id.teacher_node_name);
		courseNameText = (TextView)findViewById(R.id.teacher_course_name);
		// The sign panel is hidden and the roll-call count text is shown in its place.
		signLay.setVisibility(View.GONE);
		signNumText.setVisibility(View.VISIBLE);
		if(course != null){
			refresh();
		}
	}
	
	
	public void titlebuttonclick(View v) {
		if (v.getId() == R.id.left_view) {
			finish();

		}
	}
	

	/**
	 * Advances pageIndex and resends the course query; the footer indicator is closed by the
	 * handler's handleFirst.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pageIndex++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refresh();
	}

	/**
	 * Clears rows and resets to page 1 before querying; the header indicator started here is
	 * closed in handleFirst.
	 */
	public void refresh() {
		signedBeans.clear();
		pageIndex = 1;
		pullToRefreshView.onHeaderRefreshBegin();
		getData();
	}

	public void getData() {
		Map parammap = new HashMap();
		parammap.put("token",GlobalParams.getUserPassword());
		// The "" + prefix turns each field into a string, so a null field is sent as the text
		// "null".
		parammap.put("node",""+course.node);
		parammap.put("studyWeek",""+course.studyWeek);
		parammap.put("subjectCode",""+course.subjectCode);
		parammap.put("weekDay",""+course.weekDay);
		JSONObject jsonobject=new JSONObject(parammap);
		String paramsString=jsonobject.toString();
		String param="?params="+paramsString;
		// Request code 2 is the case the handler's handleMsg parses.
		NetParam netParam = new NetParam(this, "/rollcallapi/queryRollcallList"+param, handler, 2);
		// A fresh NetConnect is used for each request instead of the inherited netConnect.
		NetConnect net = new NetConnect();
		net.addNet(netParam);
	}

	public BaseHandler handler = new BaseHandler(this) {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 2:
				// The reply detail is parsed as a JSON array into SignedStudentBean objects via
				// the Gson TypeToken.
				ArrayList<SignedStudentBean> temp = (ArrayList<SignedStudentBean>) JsonTool
						.paraseObject(detail,
								new TypeToken<ArrayList<SignedStudentBean>>() {
								}.getType());
				signedBeans = new ArrayList<SignedStudentBean>();
				signedBeans.addAll(temp);
				// The count is the size of the parsed list; for a reply of 3 rows the text reads
				// 已发起3次签到.
				signNumText.setText("已发起"+signedBeans.size()+"次签到");
				initData();
				break;
			default:
				break;
			}
		}

		@Override
		public void handleFirst() {
			// Both indicators are closed here, so the header and footer paths share one completion
			// point.
			pullToRefreshView.onHeaderRefreshComplete();
			pullToRefreshView.onFooterRefreshComplete();
		}
	};
	
	

	/**
	 * Rebinds a new adapter to the current signedBeans, then fills the header from the course
	 * passed in the intent.
	 */
	private void initData() {
		adapter = new TeacherSignAdapter(this, signedBeans);
		signList.setAdapter(adapter);
		if (course != null) {
			// Each field that fails StringTool.isNotNull leaves its text view as the layout set
			// it.
			if (StringTool.isNotNull(course.subjectName)) {
				courseNameText.setText(course.subjectName);
			}

			if (StringTool.isNotNull(course.address)) {
				classText.setText(course.address);
			}
			if (StringTool.isNotNull(course.node)) {
				// The node is wrapped as 第…节, e.g. node "3-4" is shown as 第3-4节.
				nodeText.setText("第" + course.node + "节");
			}

		}
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SignedStudentBean item = (SignedStudentBean)adapter.getItem(position);
		if(item!=null){
			Intent intent=new Intent(this,TeacherSignStudentListActivity.class);
			// This local course shadows the field and carries only the four values the next
			// screen's query uses, taken from the clicked row.
			TeacherCourseBean course = new TeacherCourseBean();
			course.node = item.node;
			course.studyWeek = item.studyWeek;
			course.subjectCode = item.subjectCode;
			course.weekDay = item.weekDay;
			intent.putExtra("course", course);
			intent.putExtra("subjectRollcall",item.subjectRollcall);
			startActivity(intent);
		}
	}
}

/*
 * Shows a lecture's student sign-in list. The lecture id, title and teacher come from the
 * launching intent; the title and teacher are displayed, and the list is requested from the server
 * while a progress dialog is shown. The handler closes the dialog, parses the JSON reply into
 * Query items, appends them to the list behind the adapter and refreshes it. Tapping a row asks
 * the adapter to toggle an image for that row.
 */
package com.evmenia.myschool.lectures.student.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.Query;
import com.evmenia.myschool.lectures.student.ui.adapter.QuerySignAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuerySignActivity extends BaseActivity {
	private String lectId;//传入的讲座编号
	private String title;
	private String teacher;
	private ListView listView;
	private TextView title_text;
	private TextView teacher_text;
	private QuerySignAdapter adapter;
	/**
	 * The same list instance is handed to the adapter, so items added here by the handler appear
	 * once notifyDataSetChanged is called.
	 */
	private ArrayList<Query> listBean=new ArrayList<Query>();
	public BaseHandler handler=new BaseHandler(this) {
		@Override
		public void handleFirst() {
			// Dismisses the dialog opened in getSearchInfo.
			closeProgress();
		}
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				try{
					// The reply detail must be a JSON array of Query; a parse error is only
					// printed, leaving the list as it was.
					ArrayList<Query>  temp=(ArrayList<Query>) JsonTool.paraseObject(detail, new TypeToken<ArrayList<Query>>(){}.getType());
					// New items are appended to what the list already holds rather than replacing
					// it.
					listBean.addAll(temp);
					adapter.notifyDataSetChanged();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_query_sign);
		initView();
	}
	public void initView(){
		lectId=getIntent().getStringExtra("lectId");
		title=getIntent().getStringExtra("title");
		teacher=getIntent().getStringExtra("teacher");
		((TextView) findViewById(R.id.tv_common_title)).setText("查看签到");
		listView=(ListView) findViewById(R.id.attendanceList);
		title_text=(TextView) findViewById(R.id.course_name_text);
		teacher_text=(TextView) findViewById(R.id.teacher_name_text);
		title_text.setText(title);
		teacher_text.setText(teacher);
		getSearchInfo();
		adapter=new QuerySignAdapter(this, listBean);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//显示和隐藏
				adapter.changeImageVisable(view,position);
			}
			
		});
	}
	public void titlebuttonclick(View v){
		// Only the back button closes the screen; clicks from any other view are ignored.
		if(v.getId()== R.id.common_back_btn){
			finish();
		}
	}
	/**
	 * 获取学生签到列表
	 */
	public void getSearchInfo() {
		showProgress("正在获取数据...");
		Map<String,String> params=new HashMap<String,String>();
		params.put("token", GlobalParams.getUserPassword());
		params.put("lectId", lectId);
		// Passes the handler and the id 1, so the server reply is delivered to handleMsg above.
		NetParam netParam_1=new NetParam(this, "/lectureapi/getStudentSubjectList",params,handler,1);
		netConnect.addNet(netParam_1);
	}
}

/*
 * Landing screen for new-student welcome. It shows the student's base information in a list
 * header, the welcome steps below it, and a button that opens either the remote or the on-site
 * welcome screen. initView builds the header, the adapter and the handler, then getData queues one
 * request with code 1. handOthers parses the reply into remoteCommFlow and fills the header.
 * handleMsg parses a step list and filters it by remoteCommFlow.meetState.
 */
package com.evmenia.myschool.newstudentwelcome.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.entity.RemoteCommFlow;
import com.evmenia.myschool.newstudentwelcome.entity.WelcomeStep;
import com.evmenia.myschool.newstudentwelcome.ui.adapter.LocalFlowAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WelcomeStudentActivity extends BaseActivity {

	private ListView list;
	private LocalFlowAdapter adapter;
	private Button operationBtn;
	private TextView nameTv;
	private TextView sexTv,birthTv,timeTv,studengNumTv,statusTv;
	private TextView unitNameTv,majorTv,studentClassTv,addressTv;
	/**
	 * handleMsg clears and refills this list in place and then calls notifyDataSetChanged, instead
	 * of swapping in a new list.
	 */
	private ArrayList<WelcomeStep> steps = new ArrayList<WelcomeStep>();
	private RemoteCommFlow remoteCommFlow;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature to be called before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_student);
		initView();
		getData();
	}

	public void initView() {
		title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("迎新");
		list = (ListView) findViewById(R.id.list);
		View header = LayoutInflater.from(this).inflate(R.layout.layout_welcome_student_header, null);
		nameTv = (TextView) header.findViewById(R.id.nameTv);
		timeTv = (TextView) header.findViewById(R.id.timeTv);
		sexTv = (TextView) header.findViewById(R.id.sexTv);
		birthTv = (TextView) header.findViewById(R.id.birthTv);
		studengNumTv = (TextView) header.findViewById(R.id.studengNumTv);
		statusTv = (TextView) header.findViewById(R.id.statusTv);
		unitNameTv = (TextView) header.findViewById(R.id.unitNameTv);
		majorTv = (TextView) header.findViewById(R.id.majorTv);
		studentClassTv = (TextView) header.findViewById(R.id.studentClassTv);
		addressTv = (TextView) header.findViewById(R.id.addressTv);
		operationBtn = (Button) header.findViewById(R.id.operationBtn);
		// The header is added before setAdapter, which older ListView versions require.
		list.addHeaderView(header);
		adapter = new LocalFlowAdapter(this,steps);
		list.setAdapter(adapter);
		
		handler = new BaseHandler(this){
			@Override
			public void handleMsg(int what, String jsonString) {
				super.handleMsg(what, jsonString);
				// The filter below reads remoteCommFlow, which is set in handOthers.
				ArrayList<WelcomeStep> temp = JsonTool.paraseObject(jsonString, new TypeToken<ArrayList<WelcomeStep>>(){}.getType());
				steps.clear();
				for(int i = 0;i < temp.size();i++){
					// When meetState is "0", a step is kept only if isRemote and required are both
					// "1". For any other state, a step is kept when isLocal is "1". For example,
					// with state "0", a step with isRemote "1" and required "0" is dropped.
					if("0".equals(remoteCommFlow.meetState)){
						if("1".equals(temp.get(i).isRemote) && "1".equals(temp.get(i).required)){
							steps.add(temp.get(i));
						}
					}
					else if(!"0".equals(remoteCommFlow.meetState)){
						if("1".equals(temp.get(i).isLocal)){
							steps.add(temp.get(i));
						}
					}
					
				}
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void handOthers(int what, Object result) {
				super.handOthers(result);
				if(result != null){
					remoteCommFlow = JsonTool.paraseObject(result.toString(), RemoteCommFlow.class);
					bindData();
				}
			}
		};
		
		operationBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Taps do nothing until the base information has arrived.
				if(	remoteCommFlow != null ){
					if("0".equals(remoteCommFlow.meetState)){
						Intent intent = new Intent(WelcomeStudentActivity.this,RemoteWelcomeActivity.class);
						startActivity(intent);
					}
					else{
						Intent intent = new Intent(WelcomeStudentActivity.this,LocalWelcomeActivity.class);
						startActivity(intent);
					}
				}
			}
		});
	}
	
	public void getData(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", GlobalParams.getUserPassword());
		NetParam netParam = new NetParam(this, "/appmeet/queryMeetBaseInfo", params, handler, 1);
		netConnect.addNet(netParam);
	}
	
	private void bindData(){
		// Only meetState "0" gives 远程迎新 here and RemoteWelcomeActivity on tap. Any other value,
		// including null, gives 现场迎新.
		operationBtn.setText("0".equals(remoteCommFlow.meetState)?"远程迎新":"现场迎新");
		if(remoteCommFlow.studentInfo != null){
			nameTv.setText(remoteCommFlow.studentInfo.studentName);
			// Only "1" shows 男; any other value, null included, shows 女.
			sexTv.setText("1".equals(remoteCommFlow.studentInfo.studentSex)?"男":"女");
			birthTv.setText(StringTool.getNotNullStr(remoteCommFlow.studentInfo.studentCsrq));
			studengNumTv.setText(StringTool.getNotNullStr(remoteCommFlow.studentInfo.studentXh));
			unitNameTv.setText(StringTool.getNotNullStr(remoteCommFlow.studentInfo.unitName));
			majorTv.setText(StringTool.getNotNullStr(remoteCommFlow.studentInfo.majorName));
			studentClassTv.setText(StringTool.getNotNullStr(remoteCommFlow.studentInfo.gradeName));
		}
		// hostel and report are set outside the studentInfo check, and report is passed to setText
		// without getNotNullStr.
		addressTv.setText(StringTool.getNotNullStr(remoteCommFlow.hostel));
		statusTv.setText(remoteCommFlow.report);
	}
}

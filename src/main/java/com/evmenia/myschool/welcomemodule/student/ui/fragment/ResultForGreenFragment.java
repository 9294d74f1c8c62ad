/*
 * Shows the state of the student's green channel application and lets them apply, retry or move
 * on. On creation it shows progress and requests the status. The handler (code 1) stores
 * applyStatus in _state, and updateUI reveals the matching view. Status 3 also shows the approved
 * amount. The submit button either advances when _state is 3 or opens GreenPassFragment, and
 * ignore always advances.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResultForGreenFragment extends WelcomeBaseFragment implements View.OnClickListener{
	
	/**
	 * 底部布局
	 */
	private RelativeLayout bottomLayout;
	
	/**
	 * 绿色通道_失败
	 */
	private TextView state_failure;

	
	/**
	 * 绿色通道_成功
	 */
	private TextView state_success;
	
	/**
	 * 绿色通道_成功_审核金额
	 */
	private TextView state_success_money;
	
	/**
	 * 绿色通道_等待
	 */
	private LinearLayout state_waiting;
	
	
	/**
	 * 填写信息
	 */
	private Button submit;
	
	/**
	 * 忽略
	 */
	private Button ignore;
	
	/**
	 * 审核状态 
	 */
	private int _state = 0 ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_welcomemodule_result_for_green, container, false);
		initView(view);
		setHandler();
		getData();
		
		return view;
	}
	
	
	/**
	 * 获取数据
	 */
	private void getData(){
		
		// The progress indicator is closed in both handleMsg and handleError, so it ends on
		// success or failure.
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();
		//参数
		params.put("token", GlobalParams.getUserPassword());
		params.put("studentId", GlobalParams.getUserName());
		NetParam netParam = new NetParam(getActivity(), "/welcomeintegratedapi/get_green_gallery_info", params, handler,1);
		NetConnect netconect = new NetConnect();
		netconect.addNet(netParam);
	}
	
	private void initView(View view) {
		
		state_failure = (TextView) view.findViewById(R.id.state_failure);
		state_success = (TextView) view.findViewById(R.id.state_success);
		state_waiting = (LinearLayout) view.findViewById(R.id.state_waiting);
		bottomLayout = (RelativeLayout) view.findViewById(R.id.bottomLayout);
		state_success_money = (TextView) view.findViewById(R.id.state_success_money);
		submit = (Button) view.findViewById(R.id.submit);
		ignore =(Button) view.findViewById(R.id.ignore);
		
		submit.setOnClickListener(this);
		ignore.setOnClickListener(this);
		
	}
	


	public void setHandler() {
		
		handler = new BaseHandler(getActivity()) {
			
			@Override
			public void handleMsg(int returnCode, String detail) {
				closeProgress();
				CommonTool.showLog(returnCode + detail);
				Gson gson = new Gson();
				switch (returnCode) {
				case 1:
					try {
						JSONObject obj = new JSONObject(detail);
						// optInt yields 0 when applyStatus is missing, and 0 matches no case in
						// updateUI, so no status view is shown.
						_state = obj.optInt("applyStatus");
						updateUI();
						// Runs after updateUI and only for approval; e.g. agreeMoney "2000"
						// displays as 批准金额：2000元.
						if(_state == 3){
							state_success_money.setVisibility(View.VISIBLE);
							state_success_money.setText("批准金额："+obj.optString("agreeMoney")+"元");
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
			
			@Override
			public void handleError() {
				closeProgress();
			}
		};
		
	}


	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.submit) {
			// The meaning of this button depends on _state as set by the last response; before any
			// response _state is 0 and the button opens the form.
			if(_state == 3){//审核通过-点击下一步
				toNextPage();
			}else{
				GreenPassFragment greenPassFragment = new GreenPassFragment();
				changeContent(greenPassFragment);
			}
		} else if (id == R.id.ignore) {
			toNextPage();
		}
	}
	
	private void updateUI(){
		
		// 1 and 2 share the waiting view. 3 relabels submit as next and hides ignore. 4 relabels
		// submit as retry and keeps ignore. bottomLayout is made visible only in cases 3 and 4.
		switch (_state) {
		case 1:
		case 2:
			state_waiting.setVisibility(View.VISIBLE);
			break;
		case 3://通过
			state_success.setVisibility(View.VISIBLE);
			submit.setText("下一步");
			ignore.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			break;
		case 4:
			state_failure.setVisibility(View.VISIBLE);
			submit.setText("再次");
			bottomLayout.setVisibility(View.VISIBLE);
			break;
		}


	
	}
	
	

}

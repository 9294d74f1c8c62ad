/*
 * Shows the dormitory room the student has already chosen and lets them continue. On creation it
 * requests the choice, and the handler fills a red-starred tip and a three-line room description
 * from the response using Html.fromHtml. It then makes the confirm button visible. Tapping the
 * button moves to the next page.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class RoomSelectCompleteFragment extends WelcomeBaseFragment implements
		View.OnClickListener {
	
	
	/**
	 * 信息
	 */
	private TextView info;
	
	/**
	 * 小贴士
	 */
	
	private TextView tips;
	
	/**
	 * 确认按钮
	 */
	private Button confirm;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_welcomemodule_room_select_complete, container, false);
		initView(view);
		setHandler();
		getData();
		return view;
	}
	
	private void getData() {
		Map<String, Object> params = new HashMap<String, Object>();
		// 参数
		params.put("token", GlobalParams.getUserPassword());
		params.put("studentId", GlobalParams.getUserName());
		
		// Request code 1 is the only case the handler processes.
		NetParam netParam = new NetParam(getActivity(),
				"/welcomedormirtoryapi/get_student_choice_dormirtory", params,
				handler, 1);
		NetConnect netconect = new NetConnect();
		netconect.addNet(netParam);
	}

	private void initView(View view) {
		info = (TextView) view.findViewById(R.id.info);
		tips = (TextView) view.findViewById(R.id.tips);
		confirm = (Button) view.findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
	}
	
	public void setHandler() {

		handler = new BaseHandler(getActivity()) {

			@Override
			public void handleMsg(int returnCode, String detail) {
				CommonTool.showLog(returnCode + detail);
				closeProgress();
				Gson gson = new Gson();
				try{
					JSONObject obj = new JSONObject(detail);
					switch (returnCode) {
					case 1:
					
						// A red asterisk followed by grey text carrying the server's message;
						// optString gives an empty string if message is absent.
						String _tips = "<font color='#FF0000'>*</font><font color='#b4b4b4'> "+"提示："+obj.optString("message")+"</font> ";
						tips.setText(Html.fromHtml(_tips));
						//UI数据赋值
						String _info = obj.optString("sex")+obj.optString("buildName")+
								"<br>"+obj.optInt("floorName")+"楼"+" <br>"+obj.optString("dormirtoryName")+"室";
						// Building and sex on the first line, then the floor number plus 楼, then
						// the room name plus 室; e.g. floorName 3 gives 3楼, and a missing floorName
						// gives 0楼.
						info.setText(Html.fromHtml(_info));
						// Made visible only after a successfully parsed response, so it cannot be
						// tapped while the data is unavailable.
						confirm.setVisibility(View.VISIBLE);
						confirm.setOnClickListener(RoomSelectCompleteFragment.this);
					
						
						break;
					
					}
					
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			

		};

	}

	@Override
	public void onClick(View v) {
		// Only the confirm button is registered with this listener, so any click advances to the
		// next page.
		toNextPage();
		
	}

}

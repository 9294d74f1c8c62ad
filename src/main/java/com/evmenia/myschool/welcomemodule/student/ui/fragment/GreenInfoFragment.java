/*
 * Shows the green-channel explanation page. On creation it wires the buttons, builds the handler
 * and fetches the explanation with no parameters. The reply carries HTML under greenConet, which
 * is loaded into the WebView. Submit opens GreenPassFragment; any other wired click hands off to
 * toNextPage.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.evmenia.common.CommonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绿色通道说明
 * 
 */
public class GreenInfoFragment extends WelcomeBaseFragment implements
		View.OnClickListener {

	private Button submit;
	private Button ignore;
	private WebView webview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_welcomemodule_green_info, container, false);

		initView(view);
		// setHandler comes before getData because NetParam reads the handler field's value when it
		// is constructed.
		setHandler();
		getData();
		
		return view;
	}
	
	private void getData(){
		Map<String, Object> params = new HashMap<String, Object>();
		
		// Request code 1 routes the reply to the single case in the handler.
		NetParam netParam = new NetParam(getActivity(),
				"/welcomeintegratedapi/get_green_gallery_explain", params, handler, 1);
		new NetConnect().addNet(netParam);
	}

	private void initView(View view) {
		submit = (Button) view.findViewById(R.id.submit);
		ignore = (Button) view.findViewById(R.id.ignore);

		submit.setOnClickListener(this);
		ignore.setOnClickListener(this);
		
		webview = (WebView) view.findViewById(R.id.webview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			changeContent(new GreenPassFragment());
			break;

		// Only submit and ignore have listeners, so the ignore button is what reaches this branch.
		default:
			toNextPage();
			break;
		}
	}

	public void setHandler() {
		/** Call Back Function: 处理网络操作消息 */
		handler = new BaseHandler(getActivity()) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				CommonTool.showLog(returnCode + detail);

				JSONObject obj;

				try {
					obj = new JSONObject(detail);
					switch (returnCode) {

					case 1:

						// getString throws when greenConet is missing; the catch then prints the
						// error and the WebView is left unchanged.
						String content = obj.getString("greenConet");
						
						// A null base URL with the text/html type renders the string as markup,
						// not plain text.
						webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
						break;

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}};
	}
}

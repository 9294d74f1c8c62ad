/*
 * Shows one driving-school module. onCreate reads moduleId and moduleName from the launching
 * intent, shows the name as the title, and then asks the server for the module. The handler built
 * in init parses the reply into DriverSchoolModuleListBean and renders its detailContent as HTML;
 * handleFirst closes the progress indicator. init must run before getData, because getData reads
 * moduleId and passes on the handler that init creates.
 */
package com.evmenia.schoollife.driverschool.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.Window;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.driverschool.entity.DriverSchoolModuleListBean;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *驾校消息
 * */
public class DriverSchoolMsgActivity extends BaseActivity{
	
	private TextView textTv;
	private TextView titleTv;
	private String moduleId;
	private String moduleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only takes effect before setContentView, so this call must come
		// first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fresco has to be initialized before the layout is inflated, so that any drawee view in
		// it can be created.
		Fresco.initialize(this);
		this.setContentView(R.layout.activity_driverschool_module_msg);
		init();
		getData();
		
	}
	
	
	/**
	 * 初始化
	 * */
	public void init() {
		moduleId=getIntent().getStringExtra("moduleId");
		moduleName=getIntent().getStringExtra("moduleName");
		titleTv = (TextView) findViewById(R.id.tv_common_title);
		titleTv.setText(moduleName);
		textTv = (TextView) findViewById(R.id.textTv);
		handler = new BaseHandler(this){

			@Override
			public void handleMsg(int what, String results) {
				switch (what) {
				case 0:

					break;
				case 1:
					// getData tags its request with 1, and this is the branch that parses the
					// module reply.
					DriverSchoolModuleListBean temp=JsonTool.paraseObject(results, DriverSchoolModuleListBean.class);
					String data = temp.detailContent;
				     // Html.fromHtml treats raw newlines as plain spaces, so each line break
				     // becomes <br>. "\r\n" is replaced first so that no stray "\r" is left in
				     // front of a <br>.
				     data=data.replace("\r\n", "<br>");
				     data=data.replace("\n", "<br>");
				     textTv.setText(Html.fromHtml(data));
					break;
				}
			}

			@Override
			public void handleFirst() {
				DriverSchoolMsgActivity.this.closeProgress();
			}
	    	
	    };
	}
	
	/**
	 * 获取数据
	 * */
	public void getData() {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("moduleId", moduleId);
		String params = new JSONObject(paramsMap).toString();
		params = "?params=" + params;
		NetParam param = new NetParam(this,
				"/driver/school/queryDriverModule" + params, handler, 1);
		netConnect.addNet(param);	
	}
}

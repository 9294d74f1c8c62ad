/*
 * Shows the card activation page with two download buttons, each of which opens WebViewActivity on
 * a fixed store page for one platform. It also holds a request for welcome goods keyed by the
 * logged-in student, and a BaseHandler that receives the reply. The request hands the handler to
 * NetParam with request code 1. The handler closes the progress display on both success and error.
 */
package com.evmenia.myschool.schoolinfomationcard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.ui.WebViewActivity;
import com.evmenia.myschool.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 学校开通信息卡界面
 */
public class SchoolInfomationCardActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Download pages passed as the "url" extra. Each button click starts a new WebViewActivity.
	 */
	private ImageButton iphoneBtn;
	private ImageButton androidBtn;
	private String iphoneUrl = "https://itunes.apple.com/cn/app/yi-kai-tong/id1204713471?mt=8";
	private String androidurl = "http://openbox.mobilem.360.cn/qcms/view/t/detail?sid=3841014&from=singlemessage&isappinstalled=1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_infomation_card);
		initView();
	}

	/**
	 * 按学号请求迎新商品数据
	 */
	private void getInitData() {
		Map<String, String> map = new HashMap<String, String>();
		// The stored login token goes out as "token" and the user name as "studentId".
		map.put("token", GlobalParams.getUserPassword());
		map.put("studentId", GlobalParams.getUserName());
		// The handler field is read here, so setHandler has to have run first for the reply to
		// reach that handler. NetConnect.addNet then queues the request.
		NetParam param = new NetParam(SchoolInfomationCardActivity.this,
				"/welcomecommodityapi/get_welcome_commodity_by_xn", map,
				handler, 1);
		NetConnect connect = new NetConnect();
		connect.addNet(param);

	}

	/**
	 * 处理网络请求的返回
	 */
	public void setHandler() {
		handler = new BaseHandler(SchoolInfomationCardActivity.this) {

			@Override
			public void handleMsg(int returnCode, String detail) {
				closeProgress();
				CommonTool.showLog(returnCode + detail);
				Gson gson = new Gson();
			}

			@Override
			public void handleError() {

				closeProgress();
			}
		};
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_common_title)).setText("校园信息卡开通");
		iphoneBtn = (ImageButton) findViewById(R.id.iphone_download_btn);
		androidBtn = (ImageButton) findViewById(R.id.android_download_btn);
		androidBtn.setOnClickListener(this);
		iphoneBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// The two branches differ only in which address goes into the "url" extra.
		if (viewId == R.id.iphone_download_btn) {
			Intent intenti = new Intent(this, WebViewActivity.class);
			intenti.putExtra("url", iphoneUrl);
			startActivity(intenti);
		} else if (viewId == R.id.android_download_btn) {
			Intent intenta = new Intent(this, WebViewActivity.class);
			intenta.putExtra("url", androidurl);
			startActivity(intenta);
		}

	}

	public void titlebuttonclick(View v) {
		// Only the left_view title button closes the screen.
		if (v.getId() == R.id.left_view) {
			finish();
		}
	}
}

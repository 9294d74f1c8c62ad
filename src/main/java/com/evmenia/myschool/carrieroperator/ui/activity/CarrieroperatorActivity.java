/*
 * Shows the operator web page in a WebView and passes GlobalParams.getUserPassword() as the token
 * query parameter. When no value is stored, it starts a login activity found by class name and
 * finishes. Page script can close the screen through the object registered as "android". The back
 * key steps back through web history before leaving.
 */
package com.evmenia.myschool.carrieroperator.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;

/**
 * 运营商
 */
@SuppressLint("SetJavaScriptEnabled")
public class CarrieroperatorActivity extends BaseActivity {

	private WebView webveiw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carrieroperator);// 页面布局
		if (TextUtils.isEmpty(GlobalParams.getUserPassword())) {
			// The login class is loaded by name at run time instead of through a compile-time
			// reference.
			String className = "com.xn.evmenia.ui.activity.login.PasswordLoginActivity"; // 包名 + the name of the Java class
			Class clazz = null;
			try {
				clazz = Class.forName(className);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			this.startActivity(new Intent(this, clazz));
			// Finishing here keeps this screen off the back stack, so back from login does not
			// return to it.
			finish();
		} else {
			initWebView();
		}
	}

	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		webveiw = (WebView) findViewById(R.id.webveiw);
		// 设置WebView属性，能够执行Javascript脚本
		webveiw.getSettings().setJavaScriptEnabled(true);
		// 加载需要显示的网页
		webveiw.loadUrl("http://app.school.example:8891/open_static/operator/index.html?token=" + GlobalParams.getUserPassword());// 运营商地址
		// Page script reaches this object as window.android; only methods marked
		// @JavascriptInterface can be called from it.
		webveiw.addJavascriptInterface(new JavaScriptinterface(this), "android");
		// 设置Web视图
		webveiw.setWebChromeClient(new WebChromeClient());
		webveiw.setWebViewClient(new CarrieroperatorViewClient());
	}

	
	class CarrieroperatorViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link opens in this same WebView, and returning true tells the WebView the load
			// was handled here.
			view.loadUrl(url);
			return true;
		}
	}
	
	public class JavaScriptinterface {

		Context context;

		public JavaScriptinterface(Context c) {
			context = c;
		}

		/**
		 * 关闭运营商界面
		 */
		@JavascriptInterface
		public void close() {
			// Finishes the enclosing activity; the stored context is not used.
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Goes back one page while web history exists; otherwise default handling closes the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webveiw.canGoBack()) {
			webveiw.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

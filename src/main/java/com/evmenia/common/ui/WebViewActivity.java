package com.evmenia.common.ui;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.R;
import com.evmenia.common.StringTool;

/**
 * Shows the web page at the "url" extra. The title bar shows the "title" extra, or the page's own
 * title when type is "0" or no title is given; "isControls" turns on pinch and button zoom (for
 * documents). Links open in the same view, and Back goes back through the pages first.
 */
public class WebViewActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		final TextView titleTv = (TextView) findViewById(R.id.tv_common_title);
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		boolean isControls = getIntent().getBooleanExtra("isControls", false);
		final boolean pageTitle = "0".equals(getIntent().getStringExtra("type")) || !StringTool.isNotNull(title);
		if (!pageTitle) {
			titleTv.setText(title);
		}

		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(isControls);
		settings.setBuiltInZoomControls(isControls);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String t) {
				if (pageTitle) {
					titleTv.setText(t);
				}
			}
		});
		if (url != null) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}

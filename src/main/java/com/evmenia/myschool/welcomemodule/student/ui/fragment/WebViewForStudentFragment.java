/*
 * Shows one flow step as a web page inside a WebView, with JavaScript enabled and caching
 * disabled. The URL and the hasParams flag are set before the fragment is shown, and both are
 * saved in instance state so a recreated fragment can restore them. When hasParams is true, token,
 * studentId and flowId are appended as a query string. The page can advance the flow by calling
 * android.toNext(), which runs toNextPage.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;

/**
 * 描述：在线测试
 */
public class WebViewForStudentFragment extends WelcomeBaseFragment {

    private WebView webveiw;
    private String mUrl;
    /**
     * Defaults to true, so the query string is appended unless setHasParams(false) was called.
     */
    private boolean hasParams=true;

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setHasParams(boolean hasParams) {
        this.hasParams = hasParams;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mUrl", mUrl);
        outState.putBoolean("hasParams", hasParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_test_online, container, false);
        // Restores the values only when no setter ran, as happens when the system recreates the
        // fragment from saved state.
        if (mUrl == null && savedInstanceState != null) {
            mUrl = savedInstanceState.getString("mUrl");
            hasParams = savedInstanceState.getBoolean("hasParams");
        }
        initView(view);
        return view;
    }

    /**
     * Loads every link inside this WebView and returns true so the navigation is not handed to
     * another app.
     */
    class TestOnlineViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    private void initView(View view) {
        webveiw = (WebView) view.findViewById(R.id.webveiw);
        webveiw.getSettings().setJavaScriptEnabled(true);
        webveiw.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebSettings webSettings = webveiw.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // The log line writes a fixed placeholder in place of the token value.
        CommonTool.showLog(mUrl + "?token=***&studentId=" + GlobalParams.getUserName() + "&flowId=" + flowId);
        // The query is joined with "?", so mUrl is expected to carry no query of its own.
        if (hasParams)
            webveiw.loadUrl(mUrl + "?token=" + GlobalParams.getUserPassword() + "&studentId=" + GlobalParams.getUserName() + "&flowId=" + flowId);
        else
            webveiw.loadUrl(mUrl);
        // Registered under the name "android", which is the object name the page script uses.
        webveiw.addJavascriptInterface(new JavaScriptinterface(getActivity()), "android");
        webveiw.setWebChromeClient(new WebChromeClient());
        webveiw.setWebViewClient(new TestOnlineViewClient());
    }

    public class JavaScriptinterface {
        Context context;

        public JavaScriptinterface(Context c) {
            this.context = c;
        }

        /**
         * Called from page script to move on. It reuses the base class's server-driven next-step
         * logic.
         */
        @JavascriptInterface
        public void toNext() { // 通过WebView调用原生方法进入下一步
            toNextPage();
        }
    }
}

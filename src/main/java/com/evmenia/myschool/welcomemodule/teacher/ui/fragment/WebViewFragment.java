/*
 * Shows a web page for the current student inside a WebView and lets the page close the host
 * activity. The caller sets the base URL with setUrl before display; it is saved with the instance
 * state and restored when the fragment is rebuilt. Loading appends the token, student id and flow
 * id as query parameters. Every link is loaded in the same WebView.
 */
package com.evmenia.myschool.welcomemodule.teacher.ui.fragment;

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

import com.evmenia.common.GlobalParams;
import com.evmenia.myschool.R;

public class WebViewFragment extends WelcomeBaseByTeacherFragment {

    private WebView webveiw;
    private String mUrl;

    public void setUrl(String _url) {
        mUrl = _url;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mUrl", mUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_test_online, container, false);
        // Restores the URL only when setUrl was not called again, so a value set by the caller
        // wins over the saved one.
        if (mUrl == null && savedInstanceState != null) {
            mUrl = savedInstanceState.getString("mUrl");
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Reads studentId straight from the arguments; this local shadows the field the base class
        // fills in onCreate.
        String studentId = getArguments().getString("studentId");
        webveiw = (WebView) view.findViewById(R.id.webveiw);
        webveiw.getSettings().setJavaScriptEnabled(true);
        webveiw.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webveiw.loadUrl(mUrl + "?token=" + GlobalParams.getUserPassword() + "&studentId=" + studentId + "&flowId=" + flowId);
        // The interface is registered after loadUrl is called; page scripts reach it under the
        // name "android".
        webveiw.addJavascriptInterface(new JavaScriptinterface(getActivity()), "android");
        webveiw.setWebChromeClient(new WebChromeClient());
        webveiw.setWebViewClient(new TestOnlineViewClient());
    }


    public class JavaScriptinterface {

        Context context;

        public JavaScriptinterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void toList() {
            // Called from page JavaScript to close the whole host activity, not just this
            // fragment.
            getActivity().finish();
        }


    }

    class TestOnlineViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in the same view and returns true, so the system never hands
            // navigation off to an external browser.
            view.loadUrl(url);
            return true;
        }

    }

}

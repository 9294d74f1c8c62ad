/*
 * Shows a page in a WebView with JavaScript enabled and caching off. It exposes a
 * JavaScriptinterface under the script name swift, carrying the stored user password as the token
 * and a fixed base URL. After each page finishes loading, the client runs a script that calls
 * showHtmlcallJava and hands the result to stub.startFunction.
 */
package com.evmenia.bluetoothsign.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmenia.bluetoothsign.R;
import com.evmenia.bluetoothsign.service.JavaScriptinterface;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;

public class BluetoothSignMainActivity extends BaseActivity {
    private WebView webveiw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth_main);
        initView();

    }

    private  void  initView(){
        webveiw = (WebView)findViewById(R.id.webveiw);
        webveiw.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webveiw.getSettings();//将视图缓存设置为不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        String url = this.getFilesDir().getAbsolutePath() + "/www/h.html";

        // Registered before the first loadUrl, so the loaded page's scripts can reach swift. The
        // token passed is the password from GlobalParams.
        webveiw.addJavascriptInterface(new JavaScriptinterface(this, GlobalParams.getUserPassword(),"http://app.campus.example:8891"), "swift");
        webveiw.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, not only the first one.
                view.loadUrl("javascript:stub.startFunction(showHtmlcallJava())");
            }
        });
        // Loads the copy of the page bundled in the app's assets.
        webveiw.loadUrl("file:///android_asset/www/h.html");

    }

    public void JsParse( String data) {
        // Runs the same startup script that onPageFinished runs.
        String url = "javascript:stub.startFunction(showHtmlcallJava());";

        webveiw.loadUrl(url);
    }

    /**
     * Logs page start and finish. For any link, it runs the startup script and then loads the link
     * itself in the same WebView.
     */
    class BluetoothSignViewClient extends WebViewClient {


        /**
         * Returning true tells the WebView that the app has handled the URL, because this method
         * already loads it itself.
         */
        @Override

        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            CommonTool.showLog("shouldOverrideUrlLoading --------- " );
            JsParse("hello,android");
            view.loadUrl(url);

            return true;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CommonTool.showLog("onPageStarted --------- " );

        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CommonTool.showLog("onPageFinished --------- " );
        }

    }
}

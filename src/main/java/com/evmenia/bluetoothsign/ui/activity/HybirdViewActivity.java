/*
 * Base screen for pages hosted in a WebView; subclasses supply only the page path. On create it
 * checks Bluetooth. If Bluetooth is on, it installs a response handler and requests the user info.
 * If it is off, it asks the user: confirming opens Bluetooth settings and retries from onResume
 * once the adapter is on, while cancelling closes the screen. When the reply for request 1
 * arrives, the handler configures the WebView, loads the remote page and injects swift.baseUrl,
 * swift.token and each Params entry as native.<key>. OnPageLoaded repeats that injection after the
 * page finishes loading.
 */
package com.evmenia.bluetoothsign.ui.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evmenia.bluetoothsign.R;
import com.evmenia.bluetoothsign.config.UriConfig;
import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;

import java.util.HashMap;
import java.util.Map;

public abstract class HybirdViewActivity extends BaseActivity{
    protected WebView webView;
    /**
     * Replaced in handleMsg once the user info arrives, before it is injected into the page.
     */
    private String _baseUrl ="http://test.campus.example:8082/magus";
    public String getBaseUrl() {
        return _baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this._baseUrl = baseUrl;
    }

    /**
     * Replaced in handleMsg by the stored user password before it is injected into the page.
     */
    private String _token="YOUR_TOKEN";

    public String getToken() {
        return _token;
    }

    public void setToken(String token) {
        this._token = token;
    }

    /**
     * Extra values injected as native.<key>. They are written unquoted, so a key metting with
     * value {"id":3} becomes native.metting = {"id":3};. They are read when the user info arrives
     * and again after each page load.
     */
    public HashMap<String,String> Params = new HashMap<>();

    /**
     * Relative path that getUrl appends to the static HTML root, for example
     * View/participant.html.
     */
    public abstract String getPath();

    /**
     * Set by OnPageLoaded and never cleared. Subclasses use it to tell whether the page scripts
     * exist yet.
     */
    public boolean IsLoaded = false;

    /**
     * True once the user has been sent to Bluetooth settings from the prompt. onResume then
     * retries setup when the adapter is on.
     */
    private boolean waitingForBluetooth = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Retries only when returning from the settings screen. If Bluetooth is still off, the
        // flag stays set and the next resume checks again.
        if (waitingForBluetooth) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && adapter.isEnabled()) {
                waitingForBluetooth = false;
                // setHandler must run before getinfo, because getinfo passes the handler field
                // into the request.
                setHandler();
                getinfo();
            }
        }
    }

    public String getUrl(){
        return "http://app.campus.example:8891/open_static/html/" + getPath();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hybird_view);
        TextView tv_title=(TextView)findViewById(R.id.tv_common_title);
        tv_title.setText("我的会议");
        webView = (WebView)findViewById(R.id.webView);
        // getDefaultAdapter returns null on devices without Bluetooth, and that case takes the
        // prompt path just like a disabled adapter.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            setHandler();
            getinfo();
        }
        else{
            // 蓝牙不可用时提示用户去开启，取消则关闭当前页面
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("蓝牙尚未开启，该功能无法使用，是否开启蓝牙？");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Set before leaving, so the next onResume knows to retry.
                    waitingForBluetooth = true;
                    startActivity(new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS));
                }
            });
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
            builder.create().show();
        }
    }
    public void getinfo() {
        showProgress();;
        Map<String, String> params = new HashMap<>();
        // Sends the stored password as the token and the stored user name as CARD.
        params.put("token", GlobalParams.getUserPassword());
        params.put("CARD", GlobalParams.getUserName());
        // The 1 here matches the only case that handleMsg acts on.
        NetParam netParam = new NetParam(this, UriConfig.QUERY_USERINFO, params, handler, 1);
        netConnect.addNet(netParam);
    }
    public void setHandler(){
        handler=new BaseHandler(this){
            @Override
            public void handleFirst() {
                closeProgress();
            }
            @Override
            public void handleMsg(int what, String netReslt) {
                switch (what){
                    case 1:

                        // Base URL and token are switched from their defaults before the
                        // injections below use them.
                        setBaseUrl("http://app.campus.example:8891/magus");
                        setToken(GlobalParams.getUserPassword());
                        WebSettings webSettings = webView.getSettings();
                        webSettings.setAllowUniversalAccessFromFileURLs(true);
                        webSettings.setJavaScriptEnabled(true);
                        // Remote debugging follows the app's debuggable flag, so it is on only in
                        // debuggable builds.
                        webView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
                        webSettings.setDefaultTextEncodingName("UTF-8");
                        // Once this load finishes, the client set just below calls OnPageLoaded.
                        webView.loadUrl(getUrl());

                        webView.setWebViewClient(new WebViewClient(){
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                OnPageLoaded();
                            }
                        });

                        // These injections run against the document that is current right now. The
                        // newly loaded page replaces that document, which is why OnPageLoaded
                        // injects the same values again.
                        DefineJsObject("swift");
                        SetJsValue("swift.baseUrl", getBaseUrl());
                        SetJsValue("swift.token", getToken());

                        DefineJsObject("native");
                        for(Map.Entry<String,String> kv : Params.entrySet()){
                            SetJsValue("native." + kv.getKey(),kv.getValue(),false);
                        }
                        break;

                    default:
                        break;
                }}
        };

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void OnPageLoaded(){
        // Marks the page ready before injecting. Subclasses call super first and then run their
        // own scripts against the injected objects.
        IsLoaded = true;
        DefineJsObject("swift");
        SetJsValue("swift.baseUrl", getBaseUrl());
        SetJsValue("swift.token", getToken());

        DefineJsObject("native");
        for(Map.Entry<String,String> kv : Params.entrySet()){
            SetJsValue("native." + kv.getKey(),kv.getValue(),false);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)

    protected void SetJsValue(String name,String value,boolean useString){
        // Quoted mode escapes backslashes and single quotes, so it's becomes 'it\'s'. A null value
        // becomes the text null inside quotes.
        if(useString){
            // 转义反斜杠和单引号，避免值跳出 JS 字符串
            String escaped = value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
            webView.evaluateJavascript(name + " = '" + escaped + "';", null);
        }
        else{
            // Raw mode inserts the value as script text: 42 gives name = 42;, and a null value
            // gives name = null;.
            webView.evaluateJavascript(name + " = " + value + ";", null);
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void SetJsValue(String name,String value){
        SetJsValue(name,value,true);
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void DefineJsObject(String name){

        // Defines name as an empty function so that properties can be assigned to it. Running this
        // again replaces the earlier object and drops its properties.
        webView.evaluateJavascript("var " + name + " = function(){};",null);
    }
    @Override
    public  void leftbuttonclick(View view) {
        // Closes the screen when the left button is clicked.
        finish();
    }
}

/*
 * Bridge object exposed to page scripts. It hands the page the token and base URL given at
 * construction, and lets the page close the hosting activity.
 */
package com.evmenia.bluetoothsign.service;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.evmenia.common.CommonTool;

public class JavaScriptinterface {
     Activity context;
    public String  token;
    public String baseUrl;
    public JavaScriptinterface(Activity c,String token,String baseUrl){
        this.context = c;
        this.token=token;
        this.baseUrl=baseUrl;
    }

    public  boolean isAndroid(){
        return  true;
    }
    @JavascriptInterface
    public void close() {
        // Ends the activity passed in at construction, which closes the screen hosting the page.
        context.finish();
    }
    @JavascriptInterface
    public void StarScan(String uuid, Integer major, Integer[] minor, ISignDelegate delegate) {
    }
    @JavascriptInterface
    public String getToken() {

        CommonTool.showLog("token --------- " + this.token);
        // Returns the value given at construction unchanged, after writing it to the log.
        return this.token ;
    }
    @JavascriptInterface
    public String getBaseUrl() {

        return this.baseUrl ;
    }
}

/*
 * Bridge object whose one script-callable method shows a short toast with text from the page,
 * using the context given at construction.
 */
package com.evmenia.bluetoothsign.service;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class MyJSBridge {
    public String token="aaa";
    private Context context;

    public MyJSBridge(Context context) {

        this.context = context;

    }



    @JavascriptInterface
    public void show(String str) {

        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

}

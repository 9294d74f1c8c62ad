package com.evmenia.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;

import java.util.Map;

/**
 * Base of the app's screens: the request handler and connection, a progress dialog, a message
 * dialog, the title bar's back button, and the screen a server menu entry names.
 */
public class BaseActivity extends FragmentActivity {

    /** Receives the replies of this screen's requests. */
    public BaseHandler handler;
    public NetConnect netConnect = new NetConnect();

    private ProgressDialog progressDialog;

    public void showProgress() {
        showProgress(getString(R.string.common_progress_message));
    }

    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void closeProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showAlertDialog(String msg) {
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(R.string.common_ok, null)
                .show();
    }

    /** The title bar's back button (android:onClick="leftbuttonclick"). */
    public void leftbuttonclick(View v) {
        finish();
    }

    /**
     * The screen a server entry names: androidParam is a JSON map whose "activity" is the class
     * name; every entry is also put in as a String extra. Null when it can't be read.
     */
    public Intent getForwardIntent(String androidParam) {
        return forwardIntent(this, androidParam);
    }

    static Intent forwardIntent(Context context, String androidParam) {
        try {
            Map<?, ?> map = JsonTool.paraseObject(androidParam, Map.class);
            Class<?> target = Class.forName(map.get("activity").toString());
            Intent intent = new Intent(context, target);
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                intent.putExtra(entry.getKey().toString(), extraValue(entry.getValue()));
            }
            return intent;
        } catch (Exception e) {
            CommonTool.showLog("getForwardIntent " + androidParam + ": " + e);
            return null;
        }
    }

    /** The extra's text; a whole number read as a Double is written without its ".0". */
    private static String extraValue(Object value) {
        if (value instanceof Double) {
            double d = (Double) value;
            if (d == (long) d) {
                return String.valueOf((long) d);
            }
        }
        return String.valueOf(value);
    }
}

/*
 * Turns each network reply message into hook calls for a subclass. handleMessage first runs both
 * handleFirst hooks, then either reports a failed connection or parses msg.obj as a JSON object
 * and routes its results, result or error member to handleMsg, handOthers, handNullMsg or
 * handleError. detailType limits which of the first two members are tried. Subclasses override
 * only the hooks they need; every default does nothing except handleError(String), which shows the
 * server message or sends the user to a login screen. Any exception raised while routing is caught
 * and logged.
 */
package com.evmenia.common.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;

import org.json.JSONObject;

/**
 * 用于Activity中各Handler类的基类，以减少冗余代码。为了便于使用，我们写了很多默认的方法，如果你的Activity中有些handleMsg()方法不需要实现时，查看BaseHandler类，并继承它就行了。
 */
public abstract class BaseHandler extends Handler {

    /**
     * Used for toasts and for starting screens; the login paths in handleError(String) also cast
     * it to Activity.
     */
    public Context context;
    /**
     * When false, a "[]" results value goes to handleMsg instead of handNullMsg, and neither
     * "暂无数据" toast is shown.
     */
    private boolean isShowNoData = true;

    /**
     * 在返回的过程中results,result key 有二个，所以分类
     */
    public final static int AUTO_TYPE = 0;
    /**
     * RESULT_TYPE reads only result and RESULTS_TYPE only results; AUTO_TYPE tries results first,
     * then result.
     */
    public final static int RESULT_TYPE = 1;
    public final static int RESULTS_TYPE = 2;

    private int detailType = AUTO_TYPE;

    public BaseHandler(Context context) {
        this.context = context;
    }

    public BaseHandler(Context context, boolean isShowNoData) {
        this.context = context;
        this.isShowNoData = isShowNoData;
    }

    public BaseHandler(Context context, int detailType, boolean isShowNoData) {
        this.context = context;
        this.detailType = detailType;
        this.isShowNoData = isShowNoData;
    }

    /**
     * Runs first on every message, NET_ERROR included, before any parsing.
     */
    public void handleFirst() {
    }

    /**
     * Receives msg.what, right after handleFirst().
     */
    public void handleFirst(int returnCode) {

    }

    @Override
    public void handleMessage(Message msg) {
        try {
            handleFirst();
            handleFirst(msg.what);
            switch (msg.what) {
                // 网络请求失败
                case NetConnect.NET_ERROR:
                    // NET_ERROR marks a failed request; obj is not read in this case.
                    UiTool.showToast(context, "网络连接错误！");
                    handleError();
                    break;
                default:
                    // A null obj or non-JSON text throws here, so only the handleFirst hooks will
                    // have run.
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    CommonTool.showLog("result ----------- " + msg.obj.toString());
                    // The test is on the raw text; getString below still needs a real results key,
                    // and if it is missing the catch below only logs.
                    if ((detailType == AUTO_TYPE || detailType == RESULTS_TYPE) && msg.obj.toString().contains("results")) {
                        String detail = jsonObject.getString("results");
                        // If this fails, no break runs, so the reply falls through to the result
                        // check and then to error.
                        if (StringTool.isNotNull(detail)) {
                            // A sibling result value is extra data, passed to both handOthers
                            // overloads before the results value is handled.
                            if (jsonObject.has("result")) {
                                String other = jsonObject.getString("result");
                                if (StringTool.isNotNull(other)) {
                                    handOthers(other);
                                    handOthers(msg.what, other);
                                }
                            }
                            // Example: results reads "[]", result reads "3", isShowNoData is true:
                            // handOthers("3") and handOthers(what, "3") run, then handNullMsg and
                            // the toast; handleMsg is never called.
                            if (isShowNoData && ("[]").equals(detail)) {
                                handNullMsg(msg.what);
                                if (context != null) {
                                    UiTool.showToast(context, "暂无数据");
                                }
                            } else {
                                handleMsg(msg.what, detail);
                            }
                            break;
                        }
                    }
                    // Any reply containing "results" also matches here, since that text contains
                    // "result".
                    if ((detailType == AUTO_TYPE || detailType == RESULT_TYPE) && msg.obj.toString().contains("result")) {
                        String detail = jsonObject.getString("result");
                        if (StringTool.isNotNull(detail)) {
                            handleMsg(msg.what, detail);
                            break;
                        }
                    }

                    // Reached only when neither member gave a usable value; a reply with no error
                    // key makes getString throw, ending in the catch.
                    String errorDetail = jsonObject.getString("error");
                    if (StringTool.isNotNull(errorDetail)) {
                        handleError(errorDetail);
                    } else {
                        // An error value that fails isNotNull counts as no data.
                        handNullMsg(msg.what);
                        if (isShowNoData && context != null) {
                            UiTool.showToast(context, "暂无数据");
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            CommonTool.showLog(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Runs for a failed request (what NetConnect.NET_ERROR), after the toast.
     */
    public void handleError() {
    }

    /**
     * errorDetail must be a JSON object with errorMessage, else nothing is shown. A missing
     * errorCode reads as empty.
     */
    public void handleError(String errorDetail) {
        try {
            JSONObject objError = new JSONObject(errorDetail);

            String message = objError.getString("errorMessage");


            String code = objError.optString("errorCode");


            // These two codes clear stored user data, close the current screen and open the screen
            // registered under uikey_pwd_login.
            if ( "app.param.illegalArguments.token".equals(code) || "app.login.failure".equals(code)) {

                //在此处跳转到登录界面

                CommonTool.clearUserData(context);

                try {
                    // A failed cast here is swallowed, so the code still goes on to the screen
                    // lookup.
                    Activity ac = (Activity) context;
                    ac.finish();
                } catch (Exception e) {
                }


                //跳到登陆界面逻辑改为从配置文件中读取的方式
                Class<?> cls = UiTool.getUiClass((Activity) context,
                        "uikey_pwd_login");
                // With no class for the key, no screen is started, though the current one may
                // already be finishing.
                if (cls != null) {
                    Intent intent = new Intent(context, cls);
                    context.startActivity(intent);
                }
            } else if ("app.smsvalidate.failure".equals(code)) {//验证码验证失败

                try {
                    Activity ac = (Activity) context;
                    ac.finish();
                } catch (Exception e) {
                }


                //跳到登陆界面逻辑改为从配置文件中读取的方式
                Class<?> cls = UiTool.getUiClass((Activity) context,
                        "uikey_user_login");
                if (cls != null) {
                    Intent intent = new Intent(context, cls);
                    context.startActivity(intent);
                }
            } else {
                // Any other code only shows the server's message as a toast.
                if (StringTool.isNotNull(message)) {
                    UiTool.showToast(context, message);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 此处的各方法是BaseActivity所使用的方法，用户在基类中不需要实现，除非你有新的需求。 1.不需要实现的方法 2.实现方法，但不改变方法体
     */
    public void handleMsg(int returnCode, String detail) {

    }

    /**
     * Called with msg.what when a reply carries no usable data.
     */
    public void handNullMsg(int returnCode) {

    }

    /**
     * 多加一个Result的结果接口收集
     */
    public void handOthers(Object detail) {

    }

    /**
     * Gets the same result value as handOthers(Object), plus msg.what; both run, in that order.
     */
    public void handOthers(int returnCode, Object other) {
    }
}

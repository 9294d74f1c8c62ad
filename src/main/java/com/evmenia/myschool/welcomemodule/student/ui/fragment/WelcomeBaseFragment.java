/*
 * Base class for the welcome-flow step fragments. It keeps the host WelcomeMainActivity, the
 * current flowId from the arguments, and a handler field that subclasses assign and pass to their
 * own requests. Progress, title and content switching are delegated to the host activity, with
 * flowId added to every switch. toNextPage asks the server for the next step, then either opens
 * the list screen or builds a WebView or reflective fragment. pay requests a payment string, hands
 * it to PayUtis, and continues the flow on success.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.common.pay.paytreasure.PayUtis;
import com.evmenia.myschool.welcomemodule.student.ui.activity.WelcomeListActivity;
import com.evmenia.myschool.welcomemodule.student.ui.activity.WelcomeMainActivity;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：父类Fragment
 */
public class WelcomeBaseFragment extends Fragment {
    /**
     * Set in onAttach by casting the context, so a host that is not a WelcomeMainActivity throws
     * ClassCastException there.
     */
    private WelcomeMainActivity activity;

    protected BaseHandler handler;

    /**
     * Read from the arguments in onCreate, forwarded by changeContent, and replaced by toNextPage
     * with the next step's id.
     */
    protected String flowId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (WelcomeMainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment created without arguments fails here with a NullPointerException.
        flowId = getArguments().getString("flowId");
    }

    public void closeProgress() {
        activity.closeProgress();
    }

    public void showProgress() {
        activity.showProgress();
    }

    public void changeContent(WelcomeBaseFragment _fragment) {
        changeContent(_fragment, new Bundle());
    }

    public void changeContent(WelcomeBaseFragment _fragment, Bundle bundle) {
        // Writes this fragment's flowId into the bundle, overwriting any flowId the caller put in
        // it.
        bundle.putString("flowId", flowId);
        activity.changeContent(_fragment, bundle);
    }

    public void setTitleText(String title) {
        this.activity.setTitleText(title);
    }

    /**
     * 判断是否是最后一个流程，不是最后一个流程切换Fragment
     */
    protected void toNextPage() {
        Map<String, String> map = new HashMap<>();
        map.put("token", GlobalParams.getUserPassword());
        map.put("studentId", GlobalParams.getUserName());
        map.put("flowId", flowId);
        NetParam netParam = new NetParam(getActivity(), "/welcomebaseapi/get_is_next_flow", map, new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                CommonTool.showLog(returnCode + detail);
                WelcomeBaseFragment fragment = null;
                try {
                    JSONObject obj = new JSONObject(detail);
                    int isNext = obj.optInt("isNext"); // 判断是否为最后一个流程
                    // A value of 0 or 2 ends the flow: the list activity opens and the host is
                    // finished. Any other value, such as 1, goes on to read the next page.
                    if (isNext == 2 || isNext == 0) { // 跳转到列表页面
                        startActivity(new Intent(activity, WelcomeListActivity.class));
                        activity.finish();
                        return;
                    }
                    // The "reduritPage" value is itself JSON text, so it is parsed a second time.
                    String tempStr = obj.getString("reduritPage");
                    try {
                        JSONObject _obj = new JSONObject(tempStr);
                        // The "andorid" value holds a URL when pageType is 2, and a fully
                        // qualified class name otherwise.
                        String className = _obj.optString("andorid");
                        if (_obj.optInt("pageType") == 2) {
                            fragment = new WebViewForStudentFragment();
                            ((WebViewForStudentFragment) fragment).setUrl(className);
                        } else {
                            // Creating the fragment by reflection needs a public no-arg
                            // WelcomeBaseFragment subclass. Any failure is caught, a toast is
                            // shown and no switch happens.
                            Class<?> clazz = Class.forName(className);
                            fragment = (WelcomeBaseFragment) clazz.newInstance();
                        }
                        // Replaced before changeContent so that the new fragment receives the next
                        // step's flowId. A missing key yields an empty string.
                        flowId = _obj.optString("flowId");
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showMessage("获取下一步失败");
                        fragment = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showMessage("获取下一步失败");
                }
                if (fragment != null) {
                    // The host is refreshed only when a next fragment was built.
                    activity.refreshUI();
                    changeContent(fragment);
                }
            }
        }, 0);
        new NetConnect().addNet(netParam);
    }

    /**
     * Posts the token and orderId to the payUrl the caller supplies. On success the returned
     * message is used as the payment order string for PayUtis; otherwise the message is toasted.
     */
    protected void pay(String orderId, String payUrl) {
        Map params = new HashMap();
        params.put("token", GlobalParams.getUserPassword());
        params.put("orderId", orderId);
        NetParam netParam = new NetParam(getActivity(), payUrl, params, new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                CommonTool.showLog(returnCode + detail);
                try {
                    JSONObject obj = new JSONObject(detail);
                    String message = obj.optString("message");
                    boolean isSuccess = obj.optBoolean("isSucced");
                    if (isSuccess) {
                        PayUtis payUtis = new PayUtis(getActivity());
                        payUtis.setListener(mAlipayListener);
                        payUtis.pay(message);
                    } else {
                        ToastUtil.showMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1);
        new NetConnect().addNet(netParam);
    }

    /**
     * On success, the onPaySuccess hook runs, a toast is shown and the flow advances. On cancel, a
     * toast is shown and the onPayCancel hook runs. The wait state does nothing.
     */
    private PayUtis.OnAlipayListener mAlipayListener = new PayUtis.OnAlipayListener() {
        @Override
        public void onSuccess() {
            onPaySuccess();
            ToastUtil.showMessage("支付成功");
            toNextPage();
        }

        @Override
        public void onWait() {

        }

        @Override
        public void onCancel() {
            ToastUtil.showMessage("支付失败");
            onPayCancel();
        }
    };

    /**
     * Empty hooks that subclasses override to react to the payment result.
     */
    protected void onPaySuccess() {

    }

    protected void onPayCancel() {

    }
}

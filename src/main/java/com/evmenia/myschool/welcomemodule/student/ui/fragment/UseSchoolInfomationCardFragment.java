/*
 * Shows download buttons for the school card app together with a submit button; no request is made
 * when the view is created. Submit posts the token, flowId and student id, and the handler parses
 * the reply and calls toNextPage when it reports success. Each download button opens
 * WebViewForStudentFragment on a fixed store address.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.google.gson.Gson;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UseSchoolInfomationCardFragment extends WelcomeBaseFragment implements
        View.OnClickListener {
    private Button submit;
    private ImageButton iphoneBtn, androidBtn;
    /**
     * Fixed store page addresses, one per platform, opened in the embedded web view.
     */
    private String iphoneUrl =
            "https://itunes.apple.com/cn/app/yi-kai-tong/id1204713471?mt=8";
    private String androidurl =
            "http://openbox.mobilem.360.cn/qcms/view/t/detail?sid=3841014&from=singlemessage&isappinstalled=1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_welcomemodule_use_schoolinfo_card, container,
                false);
        initView(view);
        setHandler();
        return view;
    }

    /**
     * Runs only when submit is tapped, despite its name. The reply comes back to the handler as
     * code 1.
     */
    @SuppressWarnings("unchecked")
    private void getInitData() {
        Map params = new HashMap<String, Object>();
        params.put("token", GlobalParams.getUserPassword());
        params.put("flowId", flowId);
        params.put("studentId", GlobalParams.getUserName());
        NetParam netParam = new NetParam(getActivity(),
                "/welcomeintegratedapi/insert_one_card_Info", params, handler,
                1);
        new NetConnect().addNet(netParam);
    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                closeProgress();
                CommonTool.showLog(returnCode + detail);
                Gson gson = new Gson();
                try {
                    // The whole reply is parsed as JSON before the switch, so malformed text lands
                    // in the catch and is only printed.
                    JSONObject obj = new JSONObject(detail);
                    String message = "";
                    switch (returnCode) {
                    case 1:
                        message = obj.optString("message");
                        // Success is read from the key "isSucced". The server message is shown
                        // whether or not the call succeeded.
                        boolean isSuccess = obj.optBoolean("isSucced");
                        ToastUtil.showMessage(message);
                        if (isSuccess) {
                            toNextPage();
                        }
                        break;
                    default:
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handleError() {
                closeProgress();
            }
        };

    }

    private void initView(View view) {
        iphoneBtn = (ImageButton) view.findViewById(R.id.iphone_download_btn);
        androidBtn = (ImageButton) view.findViewById(R.id.android_download_btn);
        submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        androidBtn.setOnClickListener(this);
        iphoneBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit) {
            getInitData();
        } else if (id == R.id.iphone_download_btn) {
            WebViewForStudentFragment ac = new WebViewForStudentFragment();
            ac.setUrl(iphoneUrl);
            // hasParams is set false for these fixed store addresses.
            ac.setHasParams(false);
            changeContent(ac);
        } else if (id == R.id.android_download_btn) {
            WebViewForStudentFragment ad = new WebViewForStudentFragment();
            ad.setUrl(androidurl);
            ad.setHasParams(false);
            changeContent(ad);
        }
    }
}

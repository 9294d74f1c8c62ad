/*
 * Lets a student pick a payment method, shows the amount due and submits a pay request. The amount
 * lives in the fragment's arguments under "applyPrice". initView shows it if present; otherwise it
 * requests the payment info with code 2, and the handler fills it in by summing fees. onClick
 * records payType from the two option views, and submit sends a code-1 request only once both
 * payType and applyPrice are set. A successful reply opens PayResultFragment with the chosen
 * payType.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyPayFragment extends WelcomeBaseFragment implements View.OnClickListener {
    private TextView useOnline;
    private TextView useBank;
    private TextView price;
    private Button submit;

    /**
     * -1 means no method chosen; submit refuses to send while it holds this value.
     */
    private int payType = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_apply_pay, container, false);
        // Must run before initView, because the request sent there captures whatever handler the
        // field holds at that moment.
        setHandler();
        initView(view);
        return view;
    }

    public void setHandler() {
        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleMsg(int returnCode, String detail) {
                CommonTool.showLog(returnCode + detail);
                // Runs for every reply, including code 2, for which no progress was shown.
                closeProgress();
                try {
                    JSONObject obj = new JSONObject(detail);
                    switch (returnCode) {
                        case 1:
                            String message = obj.optString("message");
                            // Success is a numeric status of 1; a missing status gives optInt's
                            // default 0 and counts as failure.
                            boolean isSuccess = obj.optInt("status") == 1;
                            ToastUtil.showMessage(message);
                            if (isSuccess) {
                                PayResultFragment fragment = new PayResultFragment();
                                Bundle bundle = new Bundle();
                                // payType is forwarded so the result page knows which method was
                                // used.
                                bundle.putInt("payType", payType);
                                changeContent(fragment, bundle);
                            }
                            break;
                        case 2:
                            // No caller hands in applyPrice: it is the sum of the unpaid fees.
                            JSONArray fees = obj.getJSONArray("paymentList");
                            // Example: entries {PAYSTATUS "1", ISPAY 300} and {PAYSTATUS "3",
                            // ISPAY 200} give sum 300; a missing or non-numeric ISPAY adds 0.
                            int sum = 0;
                            for (int i = 0; i < fees.length(); i++) {
                                if (!"3".equals(fees.getJSONObject(i).optString("PAYSTATUS"))) {
                                    sum += fees.getJSONObject(i).optInt("ISPAY");
                                }
                            }
                            // Writing the sum back into the arguments unlocks submit, which checks
                            // the arguments, not a field.
                            getArguments().putString("applyPrice", String.valueOf(sum));
                            price.setText(sum + "元");
                            break;
                    }

                } catch (Exception e) {
                    // Any parse error, such as a code-2 reply without paymentList, is swallowed
                    // and leaves applyPrice null, so submit keeps showing the retry message.
                    e.printStackTrace();
                }
            }
        };
    }

    private void initView(View view) {
        useOnline = (TextView) view.findViewById(R.id.useOnline);
        useBank = (TextView) view.findViewById(R.id.useBank);
        price = (TextView) view.findViewById(R.id.price);
        submit = (Button) view.findViewById(R.id.submit);
        // Null when the caller passed no price; getArguments itself must be non-null here.
        if (getArguments().getString("applyPrice") == null) {
            Map<String, String> map = new HashMap<>();
            map.put("token", GlobalParams.getUserPassword());
            map.put("studentId", GlobalParams.getUserName());
            new NetConnect().addNet(new NetParam(getActivity(), "/welcomeintegratedapi/get_student_payment_info", map, handler, 2));
        } else {
            price.setText(getArguments().getString("applyPrice") + "元");
        }
        useOnline.setOnClickListener(this);
        useBank.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.useOnline) {
            // 2 stands for the online option and 1 for the bank option; these are the values sent
            // and forwarded. Selection states are toggled in pairs so only one option looks
            // chosen.
            payType = 2;
            useBank.setSelected(false);
            useOnline.setSelected(true);

        } else if (id == R.id.useBank) {
            payType = 1;
            useBank.setSelected(true);
            useOnline.setSelected(false);
        } else if (id == R.id.submit) {
            if (payType == -1) {
                ToastUtil.showMessage("请选择支付方式");
            } else if (getArguments().getString("applyPrice") == null) {
                ToastUtil.showMessage("缴费金额未获取，请稍后重试");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("token", GlobalParams.getUserPassword());
                map.put("studentId", GlobalParams.getUserName());
                map.put("payCash", getArguments().getString("applyPrice"));
                map.put("payType", String.valueOf(payType));
                // flowId is read from the inherited field at the moment of submit.
                map.put("flowId", flowId);
                NetParam netParam = new NetParam(getActivity(), "/welcomepayapi/do_apply_pay", map, handler, 1);
                new NetConnect().addNet(netParam);
                // The handler closes this progress when the reply arrives.
                showProgress();
            }
        }
    }

}

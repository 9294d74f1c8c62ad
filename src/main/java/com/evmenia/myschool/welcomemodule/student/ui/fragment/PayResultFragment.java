/*
 * Shows the payment result screen. It sets the tip text for bank payments and moves the flow
 * forward when the button is pressed.
 */
package com.evmenia.myschool.welcomemodule.student.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.myschool.R;

public class PayResultFragment extends WelcomeBaseFragment implements View.OnClickListener{
    private Button submit;
    private TextView tips;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcomemodule_pay_result, container, false);
        initView(view);
        return view;
    }
    private void initView(View view){
        submit = (Button) view.findViewById(R.id.submit);
        submit.setOnClickListener(this);
        tips = (TextView) view.findViewById(R.id.tips);
        
        // Needs arguments holding "payType". Value 1 replaces the layout's tip with "submitted
        // successfully, waiting for the bank to deduct".
        if(getArguments().getInt("payType") == 1) //银行
        {
            tips.setText("提交成功，等待银行批扣");
        }
    }
    @Override
    public void onClick(View v) {
        // Any click, here only from the submit button, advances through the inherited toNextPage.
        toNextPage();
    }
}

/*
 * Shows the account recharge screen. initView sets the title and finds the amount input and the
 * next-step button. It also builds one SelectPopupWindow, which the button shows on every click.
 */
package com.evmenia.myschool.newcampuscard.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcampuscard.ui.view.SelectPopupWindow;

public class RechargeActivity extends BaseActivity {

    private EditText chargeMoneyText;
    private TextView nextStepBtn;

    SelectPopupWindow menuWindow;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initView();

    }

    private void initView() {
        TextView tv = (TextView) findViewById(R.id.tv_common_title);
        tv.setText("帐号充值");
        chargeMoneyText = (EditText)findViewById(R.id.input_charge_text);
        nextStepBtn = (TextView)findViewById(R.id.next_step_btn);



        // Built once with this activity and the dialog style, then reused by every click instead
        // of being created again.
        menuWindow = new SelectPopupWindow(this, R.style.AlertDialogStyle);
        nextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuWindow.show();
            }
        });

    }



    public void titlebuttonclick(View view) {
        // Finishes the screen whatever view triggered it.
        this.finish();
    }
}

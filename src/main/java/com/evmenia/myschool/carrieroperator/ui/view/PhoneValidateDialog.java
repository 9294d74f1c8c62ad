/*
 * Verifies a phone number by SMS code in two network round trips. Tapping count sends the trimmed
 * number to /sms/captcha with flag 1 and starts a 60-second countdown that keeps count disabled.
 * Tapping confirm sends the typed code to /sms/verifyCaptcha with flag 2 and disables confirm.
 * Both replies reach the one BaseHandler, which tells them apart by flag and puts the controls
 * back on failure. A successful check saves the number under "phone" through
 * SharedPreferencesConfig and dismisses the dialog. onCreate builds the handler, the views and the
 * timer before any click can happen.
 */
package com.evmenia.myschool.carrieroperator.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.yuntongxun.ecdemo.common.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneValidateDialog extends Dialog implements View.OnClickListener {
    protected NetConnect netConnect = new NetConnect();
    private TextView count;//获取验证码
    private ImageView confirm;//确定
    private ImageView cancel;//取消
    private EditText phone;//手机号
    private EditText code;//验证码
    /**
     * Holds the number taken when the code was requested. This number, not whatever is in the
     * phone field at confirm time, is the one that gets saved.
     */
    private String phoneNo;//电话号码

    private CountDownTimer timer;//计时器
    private BaseHandler handler;

    public PhoneValidateDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉dialog的标题，需要在setContentView()之前
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_carrieroperator_validate_phone);
        // The handler and timer callbacks touch count and confirm, and onClick uses the timer, so
        // all three are set up here before the user can tap anything.
        setHandler();
        initView();
        initTime();
    }

    private void setHandler(){
        handler = new BaseHandler(getContext()) {
            @Override
            public void handleMsg(int flag, String result) {
                CommonTool.showLog(flag+result);
                try {
                    JSONObject obj = new JSONObject(result);
                    switch (flag) {
                        case 1: //获取验证码后处理
                            // This local string hides the code EditText field. A reply whose seq
                            // is empty or missing counts as a failed request.
                            String code = obj.optString("seq");

                            // For example, {"seq":""} stops the countdown at once and restores the
                            // 获取验证码 label so the user can retry. A non-empty seq leaves the
                            // countdown running.
                            if(TextUtils.isEmpty(code)) {
                                //定时默认变灰色，定义个判断走完后恢复默认
                                timer.cancel();
                                count.setEnabled(true);
                                count.setText("获取验证码");
                            }

                            break;
                        case 2: //校验验证码后处理
                            // confirm is re-enabled before the result is read, so a wrong code can
                            // be retried right away.
                            confirm.setEnabled(true);
                            // A reply without isSuccess is treated as a failure.
                            boolean isSuccess = obj.optBoolean("isSuccess", false);

                            if(isSuccess) {
                                ToastUtil.showMessage("验证成功");
                                // 如果返回正确，说明验证通过
                                SharedPreferencesConfig.saveStringConfig(PhoneValidateDialog.this.getContext(),"phone",phoneNo);
                                PhoneValidateDialog.this.dismiss();
                            } else {
                                ToastUtil.showMessage("验证码错误");
                            }
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that can't be parsed unlocks whichever control its request had
                    // locked.
                    if (flag == 2) {
                        confirm.setEnabled(true);
                    } else if (flag == 1) {
                        timer.cancel();
                        count.setEnabled(true);
                        count.setText("获取验证码");
                    }
                }

            }

            @Override
            public void handleError() {
                super.handleError();
                // No flag reaches this method, so both controls are put back.
                confirm.setEnabled(true);
                //定时默认变灰色，定义个判断走完后恢复默认
                timer.cancel();
                count.setEnabled(true);
                count.setText("获取验证码");
            }
        };
    }

    private void initView() {
        setCanceledOnTouchOutside(false); //设置点击对话框外部区域不消失

        count = (TextView) findViewById(R.id.count);
        confirm = (ImageView) findViewById(R.id.confirm);
        cancel = (ImageView) findViewById(R.id.cancel);
        phone = (EditText)findViewById(R.id.phone);
        code = (EditText)findViewById(R.id.code);

        count.setOnClickListener(this);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    private void initTime(){
        //一分钟,一秒执行一次的倒计时
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
               // count is disabled on every tick, so it stays locked for the whole run.
               count.setEnabled(false);
               count.setText("(" + millisUntilFinished / 1000 + "s)"+"重新获取");
            }
            @Override
            public void onFinish() {
                //定时默认变灰色，定义个判断走完后恢复默认
                count.setEnabled(true);
                count.setText("获取验证码");
            }
        };
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The timer is cancelled so its ticks stop writing to the views after the dialog closes.
        // The null check covers a dismiss that comes before onCreate has built the timer.
        if(timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.count) { //获取验证码
            String _phone = phone.getText().toString().trim();

            // Only numbers that StringTool.isPhone accepts go out. Any other input starts no timer
            // and sends no request.
            if(!StringTool.isPhone(_phone)) {
                ToastUtil.showMessage("请输入正确的手机号码");
            } else {
                // The timer starts before the request so count is locked at once. A failure reply
                // cancels it again.
                timer.start(); //启动定时
                phoneNo = _phone;

                Map<String, String> map = new HashMap<>();
                map.put("token", GlobalParams.getUserPassword());
                map.put("phone", _phone);

                NetParam netParam = new NetParam(getContext(), "/sms/captcha", map,handler,1);
                netConnect.addNet(netParam);
            }
        } else if (v.getId() == R.id.confirm) { //确定
            String _code = code.getText().toString().trim();

            // An empty code is turned down here, and confirm stays enabled.
            if(TextUtils.isEmpty(_code)) {
                ToastUtil.showMessage("请输入验证码");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("token", GlobalParams.getUserPassword());
                map.put("captcha", _code);

                NetParam netParam = new NetParam(getContext(), "/sms/verifyCaptcha", map,handler,2);
                netConnect.addNet(netParam);
                // Stays disabled until the verify reply arrives (case 2) or the request fails, so the code cannot be
                // submitted twice at once.
                confirm.setEnabled(false);
            }
        } else if (v.getId() == R.id.cancel) { //取消
            dismiss();
        }
    }
}

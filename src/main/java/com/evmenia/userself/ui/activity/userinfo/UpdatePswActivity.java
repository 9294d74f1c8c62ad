/*
 * Changes the signed-in user's password. submit validates the three fields locally, then posts the
 * old and new password with the token, and the handler reads the JSON reply. A true isSuccess
 * shows a toast, opens the screen registered under uikey_pwd_login and finishes this one. Other
 * replies clear all three fields and show a failure or server error message.
 */
package com.evmenia.userself.ui.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.userself.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdatePswActivity extends BaseActivity {
	private EditText oldPswEt;
	private EditText newPswEt;
	private EditText replyPswEt;
	private Button updatePsw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_psw);

		initView();
	}

	private void initView() {
		TextView titleTv = (TextView) findViewById(R.id.tv_common_title);
		titleTv.setText("修改密码");

		oldPswEt = (EditText) findViewById(R.id.oldPswEt);
		newPswEt = (EditText) findViewById(R.id.newPswEt);
		replyPswEt = (EditText) findViewById(R.id.replyPswEt);
		updatePsw = (Button) findViewById(R.id.updatePsw);

		updatePsw.setOnClickListener(new OnClickListener() {// 提交修改密码

					@Override
					public void onClick(View v) {
						submit();
					}
				});
	}
	
	/**
	 * Created as a field initializer, so it exists before any click can call submit. handleFirst
	 * hides the progress that submit shows.
	 */
	public BaseHandler handler = new BaseHandler(this) {
		@Override
		public void handleFirst() {
			closeProgress();
		}
		@Override
		public void handleMsg(int returnCode, String detail) {
			switch (returnCode) {
			case 1:
				try {
					JSONObject obj = new JSONObject(detail);
					// The branch depends on whether the raw reply text contains isSuccess, not on
					// the parsed keys. getString throws if its key is absent, and the catch below
					// then ends handling with no toast; a reply with neither isSuccess nor
					// errorMessage is one example.
					if(detail.contains("isSuccess")){
						String isSuccess = obj.getString("isSuccess");// JSONObject key："isSuccess"
						CommonTool.showLog("isSuccess -------------- "+isSuccess);
						if(StringTool.isNotNull(isSuccess) && "true".equals(isSuccess)){
							UiTool.showToast(UpdatePswActivity.this, "修改成功");
							// If no class is registered under this key, the success toast appears
							// but the screen stays open.
							Class<?> descClass = UiTool.getUiClass(UpdatePswActivity.this, "uikey_pwd_login");
							if(descClass != null){
								Intent intent =  new Intent(UpdatePswActivity.this, descClass);
								startActivity(intent);
								finish();
							}
						}else{
							oldPswEt.setText("");
							newPswEt.setText("");
							replyPswEt.setText("");
							UiTool.showToast(UpdatePswActivity.this, "修改失败");
						}
					}else{
						String errorMessage = obj.getString("errorMessage");// JSONObject key："errorMessage"
						// optString returns an empty string if "errorCode" is missing, so the
						// message is still shown.
						obj.optString("errorCode");// JSONObject key："errorCode"
						if(StringTool.isNotNull(errorMessage)){
							oldPswEt.setText("");
							newPswEt.setText("");
							replyPswEt.setText("");
							UiTool.showToast(UpdatePswActivity.this, errorMessage);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	private void submit() {
		String oldPsw = oldPswEt.getText().toString();
		String newPsw = newPswEt.getText().toString();
		String replyPsw = replyPswEt.getText().toString();
		// Checks run in this order and stop at the first failure: old password empty, new or
		// confirm empty, new length outside 6 to 20 inclusive, then mismatch. For example, a
		// 5-character new password is rejected before the confirm field is compared.
		if (!StringTool.isNotNull(oldPsw)) {
			UiTool.showToast(this, "旧密码不能为空");
		} else if (!StringTool.isNotNull(newPsw) || !StringTool.isNotNull(replyPsw)) {
			UiTool.showToast(this, "新密码不能为空");
		} else if (newPsw.length() < 6) {
			UiTool.showToast(this, "密码长度不能少于6");
		} else if (newPsw.length() > 20) {
			UiTool.showToast(this, "密码长度不能大于20");
		} else if(!newPsw.equals(replyPsw)) {
			UiTool.showToast(this, "新密码两次输入不一致");
		} else {
			showProgress();
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", GlobalParams.getUserPassword());
			params.put("oldPass", oldPsw);
			params.put("newPass", newPsw);
			NetParam netParam = new NetParam(UpdatePswActivity.this, "/appapi/updateUserPass", params, handler, 1);
			netConnect.addNet(netParam);
		}
	}
}

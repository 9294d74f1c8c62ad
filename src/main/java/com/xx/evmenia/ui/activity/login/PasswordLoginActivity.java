/*
 * Runs the password login screen: the user name is upper-cased and sent with the password, and the
 * handler stores the returned token and profile fields in shared preferences before leaving. The
 * activity is its own click listener, and loginAction shows a progress indicator that the
 * handler's handleFirst closes. The type extra picks the step after success: 1 opens
 * DriverSchoolEnterActivity, 2 only closes this screen, and any other value opens MainActivity.
 */
package com.xx.evmenia.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.entity.PersonBean;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.schoollife.driverschool.ui.activity.DriverSchoolEnterActivity;
import com.xx.evmenia.R;
import com.xx.evmenia.ui.activity.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordLoginActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Set from the trimmed fields on each login click and read by loginAction.
	 */
	private String userName;
	private String password;

	private EditText etUsername;
	private EditText etPassword;
	private Button btnLogin;
	private Button btn_cantlogin;
	private TextView tv_bottom;

	private SharedPreferences sp;

	/**
	 * Intent extra, default 0, that chooses where a successful login goes.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		setContentView(R.layout.activity_password_login);
		type = getIntent().getIntExtra("type", 0);
		GlobalParams.personBean = null;

		initView();
	}

	private void initView() {
		etUsername = (EditText) findViewById(R.id.login_username_input_et);
		etUsername.setText(SharedPreferencesConfig.getStringConfig(this,
				"username"));
		etPassword = (EditText) findViewById(R.id.login_yzm_input_et);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btn_cantlogin = (Button) findViewById(R.id.btn_cantlogin);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom_title);

		btnLogin.setOnClickListener(this);
		btn_cantlogin.setOnClickListener(this);

		// Case 1 is the only case handled, matching the code loginAction queues; other codes do
		// nothing.
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int returnCode, String detail) {
				switch (returnCode) {
				case 1:
					try {
						JSONObject obj = new JSONObject(detail);
						String token = obj.getString("token");
						// An empty token is not saved, so any token stored earlier stays.
						if (StringTool.isNotNull(token)) {
							SharedPreferencesConfig.saveStringConfig(context,
									"token", token);
						}
						CommonTool.showLog("token -------------------- "
								+ StringTool.isNotNull(token));
						PersonBean user = JsonTool.paraseObject(
								obj.getJSONObject("userinfo").toString(),
								PersonBean.class);
						if (user != null) {
							// The card is saved as the current and the historical user name, so
							// initView prefills it next time.
							SharedPreferencesConfig.saveStringConfig(context,
									"username", user.card);
							SharedPreferencesConfig.saveStringConfig(context,
									"history_username", user.card);
							SharedPreferencesConfig.saveStringConfig(context,
									"zhName", user.zhName);
							SharedPreferencesConfig.saveStringConfig(context,
									"phone", user.phone);
							SharedPreferencesConfig.saveStringConfig(context,
									"userType", user.userType);
							SharedPreferencesConfig.saveStringConfig(context,
									"id", user.id);

							UiTool.showToast(PasswordLoginActivity.this, "登录成功");

							// Clears the first-open flag in the same "config" file LoginActivity
							// uses, without sending the device serial, so a later SMS login will
							// not send it either.
							boolean isopen = sp.getBoolean("isopen", true);
							SharedPreferences.Editor editor = sp.edit();
							if (isopen) {
								editor.putBoolean("isopen", false);
								editor.commit();
							}
							if (type == 1) {
								startActivity(new Intent(
										PasswordLoginActivity.this,
										DriverSchoolEnterActivity.class));
							} else if (type == 2) {
								// Type 2 only closes this screen and returns to whatever opened
								// it.
								finish();
							} else {
								startActivity(new Intent(
										PasswordLoginActivity.this,
										MainActivity.class));
							}
							finish();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						UiTool.showToast(PasswordLoginActivity.this, "登录失败");
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void handleFirst() {
				// Closes the progress indicator opened by loginAction; the default handleFirst is
				// not run.
				closeProgress();
			}

		};

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Upper-cased after trimming, e.g. " 12345x " becomes "12345X".
			userName = etUsername.getText().toString().trim().toUpperCase();
			password = etPassword.getText().toString().trim();
			// The name is checked first; an empty name clears both fields, and an empty password
			// only shows a toast.
			if (StringTool.isNotNull(userName)) {
				if (StringTool.isNotNull(password)) {
					loginAction();
				} else {
					UiTool.showToast(this, "请输入密码！");
				}
			} else {
				etUsername.setText("");
				etPassword.setText("");
				UiTool.showToast(this, "请输入用户名！");
			}
			break;

		case R.id.btn_cantlogin:
			startActivity(new Intent(this, LoginErrorDialogActivity.class));
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		default:
			break;
		}
	}

	public void loginAction() {
		// Shown before the request is queued and closed by the handler's handleFirst.
		showProgress();
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("userName", userName);
		params.put("password", password);

		// The path literal equals UriConfig.LOGIN; unlike the SMS login, no currentSerial is sent,
		// and the reply arrives at handler case 1.
		NetParam netParam = new NetParam(this, "/appapi/login", params,
				handler, 1);
		netConnect.addNet(netParam);
	}
}

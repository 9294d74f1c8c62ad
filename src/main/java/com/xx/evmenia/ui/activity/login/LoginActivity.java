/*
 * Runs the SMS-code login screen: the user enters a user name, asks for a code, then submits it
 * along with the device serial. One shared click listener builds a User and queues a NetParam
 * request, and replies reach the handler built in setupView, which switches on the request code (3
 * for the code, 2 for login). A successful login stores the token and profile fields in shared
 * preferences, sends the device serial once on the first login, then opens the screen chosen by
 * the type extra and closes itself. TimeCount locks the code button for 60 seconds after each code
 * request.
 */
package com.xx.evmenia.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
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
import com.evmenia.common.entity.User;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.schoollife.driverschool.ui.activity.DriverSchoolEnterActivity;
import com.xx.evmenia.R;
import com.xx.evmenia.config.UriConfig;
import com.xx.evmenia.ui.activity.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private EditText etUsername;
	private EditText etYzm;
	private Button btnGetYzm;
	private Button btnLogin;
	private Button btn_cantlogin;
	/**
	 * Intent extra read in onCreate, default 0; 1 sends a successful login to
	 * DriverSchoolEnterActivity, and any other value sends it to MainActivity.
	 */
	private int type;

	private TextView tv_bottom;

	/**
	 * The "config" preferences file; here only its "isopen" flag is read and written.
	 */
	private SharedPreferences sp;

	private String name;
	private String yzm;

	private User user;

	/**
	 * Created in onCreate before addListener runs, so a click never finds it null.
	 */
	private TimeCount timeCount;

	private void setupView() {
		etUsername = (EditText) findViewById(R.id.login_username_input_et);
		// Prefills the card number that a successful login saved under "username".
		etUsername.setText(SharedPreferencesConfig.getStringConfig(this,
				"username"));
		etYzm = (EditText) findViewById(R.id.login_yzm_input_et);
		// Uses the phone keypad so the code field takes digits.
		etYzm.setInputType(InputType.TYPE_CLASS_PHONE);
		btnGetYzm = (Button) findViewById(R.id.btn_login_getyzm);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btn_cantlogin = (Button) findViewById(R.id.btn_cantlogin);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom_title);

		// Assigned before addListener, so any request queued from a click already has this handler
		// to reply to.
		handler = new BaseHandler(this, false) {

			@Override
			public void handleFirst() {
				super.handleFirst();
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				super.handleMsg(returnCode, detail);

				switch (returnCode) {
				// Login reply, which getLoginInfoFromServer queues with code 2. A missing "token"
				// or "userinfo" key throws JSONException and shows the failure toast. A null
				// parsed PersonBean leaves the screen unchanged.
				case 2:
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
							// The card is stored as both the current and the historical user name,
							// and setupView reads "username" back to prefill the field.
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

							UiTool.showToast(LoginActivity.this, "登录成功");

							// isopen defaults to true, so the first successful login clears and
							// commits it before sending the device serial; later logins skip that
							// request.
							boolean isopen = sp.getBoolean("isopen", true);
							SharedPreferences.Editor editor = sp.edit();
							if (isopen) {
								editor.putBoolean("isopen", false);
								editor.commit();
								getFristOpenTimeFromServer();
							}
							if (type == 1) {
								startActivity(new Intent(LoginActivity.this,
										DriverSchoolEnterActivity.class));
							} else {
								startActivity(new Intent(LoginActivity.this,
										MainActivity.class));
							}
							// Finishing after startActivity means Back from the next screen does
							// not return to this login screen.
							finish();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						UiTool.showToast(LoginActivity.this, "登录失败");
					}
					break;
				// Code-request reply, which getYzmFromServer queues with code 3.
				case 3:
					User user = JsonTool.paraseObject(detail, User.class);
					if (user != null) {
						if (user.getCaptcha() == null
								|| "".equals(user.getCaptcha())) {
							tv_bottom.setText("后台没有返回号码");
						} else {
							// Shows the reply's seq and the first seven characters of its captcha
							// value followed by four asterisks, e.g. 13812345678 becomes
							// 1381234****.
							tv_bottom.setText("编号为："
									+ user.getSeq()
									+ "的验证码，已发送至："
									+ user.getCaptcha().substring(0, 7)
									+ "****");
						}
					}
					break;
				default:
					break;
				}
			}

		};
	}

	private void addListener() {
		btnGetYzm.setOnClickListener(listener);
		btnLogin.setOnClickListener(listener);
		btn_cantlogin.setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Read on every click, so both requests use the field's current trimmed text.
			name = etUsername.getText().toString().trim();
			switch (v.getId()) {
			case R.id.btn_login_getyzm:
				user = new User();
				if (StringTool.isNotNull(name)) {
					user.setUserName(name);
					etYzm.requestFocus();
					getYzmFromServer(user);
					// The 60-second lock starts only after a non-empty name has been sent; an
					// empty name shows a toast and returns before the timer starts.
					timeCount.start();
				} else {
					UiTool.showToast(LoginActivity.this, "请输入身份证号");
					return;
				}
				break;
			case R.id.btn_login:
				user = new User();
				yzm = etYzm.getText().toString().trim();
				// Only the name is checked; the trimmed code is sent whatever its length.
				if (StringTool.isNotNull(name)) {
					user.setUserName(name);
					user.setPassword(yzm);
					getLoginInfoFromServer(user);
				} else {
					etUsername.setText("");
					etYzm.setText("");
					UiTool.showToast(LoginActivity.this, "请输入用户名！");
				}
				break;
			case R.id.btn_cantlogin:
				startActivity(new Intent(LoginActivity.this,
						LoginErrorDialogActivity.class));
				// Fades the dialog in and gives this screen no exit animation.
				overridePendingTransition(android.R.anim.fade_in, 0);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		setContentView(R.layout.activity_login);
		type = getIntent().getIntExtra("type", 0);
		timeCount = new TimeCount(60 * 1000, 1000);
		// Clears any person data held from an earlier session before a new login.
		GlobalParams.personBean = null;

		setupView();
		addListener();
	}

	/**
	 * 获取验证码
	 */
	private void getYzmFromServer(User user) {

		// Sends only the user name; the reply arrives at handler case 3.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("userName", user.getUserName());

		NetParam netParam = new NetParam(this, UriConfig.LOGIN_SEND_CODE,
				params, handler, 3);

		netConnect.addNet(netParam);

	}

	/**
	 * 登录
	 */
	private void getLoginInfoFromServer(User user) {

		// Sends the name, the entered code as verifyCode and the device number or IMSI as
		// currentSerial; the reply arrives at handler case 2.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("userName", user.getUserName());
		params.put("verifyCode", user.getPassword());
		params.put("currentSerial", CommonTool.getNumberOrIMSI(this));

		NetParam netParam = new NetParam(this, UriConfig.LOGIN, params,
				handler, 2);

		netConnect.addNet(netParam);

	}

	/**
	 * 发送SIM卡或手机的唯一序列号
	 */
	private void getFristOpenTimeFromServer() {

		// Request code 1 has no case in handleMsg, so its reply gets nothing beyond
		// super.handleMsg.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("currentSerial", CommonTool.getNumberOrIMSI(this));

		NetParam netParam = new NetParam(this, UriConfig.LOGIN_SEND_PHONE,
				params, handler, 1);

		netConnect.addNet(netParam);
	}

	/**
	 * 计时按钮
	 */
	class TimeCount extends CountDownTimer {

		/**
		 * Counts down millisInFuture in countDownInterval steps; onCreate passes 60000 and 1000.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables the button once the countdown ends.
			btnGetYzm.setText("重新验证");
			btnGetYzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Keeps the button unclickable on every tick and shows the whole seconds left, e.g.
			// 45300 ms remaining shows 45.
			btnGetYzm.setClickable(false);
			btnGetYzm.setText((millisUntilFinished / 1000) + "秒");
		}

	}

}

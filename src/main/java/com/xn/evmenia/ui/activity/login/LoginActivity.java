/*
 * Logs a user in with an ID number and a verification code sent by the server. Tapping the code
 * button sends the ID and starts a 60-second countdown that blocks repeat requests. Tapping login
 * sends the ID, the code and a device serial. All requests share one BaseHandler that dispatches
 * on request code: code 3 shows where the code was sent, and code 2 stores the token and user
 * fields in preferences. Code 2 also reports the first open once and then opens the driver-school
 * or main screen, depending on the launch extra, before finishing.
 */
package com.xn.evmenia.ui.activity.login;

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
import com.xn.evmenia.R;
import com.xn.evmenia.config.UriConfig;
import com.xn.evmenia.ui.activity.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	private EditText etUsername, etYzm;
	private Button btnGetYzm, btnLogin,btn_cantlogin;// 验证、登陆
	private TextView tv_bottom;// 验证码发送状态

	/**
	 * Created in onCreate before the listeners are bound, because a click on the code button
	 * starts it.
	 */
	private TimeCount timeCount;
	private User user;
	private String name;
	private String yzm;

	/**
	 * This is the "config" preferences file, and it is read here only for the first-open flag.
	 */
	private SharedPreferences sp;// 初始化
	/**
	 * Holds the launch extra "type": 1 sends a successful login to the driver-school screen, and
	 * any other value (default 0) goes to the main screen.
	 */
	private int type = 0;

	private void setupView() {
		// 输入框
		etUsername = (EditText) findViewById(R.id.login_username_input_et);
		etUsername.setText(SharedPreferencesConfig.getStringConfig(this,
				"username"));
		etYzm = (EditText) findViewById(R.id.login_yzm_input_et);
		etYzm.setInputType(InputType.TYPE_CLASS_PHONE);
		// 按钮
		btnGetYzm = (Button) findViewById(R.id.btn_login_getyzm);
		btnLogin = (Button) findViewById(R.id.btn_login);
		btn_cantlogin = (Button) findViewById(R.id.btn_cantlogin);
		// 文本框
		tv_bottom = (TextView) findViewById(R.id.tv_bottom_title);
		// Replaces the inherited handler so that every request built below routes its replies
		// here. It must run before any click can fire a request.
		handler = new BaseHandler(this, false) {

			@Override
			public void handleFirst() {
				super.handleFirst();
			}

			@Override
			public void handleMsg(int returnCode, String detail) {
				super.handleMsg(returnCode, detail);
				switch (returnCode) {
				// Handles the login reply. The token is saved only if it is non-empty, and then
				// userinfo is parsed. A missing "token" or "userinfo" key throws JSONException,
				// which shows the failure toast.
				case 2:
					try {
						JSONObject obj = new JSONObject(detail);
						String token = obj.getString("token");
						if (StringTool.isNotNull(token)) {
							SharedPreferencesConfig.saveStringConfig(context,
									"token",
									token);// SharedPreference保存TOKEN
						}
						PersonBean user = JsonTool.paraseObject(obj
								.getJSONObject("userinfo").toString(),
								PersonBean.class);
						if (user != null) {
							SharedPreferencesConfig.saveStringConfig(context,
									"username",
									user.card);// SharedPreference保存用户名
							SharedPreferencesConfig.saveStringConfig(context,
									"history_username",
									user.card);// SharedPreference保存历史用户名
							SharedPreferencesConfig.saveStringConfig(context,
									"zhName",
									user.zhName);// SharedPreference保存姓名
							SharedPreferencesConfig.saveStringConfig(context,
									"phone",
									user.phone);// SharedPreference保存手机号
							SharedPreferencesConfig.saveStringConfig(context,
									"userType",
									user.userType);// SharedPreference保存用户类型
							SharedPreferencesConfig.saveStringConfig(context,
									"id",
									user.id);// SharedPreference保存用户ID
							UiTool.showToast(LoginActivity.this, "登录成功");

							// The first-open flag defaults to true, so the first successful login
							// on a device clears it and calls the first-open endpoint once.
							boolean isopen = sp
									.getBoolean("isopen", true); // 是否首次打开
							SharedPreferences.Editor editor = sp.edit();
							if (isopen) {
								editor.putBoolean("isopen", false);
								editor.commit();
								getFristOpenTimeFromServer();
							}

							if(type==1){
								startActivity(new Intent(
										LoginActivity.this,DriverSchoolEnterActivity.class));
							}else{
								startActivity(new Intent(LoginActivity.this,
										MainActivity.class));
							}
							// Finishing removes the login screen from the back stack once the next
							// screen is started.
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						UiTool.showToast(LoginActivity.this, "登录失败");
					}
					break;
				// Handles the captcha reply. The bottom text shows the sequence number and the
				// first 7 characters of the returned captcha field followed by four asterisks, so
				// 13800001111 appears as 1380000****.
				case 3:
					User user = JsonTool.paraseObject(detail, User.class);
					if (user != null) {
						if (user.getCaptcha() == null
								|| "".equals(user.getCaptcha())) {
							tv_bottom.setText("后台没有返回号码");
						} else {
							tv_bottom.setText("编号为：" + user.getSeq() + "的验证码，已发送至："
									+ user.getCaptcha().substring(0, 7) + "****");
						}
					}
					break;

				}
			}
		};
	}

	// 点击监听
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The name is read and trimmed on every click, including the cannot-login button, so
			// surrounding spaces are never sent.
			name = etUsername.getText().toString().trim();
			switch (v.getId()) {
			case R.id.btn_login_getyzm:// 获取验证码
				// A new User is made on each click and carries only the fields this request needs.
				user = new User();
				if (StringTool.isNotNull(name)) {
					user.setUserName(name);
					etYzm.requestFocus();
					getYzmFromServer(user);
					// The countdown starts as soon as the request is queued, not when a reply
					// arrives, so the button is locked even if sending fails.
					timeCount.start();
				} else {
					UiTool.showToast(LoginActivity.this, "请输入身份证号");
				}
				break;
			case R.id.btn_login:// 登陆
				user = new User();
				yzm = etYzm.getText().toString().trim();
				if (StringTool.isNotNull(name)) {
					user.setUserName(name);
					// The entered code travels in the password slot, and getLoginInfoFromServer
					// reads it back as verifyCode.
					user.setPassword(yzm);// 赋值
					getLoginInfoFromServer(user);
				} else {
					// An empty name clears both input fields before the prompt is shown.
					etUsername.setText("");
					etYzm.setText("");
					UiTool.showToast(LoginActivity.this, "请输入用户名！");
				}
				break;
			case R.id.btn_cantlogin:
				startActivity(new Intent(LoginActivity.this,
						LoginErrorDialogActivity.class));
				LoginActivity.this.overridePendingTransition(
						android.R.anim.fade_in, android.R.anim.fade_out);
				break;

			default:
				break;
			}
		}
	};

	// 绑定点击监听
	private void addListener() {
		btnGetYzm.setOnClickListener(listener);
		btnLogin.setOnClickListener(listener);
		btn_cantlogin.setOnClickListener(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title-bar feature must be requested before setContentView, or the framework raises
		// an error.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		sp = this.getSharedPreferences("config", MODE_PRIVATE);
		setContentView(R.layout.activity_login);
		type = getIntent().getIntExtra("type", 0);
		timeCount = new TimeCount(60000, 1000);// 最大限制时间为60秒回调间隔时间为1秒
		// Clears any previously held person data so that each login starts from nothing.
		GlobalParams.personBean = null;
		setupView();
		addListener();
	}

	/**
	 * 获取验证码 网络请求
	 */
	private void getYzmFromServer(User user) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName", user.getUserName());
		// Request code 3 routes the reply to the captcha branch of handleMsg.
		NetParam netParam = new NetParam(this, UriConfig.LOGIN_SEND_CODE,
				params, handler, 3);
		netConnect.addNet(netParam);
	}

	/**
	 * 登陆时请求用户信息
	 */
	private void getLoginInfoFromServer(User user) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userName", user.getUserName());
		params.put("verifyCode", user.getPassword());
		params.put("currentSerial", CommonTool.getNumberOrIMSI(this));
		// Request code 2 routes the reply to the login branch of handleMsg.
		NetParam netParam = new NetParam(this, UriConfig.LOGIN, params,
				handler, 2);
		netConnect.addNet(netParam);
	}

	/**
	 * 调用接口是否第一次调用
	 */
	private void getFristOpenTimeFromServer() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("currentSerial", CommonTool.getNumberOrIMSI(this));
		// Request code 1 matches neither case in handleMsg, so its reply gets only the base
		// handling.
		NetParam netParam = new NetParam(this, UriConfig.LOGIN_SEND_PHONE,
				params, handler, 1);
		netConnect.addNet(netParam);
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the 60 seconds run out, the button is enabled again with a retry label.
			btnGetYzm.setText("重新验证");
			btnGetYzm.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btnGetYzm.setClickable(false);
			// Shows the whole seconds left, so 45300 ms appears as 45 followed by the seconds
			// suffix. Clickable is reset to false on every tick.
			btnGetYzm.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}

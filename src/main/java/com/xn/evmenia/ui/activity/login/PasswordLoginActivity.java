/*
 * Password sign-in screen. onCreate reads the "type" extra, clears the cached
 * GlobalParams.personBean and calls initView, which binds the views, starts an endless background
 * colour animation, and pre-fills the username from saved preferences by package name. A login
 * click normalises the input and requires both fields, then loginAction shows progress and posts
 * to /appapi/login. The handler closes the progress, saves the token and user fields from the
 * reply, and leaves for a screen chosen by type. The other button opens LoginErrorDialogActivity,
 * and onDestroy stops the animation.
 */
package com.xn.evmenia.ui.activity.login;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.xn.evmenia.R;
import com.xn.evmenia.ui.activity.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordLoginActivity extends BaseActivity implements
		OnClickListener {

	private Button btnLogin;
	private Button btn_cantlogin;

	private EditText etUsername;
	private EditText etPassword;

	private String userName;
	/**
	 * After login, 1 opens DriverSchoolEnterActivity, 2 only closes this screen, and any other
	 * value, including the default 0, opens MainActivity.
	 */
	private int type;

	private String password;
	/**
	 * The "config" preferences file, used here only for the isopen flag.
	 */
	private SharedPreferences sp;
	private TextView tv_bottom;
	
	private RelativeLayout pwd_lay;
	private RelativeLayout pwd_login_lay;
	private ValueAnimator colorAnim;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		setContentView(R.layout.activity_password_login);
		type = getIntent().getIntExtra("type", 0);

		// Clears any previous user before a new sign-in fills the data again.
		GlobalParams.personBean = null;
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		etUsername = (EditText) findViewById(R.id.login_username_input_et);
		etPassword = (EditText) findViewById(R.id.login_yzm_input_et);
		
		pwd_lay = (RelativeLayout) findViewById(R.id.pwd_lay);
		pwd_login_lay = (RelativeLayout) findViewById(R.id.pwd_login_lay);
		// Semi-transparent at 0.7 so the animated colour of pwd_lay shows through the form.
		pwd_login_lay.setAlpha(0.7f);
		startTranslation();
		
		CommonTool.showLog("getPackageName() ------------------------------- " + getPackageName());
		
		etUsername.setHint("身份证/学号/教工号");
		etPassword.setHint("请输入密码");
		// For the four named packages, the username is pre-filled first from local_username, which
		// holds the text typed at the last successful login, and then from username, which holds
		// the card number the server returned. Every other package uses username only.
		if (StringTool.isNotNull(getPackageName()) && "com.rallelio.evmenia".equals(getPackageName())) {
			((TextView)findViewById(R.id.password_tip)).setText("温馨提示：登录方式与统一身份认证平台一致");
			TextView login_tip = (TextView) findViewById(R.id.login_tip);
			login_tip.setVisibility(View.INVISIBLE);
			String locName = SharedPreferencesConfig.getStringConfig(this, "local_username");
			if (StringTool.isNotNull(locName)) {
				etUsername.setText(locName);
			} else {
				etUsername.setText(SharedPreferencesConfig.getStringConfig(
						this, "username"));
			}
		} else if (StringTool.isNotNull(getPackageName()) && "com.xnzf.evmenia".equals(getPackageName())) {
			((TextView)findViewById(R.id.password_tip)).setText("初始密码为工号加000");
			TextView login_tip = (TextView) findViewById(R.id.login_tip);
			login_tip.setVisibility(View.INVISIBLE);
			
			String locName = SharedPreferencesConfig.getStringConfig(this, "local_username");
			if (StringTool.isNotNull(locName)) {
				etUsername.setText(locName);
			} else {
				etUsername.setText(SharedPreferencesConfig.getStringConfig(
						this, "username"));
			}
		} else if (StringTool.isNotNull(getPackageName()) && "com.wlxy.evmenia".equals(getPackageName())) {
			TextView tv = ((TextView) findViewById(R.id.password_tip));
			TextView login_tip = (TextView) findViewById(R.id.login_tip);
			login_tip.setVisibility(View.INVISIBLE);
			
			String locName = SharedPreferencesConfig.getStringConfig(this, "local_username");
			if (StringTool.isNotNull(locName)) {
				etUsername.setText(locName);
			} else {
				etUsername.setText(SharedPreferencesConfig.getStringConfig(
						this, "username"));
			}
		} else if (StringTool.isNotNull(getPackageName()) && "com.xxy.evmenia".equals(getPackageName())) {
			TextView tv = ((TextView) findViewById(R.id.password_tip));
			TextView login_tip = (TextView) findViewById(R.id.login_tip);
			login_tip.setVisibility(View.INVISIBLE);
			
			String locName = SharedPreferencesConfig.getStringConfig(this, "local_username");
			if (StringTool.isNotNull(locName)) {
				etUsername.setText(locName);
			} else {
				etUsername.setText(SharedPreferencesConfig.getStringConfig(
						this, "username"));
			}
		} else {
			etUsername.setText(SharedPreferencesConfig.getStringConfig(
					this, "username"));
		}

		btnLogin = (Button) findViewById(R.id.btn_login);
		btn_cantlogin = (Button) findViewById(R.id.btn_cantlogin);
		tv_bottom = (TextView) findViewById(R.id.tv_bottom_title);
		btnLogin.setOnClickListener(this);
		btn_cantlogin.setOnClickListener(this);

		// handleFirst closes the progress dialog that loginAction opened.
		handler = new BaseHandler(this) {
			@Override
			public void handleMsg(int what, String msg) {
				switch (what) {
				case 1:
					try {
						// The reply must contain a "token" string and a "userinfo" object. If
						// either is missing, a JSONException is thrown and the failure toast is
						// shown. If the user parse returns null, nothing happens and the screen
						// stays open.
						JSONObject obj = new JSONObject(msg);
						String token = obj.getString("token");
						if (StringTool.isNotNull(token)) {
							SharedPreferencesConfig.saveStringConfig(context,
									"token", token);
						}
						CommonTool.showLog("token received -------------------- " + StringTool.isNotNull(token));
						PersonBean user = JsonTool.paraseObject(obj.getJSONObject("userinfo").toString(), PersonBean.class);
						if (user != null) {
							// Stores the normalised username as typed, such as "AB12". The next
							// key instead stores the card number that the server returned.
							SharedPreferencesConfig.saveStringConfig(context,
									"local_username", userName);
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
							
							// The flag defaults to true when it is absent. The first successful
							// login writes false, and later logins find false and skip the write.
							boolean isopen = sp.getBoolean("isopen", true);

							SharedPreferences.Editor editor = sp.edit();
							if (isopen) {
								editor.putBoolean("isopen", false);
								editor.commit();
							}
							// With type 2 no new screen starts, and finishing returns to whatever
							// launched this activity.
							if (type == 1) {
								startActivity(new Intent(
										PasswordLoginActivity.this,
										DriverSchoolEnterActivity.class));
							} else if(type == 2) {
								finish();
							}  else {
								startActivity(new Intent(
										PasswordLoginActivity.this,
										MainActivity.class));
							}

							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						UiTool.showToast(PasswordLoginActivity.this, "登录失败");
					}
					break;
				}
			}

			@Override
			public void handleFirst() {
				closeProgress();
			}
		};
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login) {
			// Trimmed and upper-cased before the check and the request, so " ab12 " is sent as
			// "AB12".
			userName = etUsername.getText().toString().trim().toUpperCase();
			password = etPassword.getText().toString().trim();

			if (StringTool.isNotNull(userName)) {
				if (StringTool.isNotNull(password)) {
					loginAction();
				} else {
					UiTool.showToast(this, "请输入密码！");
				}
			} else {
				// A blank username clears both fields, including any password that was typed.
				etUsername.setText("");
				etPassword.setText("");
				UiTool.showToast(this, "请输入用户名！");
			}
		} else if (v.getId() == R.id.btn_cantlogin) {
			startActivity(new Intent(PasswordLoginActivity.this, LoginErrorDialogActivity.class));
		} 
	}

	public void loginAction() {
		// Shown before the request is queued, and closed in the handler's handleFirst.
		showProgress();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("password", password);
		NetParam netParam = new NetParam(this, "/appapi/login", params, handler,
				1);
		netConnect.addNet(netParam);
	}

	@Override
	protected void onDestroy() {
		// The animator repeats forever, so without this cancel it would keep running and keep
		// animating pwd_lay after the activity is destroyed.
		if (colorAnim != null) {
			colorAnim.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * 背景渐变动画
	 */
	private void startTranslation() {
		// The five stops run in order A to E, and the animator moves through them in that order.
		int colorA = Color.parseColor("#9df9ff");// 渐变色
		int colorB = Color.parseColor("#9dd0ff");// 渐变色
		int colorC = Color.parseColor("#c0b6ff"); // 渐变色
		int colorD = Color.parseColor("#fff79d"); // 渐变色
		int colorE = Color.parseColor("#9dffad"); // 渐变色
        // ArgbEvaluator makes the animation blend each colour channel separately instead of
        // treating the colours as plain integers. One pass runs colorA to colorE in 8000 ms, about
        // 2 s per step between the five colours. REVERSE then runs back from E to A, so a full
        // cycle takes 16 s and repeats until onDestroy cancels it.
        colorAnim = ObjectAnimator.ofInt(pwd_lay, "backgroundColor", colorA,colorB, colorC,colorD,colorE);
        colorAnim.setDuration(8000);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        colorAnim.start();
	
	}
}

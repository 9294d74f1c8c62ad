/*
 * Account settings screen offering a password change and a logout. The password-change entry is
 * shown and opens UpdatePswActivity unless the app runs under one of three excluded package names,
 * where it is hidden. Logout clears the saved token and userType preferences, then looks up the
 * login screen class by the key uikey_pwd_login and starts it.
 */
package com.evmenia.userself.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.userself.R;
import com.evmenia.userself.ui.activity.userinfo.UpdatePswActivity;

public class AdministrationActivity extends BaseActivity {
	/** 修改密码 */
	private TextView tv_xiugaimima;

	/** 退出登录 */
	private TextView tv_tuichu;


	/**
	 * Back area; tapping it finishes this screen.
	 */
	private LinearLayout left_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_administration);
		left_view = (LinearLayout) findViewById(R.id.left_view);
		left_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdministrationActivity.this.finish();
			}
		});
		tv_xiugaimima = (TextView) findViewById(R.id.tv_xiugaimima);
		tv_tuichu = (TextView) findViewById(R.id.tv_tuichu);
		// When StringTool reports no package name, the entry is shown and wired exactly as in the
		// non-excluded case.
		if(StringTool.isNotNull(getPackageName())){
			if(!"com.rallelio.evmenia".equals(getPackageName()) && !"com.xnzf.evmenia".equals(getPackageName()) && !"com.wlxy.evmenia".equals(getPackageName())){
				tv_xiugaimima.setVisibility(View.VISIBLE);
				tv_xiugaimima.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent=new Intent(AdministrationActivity.this,UpdatePswActivity.class);
						startActivity(intent);

					}
				});
			}else{
				tv_xiugaimima.setVisibility(View.GONE);
			}
		}else{
			tv_xiugaimima.setVisibility(View.VISIBLE);
			tv_xiugaimima.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent=new Intent(AdministrationActivity.this,UpdatePswActivity.class);
					startActivity(intent);

				}
			});
		}
		tv_tuichu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UiTool.showToast(AdministrationActivity.this,"\u9000\u51fa");
				// Both preferences are emptied before the lookup, so they stay cleared even when
				// no login class is found.
				SharedPreferencesConfig.saveStringConfig(AdministrationActivity.this, "token", "");
				SharedPreferencesConfig.saveStringConfig(AdministrationActivity.this,"userType","");
				Class<?> descClass=UiTool.getUiClass(AdministrationActivity.this,"uikey_pwd_login");
				// Only when the class resolves is the login screen started and this one finished;
				// otherwise the user stays on this screen.
				if(descClass!=null){
					Intent intent=new Intent(AdministrationActivity.this,descClass);
					startActivity(intent);
					finish();
				}
			}
		});
	}
}

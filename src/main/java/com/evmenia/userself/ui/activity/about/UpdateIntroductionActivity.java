/*
 * Shows the update notes text passed in the "jieshao" extra, with a back control that closes the
 * screen.
 */
package com.evmenia.userself.ui.activity.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.userself.R;

public class UpdateIntroductionActivity extends BaseActivity {

	private LinearLayout setting_feedback_back_ly;
	private TextView tv_jieshao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_updateintroduction);
		
		setting_feedback_back_ly = (LinearLayout) findViewById(R.id.setting_feedback_back_ly);
		setting_feedback_back_ly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		tv_jieshao = (TextView) findViewById(R.id.tv_jieshao);
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent or was put as null, as
		// AboutActivity does before its response arrives, and the text view then shows nothing.
		tv_jieshao.setText(intent.getStringExtra("jieshao"));
	}

}

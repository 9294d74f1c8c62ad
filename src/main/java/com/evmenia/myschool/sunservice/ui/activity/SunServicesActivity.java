/*
 * Builds a tabbed screen with a title bar, a back button and two tabs that embed DisposeActivity
 * and ConsultingActivity. A separate row opens AddApproveActivity. getView inflates each tab
 * indicator from one shared layout, changing only its label.
 */
package com.evmenia.myschool.sunservice.ui.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.evmenia.myschool.R;

public class SunServicesActivity extends TabActivity {
	private LinearLayout back, response = null;
	private TextView title;
	private TabHost tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏自带标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sunservices);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		title = (TextView) findViewById(R.id.tv_common_title);
		back = (LinearLayout) findViewById(R.id.common_back_btn);
		title.setText("阳光服务");
		back.setOnClickListener(new BackLinstener());
		// setup must run before addTab when the TabHost is found with findViewById rather than
		// getTabHost.
		tabHost.setup();
		tabHost.addTab(tabHost
				.newTabSpec("tab1")
				.setIndicator(getView("综合处理"))
				.setContent(new Intent(this, DisposeActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("tab2")
				.setIndicator(getView("回音壁"))
				.setContent(new Intent(this, ConsultingActivity.class)));
		response = (LinearLayout) findViewById(R.id.ll_suggest);
		response.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SunServicesActivity.this,
						AddApproveActivity.class);
				startActivity(intent);
			}
		});

	}

	private View getView(String title) {
		// Each tab gets its own freshly inflated indicator view with a null parent, and only
		// tv_title differs between them.
		View v = View.inflate(this, R.layout.view_sunservice_tab_layout, null);
		((TextView) v.findViewById(R.id.tv_title)).setText(title);
		return v;
	}

	class BackLinstener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Skips finish when the activity is already finishing, so repeated taps do not call it
			// twice.
			if (!SunServicesActivity.this.isFinishing()) {
				SunServicesActivity.this.finish();
			}
		}
	}
}

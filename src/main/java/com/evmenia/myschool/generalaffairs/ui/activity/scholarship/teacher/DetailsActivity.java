/*
 * Shows two tabs that switch between YiduFragment and WeiduFragment inside the tab_content
 * container, using the "yidu" and "weidu" intent extras as the button labels. Each tab switch
 * resets both buttons to the unselected style, hides both fragments, styles the chosen button
 * white on blue, and shows its fragment, all in one transaction. onCreate must call init before
 * setTabSelection, which styles the buttons, and must assign fragmentManager before
 * setTabSelection, which starts the transaction.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.teacher;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.fragment.notice.WeiduFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.notice.YiduFragment;

public class DetailsActivity extends BaseActivity implements View.OnClickListener {

	private Button yidu;
	private Button weidu;

	private FragmentManager fragmentManager;
	private YiduFragment yiduFragment = new YiduFragment();
	private WeiduFragment weiduFragment = new WeiduFragment();
	private String Tyidu;
	private String Tweidu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.scholarship_activity_teacher_details);
		init();
		fragmentManager = getSupportFragmentManager();
		setTabSelection(0);
	}

	public void init() {
		((TextView) findViewById(R.id.tv_common_title)).setText("详情");
		// The labels come only from the launching intent, so whoever starts this screen decides
		// what both buttons say.
		Tyidu = getIntent().getStringExtra("yidu");
		Tweidu = getIntent().getStringExtra("weidu");
		yidu = (Button) findViewById(R.id.bt_yidu);
		weidu = (Button) findViewById(R.id.bt_weidu);

		yidu.setOnClickListener(this);
		weidu.setOnClickListener(this);

		yidu.setText(Tyidu);
		weidu.setText(Tweidu);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_yidu) {
			setTabSelection(0);
		} else if (id == R.id.bt_weidu) {
			setTabSelection(1);
		}
	}

	/**
	 * index 0 selects the yidu tab and index 1 selects the weidu tab; any other value only resets
	 * the buttons and hides both fragments.
	 */
	private void setTabSelection(int index) {

		resetTabBtn();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			yidu.setTextColor(Color.rgb(255, 255, 255));
			yidu.setBackgroundResource(R.color.blue);

			if (!yiduFragment.isAdded()) {
				// replace removes whatever fragment is currently in the container, so a tab that
				// was shown earlier is added again when it is selected later.
				transaction.replace(R.id.tab_content, yiduFragment);
			}
			transaction.show(yiduFragment);
			break;
		case 1:
			weidu.setTextColor(Color.rgb(255, 255, 255));
			weidu.setBackgroundResource(R.color.blue);
			if (!weiduFragment.isAdded()) {
				transaction.replace(R.id.tab_content, weiduFragment);
			}
			transaction.show(weiduFragment);
			break;

		}
		transaction.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Hides both fragments, so that after commit only the fragment shown by the switch stays
	 * visible.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (yiduFragment != null) {
			transaction.hide(yiduFragment);
		}
		if (weiduFragment != null) {
			transaction.hide(weiduFragment);
		}

	}

	/**
	 * Both buttons go back to the unselected style before the switch colours the selected one.
	 */
	private void resetTabBtn() {
		yidu.setTextColor(Color.rgb(22, 154, 255));
		yidu.setBackgroundResource(R.color.white);
		weidu.setTextColor(Color.rgb(22, 154, 255));
		weidu.setBackgroundResource(R.color.white);
	}
}

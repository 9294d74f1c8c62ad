/*
 * Hosts a single ActivePersonFragment in the container view and closes when the back view is
 * tapped. init looks up the fragment manager before changeFragment uses it.
 */
package com.evmenia.community.ui.activity.organizations;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evmenia.common.BaseActivity;
import com.evmenia.community.R;
import com.evmenia.community.ui.fragment.organizations.ActivePersonFragment;

public class ActivePersonManagerActivity extends BaseActivity implements
		View.OnClickListener {

	private FragmentManager fragmentManager;

	private ActivePersonFragment activePersonFragment = new ActivePersonFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_organization_activemanager_list);
		init();
	}

	private void init() {
		findViewById(R.id.back).setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		changeFragment(0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}

	}

	/**
	 * Only index 0 is handled. The fragment is replaced in only when it is not yet added, so
	 * repeat calls just show it, and any other index commits an empty transaction.
	 */
	public void changeFragment(int index) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		switch (index) {
		case 0:
			if (!activePersonFragment.isAdded()) {
				fragmentTransaction.replace(R.id.container, activePersonFragment);
			}
			fragmentTransaction.show(activePersonFragment);
			break;

		}
		fragmentTransaction.commit();
	}
}

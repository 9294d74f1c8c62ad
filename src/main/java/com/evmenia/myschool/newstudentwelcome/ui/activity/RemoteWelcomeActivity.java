/*
 * Two-tab screen that hosts RemoteCommFlowFragment and RemoteOtherFlowFragment in the R.id.content
 * container. The common-flow tab opens first. Tapping a tab layout swaps in its fragment and
 * recolours both labels and underlines to mark the active tab.
 */
package com.evmenia.myschool.newstudentwelcome.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newstudentwelcome.ui.fragment.RemoteCommFlowFragment;
import com.evmenia.myschool.newstudentwelcome.ui.fragment.RemoteOtherFlowFragment;

public class RemoteWelcomeActivity extends BaseActivity implements
		OnClickListener {

	private FragmentManager fragmentManager;
	private TextView title;
	private LinearLayout commLayout,otherLayout;
	private TextView commFlowTv,otherFlowTv;
	private View commFlowLine,otherFlowLine;
	
	/**
	 * Each fragment is created once per activity instance and reused on every switch to its tab.
	 */
	private RemoteCommFlowFragment remoteCommFlowFragment=new RemoteCommFlowFragment();
	private RemoteOtherFlowFragment remoteOtherFlowFragment=new RemoteOtherFlowFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_student_remote);
		initView();
		changeFragment(remoteCommFlowFragment);
	}

	public void initView() {
		fragmentManager = getSupportFragmentManager();
		title = (TextView) findViewById(R.id.tv_common_title);
		title.setText("远程报道");
		commLayout = (LinearLayout) findViewById(R.id.commLayout);
		otherLayout = (LinearLayout) findViewById(R.id.otherLayout);
		commFlowTv = (TextView)findViewById(R.id.commFlowTv);
		otherFlowTv = (TextView)findViewById(R.id.otherFlowTv);
		commFlowLine = findViewById(R.id.commFlowLine);
		otherFlowLine = findViewById(R.id.otherFlowLine);
		
		commLayout.setOnClickListener(this);
		otherLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.commLayout) {
			changeFragment(remoteCommFlowFragment);
			commFlowTv.setTextColor(getResources().getColor( R.color.blue));
			otherFlowTv.setTextColor(getResources().getColor( R.color.black));
			commFlowLine.setVisibility(View.VISIBLE);
			otherFlowLine.setVisibility(View.GONE);
		} else if (v.getId() == R.id.otherLayout) {
			changeFragment(remoteOtherFlowFragment);
			commFlowTv.setTextColor(getResources().getColor( R.color.black));
			otherFlowTv.setTextColor(getResources().getColor( R.color.blue));
			commFlowLine.setVisibility(View.GONE);
			otherFlowLine.setVisibility(View.VISIBLE);
			
		} 
	}

	/**
	 * A fragment not yet added replaces whatever the container holds, which removes the other
	 * tab's fragment. Tapping the tab already shown only calls show on it.
	 */
	public void changeFragment(Fragment f) {
		FragmentTransaction ft = fragmentManager
				.beginTransaction();
		if (!f.isAdded()) {
			ft.replace(R.id.content, f);
		}
		ft.show(f);
		// commit schedules the transaction on the main thread rather than running it immediately.
		ft.commit();
	}

	

}

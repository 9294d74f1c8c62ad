/*
 * Hosts a bottom tab bar with four tabs. The first three each show a MyArticleFragment built with
 * "0", "1" or "2" in one content container, and the fourth opens AddLostActivity. setTabSelection
 * does all the switching: it resets every tab to its normal icon and grey text, highlights the
 * chosen tab and swaps the fragment. stype records which tab to show, and onResume applies it, so
 * both the first visible tab and the tab shown after returning from another screen are chosen in
 * onResume rather than onCreate.
 */
package com.evmenia.schoollife.lost.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.schoollife.R;
import com.evmenia.schoollife.lost.ui.fragment.MyArticleFragment;

public class MyLostActivity extends FragmentActivity implements View.OnClickListener{

	/** 底部按钮：拾物 */
	private LinearLayout mTabBtReceive;
	/** 底部按钮：失物 */
	private LinearLayout mTabBtnLose;
	/** 底部按钮：我的 */
	private LinearLayout mTabBtnMine;
	/** 底部按钮：发布 */
	private LinearLayout mTabBtnRelease;


	private FragmentManager fragmentManager;
	/**
	 * The three fragments are created once with the activity and reused on every tab switch.
	 */
	private MyArticleFragment myArticleFragment = new MyArticleFragment("0");
    private MyArticleFragment myArticleFragment1 = new MyArticleFragment("1");
    private MyArticleFragment myArticleFragment2 = new MyArticleFragment("2");

	/**
	 * The tab that onResume restores. It starts at 0, so the first resume shows the receive tab.
	 */
	private  int stype=0;
	/**
	 * -1 matches no tab, so the first setTabSelection call always goes through.
	 */
	private int currIndex = -1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lost_main);

		TextView textView = (TextView) findViewById(R.id.tv_common_title);
		textView.setText("失物招领");

		ImageButton imageButton = (ImageButton) findViewById(R.id.ib_bnt);
		imageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setupView();
		// fragmentManager is set here, after setupView. It is first used by setTabSelection from
		// onResume, which runs after onCreate.
		fragmentManager = getSupportFragmentManager();
	}

	/** 根据索引index显示对应的标签页 */
	private void setTabSelection(int index) {
		// Choosing the current tab again does nothing, which also stops onResume from rebuilding
		// the tab already shown.
		if (currIndex == index) {
			return;
		} else {
			this.currIndex = index;
		}
		resetTabBtn();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (index) {
			case 0:
				((ImageButton)mTabBtReceive.findViewById(R.id.btn_tab_bottom_receive)).setImageResource(R.drawable.tab_receive_press);
				((TextView) mTabBtReceive.findViewById(R.id.tv_bottom_receive)).setTextColor(Color.rgb(0, 190, 234));
				if (!myArticleFragment.isAdded()) {
					// replace clears whatever fragment sits in id_content, so only one of the
					// three is attached at a time. The replace is skipped when this fragment is
					// already added.
					transaction.replace(R.id.id_content, myArticleFragment);
				}
				transaction.show(myArticleFragment);
				break;
			case 1:
				((ImageButton)mTabBtnLose.findViewById(R.id.btn_tab_bottom_lose)).setImageResource(R.drawable.tab_lose_press);
				((TextView) mTabBtnLose.findViewById(R.id.tv_bottom_lose)).setTextColor(Color.rgb(0, 190, 234));
				if (!myArticleFragment1.isAdded()) {
					transaction.replace(R.id.id_content, myArticleFragment1);
				}
				transaction.show(myArticleFragment1);
				break;
			case 2:
				((ImageButton)mTabBtnMine.findViewById(R.id.btn_tab_bottom_mine)).setImageResource(R.drawable.tab_mine_press);
				((TextView) mTabBtnMine.findViewById(R.id.tv_bottom_mine)).setTextColor(Color.rgb(0, 190, 234));
				if (!myArticleFragment2.isAdded()) {
					transaction.replace(R.id.id_content, myArticleFragment2);
				}
				transaction.show(myArticleFragment2);
				break;
			case 3:
				((ImageButton)mTabBtnRelease.findViewById(R.id.btn_tab_bottom_release)).setImageResource(R.drawable.tab_release_press);
				((TextView) mTabBtnRelease.findViewById(R.id.tv_bottom_release)).setTextColor(Color.rgb(0, 190, 234));
				// The release tab adds no fragment, so the transaction commits empty and the
				// previous fragment stays in the container under the new activity.
				Intent intent = new Intent();
				intent.setClass(this,AddLostActivity.class);
				intent.putExtra("type",0);
				startActivity(intent);
				break;
		}
		transaction.commit();
	}


	// 重置底部按钮的图标和文字颜色

	private void resetTabBtn() {
		((ImageButton)mTabBtnLose.findViewById(R.id.btn_tab_bottom_lose)).setImageResource(R.drawable.tab_lose_normal);
		((TextView) mTabBtnLose.findViewById(R.id.tv_bottom_lose)).setTextColor(Color.rgb(160, 166, 172));
		((ImageButton)mTabBtReceive.findViewById(R.id.btn_tab_bottom_receive)).setImageResource(R.drawable.tab_receive_normal);
		((TextView) mTabBtReceive.findViewById(R.id.tv_bottom_receive)).setTextColor(Color.rgb(160, 166, 172));
		((ImageButton)mTabBtnMine.findViewById(R.id.btn_tab_bottom_mine)).setImageResource(R.drawable.tab_mine_normal);
		((TextView) mTabBtnMine.findViewById(R.id.tv_bottom_mine)).setTextColor(Color.rgb(160, 166, 172));
		((ImageButton)mTabBtnRelease.findViewById(R.id.btn_tab_bottom_release)).setImageResource(R.drawable.tab_release_normal);
		((TextView) mTabBtnRelease.findViewById(R.id.tv_bottom_release)).setTextColor(Color.rgb(160, 166, 172));
	}

	/** 初始化底部标签栏 */
	private void setupView() {
		// 底部标签栏
		mTabBtReceive = (LinearLayout) findViewById(R.id.tab_bottom_receive);
		mTabBtnLose = (LinearLayout) findViewById(R.id.tab_bottom_lose);
		mTabBtnMine = (LinearLayout) findViewById(R.id.tab_bottom_mine);
		mTabBtnRelease = (LinearLayout) findViewById(R.id.tab_bottom_release);
		// 添加标签按钮的监听
		mTabBtReceive.setOnClickListener(this);
		mTabBtnLose.setOnClickListener(this);
		mTabBtnMine.setOnClickListener(this);
		mTabBtnRelease.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tab_bottom_receive) {
			setTabSelection(0);
			stype=0;
		} else if (v.getId() == R.id.tab_bottom_lose) {
			setTabSelection(1);
			stype=1;
		} else if (v.getId() == R.id.tab_bottom_mine) {
			setTabSelection(2);
			stype=2;
		} else if (v.getId() == R.id.tab_bottom_release) {
			setTabSelection(3);
			// After the release tab, stype becomes 2, so returning from AddLostActivity makes
			// onResume show the mine tab. currIndex is 3 at that point, so the switch is not
			// skipped.
			stype=2;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setTabSelection(stype);
	}

	public void leftbuttonclick(View v) {
		finish();
	}

}

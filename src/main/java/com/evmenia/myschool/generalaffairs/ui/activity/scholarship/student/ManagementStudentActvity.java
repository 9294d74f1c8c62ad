/*
 * Hosts two tab buttons that switch one content area between a selection fragment and a publicity
 * fragment. onCreate inflates the layout and wires the buttons in init, then gets the fragment
 * manager and shows tab 0. Each click goes through onClick to setTabSelection, which resets both
 * button styles, hides both fragments, then highlights and shows the chosen one in a single
 * transaction. Both fragment instances are created once with the activity and reused on every
 * switch.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.scholarship.student;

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
import com.evmenia.myschool.generalaffairs.ui.fragment.scholarship.student.PublicStudentFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.scholarship.student.SelectionStudentFragment;

/**   
 *    
 * 类名称：ManagementStudentActvity   
 * 类描述： 学生奖学金事物管理 
 */
public class ManagementStudentActvity extends BaseActivity implements
		View.OnClickListener {

	private FragmentManager fragmentManager;

	// 本界面组件
	private Button pingxuan;
	private Button gongshi;
	private SelectionStudentFragment selectionStudentFragment = new SelectionStudentFragment();
	private PublicStudentFragment publicStudentFragment = new PublicStudentFragment();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scholarship_activity_student_management);
		this.init();
		// The manager must be set before setTabSelection(0), because that call begins a
		// transaction on it; init can run first only because it touches no fragments.
		fragmentManager = getSupportFragmentManager();
		setTabSelection(0);
	}
	
	/**
	 * 初始化组件
	 */
	public void init() {
		((TextView) findViewById(R.id.tv_common_title)).setText("奖学金事项");
		pingxuan = (Button) this.findViewById(R.id.pingxuan);
		gongshi = (Button) this.findViewById(R.id.gongshi);

		pingxuan.setOnClickListener(this);
		gongshi.setOnClickListener(this);
	}

	/**
	 * 选项卡点击事件
	 */
	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.pingxuan) {
			setTabSelection(0);
		} else if (id == R.id.gongshi) {
			setTabSelection(1);
		}

	}

	/**
	 * 切换页面
	 */
	private void setTabSelection(int index) {
		// 重置按钮样式
		resetTabBtn();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Hiding both fragments first means only the one shown below is visible after commit,
		// whichever tab was active before.
		hideFragments(fragmentTransaction);
		switch (index) {
		case 0:
			// 选中状态
			pingxuan.setTextColor(Color.rgb(255, 255, 255));
			pingxuan.setBackgroundResource(R.color.blue);
			// replace runs only when the fragment is not attached. Because replace removes any
			// fragment already in tab_content, the first visit to the other tab detaches this one,
			// so coming back adds it again through replace.
			if (!selectionStudentFragment.isAdded()) {
				fragmentTransaction.replace(R.id.tab_content,
						selectionStudentFragment);
			}
			fragmentTransaction.show(selectionStudentFragment);
			break;
		case 1:
			// 选中状态
			gongshi.setTextColor(Color.rgb(255, 255, 255));
			gongshi.setBackgroundResource(R.color.blue);
			if (!publicStudentFragment.isAdded()) {
				fragmentTransaction.replace(R.id.tab_content,
						publicStudentFragment);
			}
			fragmentTransaction.show(publicStudentFragment);
			break;

		}
		// commit schedules the transaction to run later on the main thread, so the button colours
		// change at once and the fragment swap follows.
		fragmentTransaction.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * 将页面隐藏
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {

		// 将两个页面都隐藏
		if (selectionStudentFragment != null) {
			fragmentTransaction.hide(selectionStudentFragment);
		}
		if (publicStudentFragment != null) {
			fragmentTransaction.hide(publicStudentFragment);
		}

	}

	/**
	 * 把按钮都置为非选中状态
	 */
	private void resetTabBtn() {
		// The unselected style is blue text on white, the inverse of the white-on-blue style that
		// setTabSelection gives the chosen tab.
		pingxuan.setTextColor(Color.rgb(22, 154, 255));
		pingxuan.setBackgroundResource(R.color.white);
		gongshi.setTextColor(Color.rgb(22, 154, 255));
		gongshi.setBackgroundResource(R.color.white);
	}

}

/*
 * Switches between three tab fragments in fl_leave_school by hiding the current one and showing or
 * adding the chosen one, with current as the shown index. A fragment gets the tag "tab" plus its
 * index when it is added. onCreate swaps in any fragment the FragmentManager already holds under
 * those tags and hides it, so after a recreation select(0) shows the restored instance instead of
 * adding a second copy.
 */
package com.evmenia.myschool.leaveschool.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.leaveschool.ui.fragment.MessageFragment;
import com.evmenia.myschool.leaveschool.ui.fragment.ResultFragment;
import com.evmenia.myschool.leaveschool.ui.fragment.StatusFragment;

/**
 * 离校办理: hosts the three tabs, the student (MessageFragment), the handling steps (StatusFragment)
 * and the verdict (ResultFragment). The menu entry's "version" extra "cslg" hosts the
 * cslgleaveschool fragments, which read the newer school-leaving API; otherwise the leaveschool
 * ones. Each fragment is added once and kept, so a tab shows what it loaded.
 */
public class LeaveSchoolActivity extends BaseActivity implements View.OnClickListener {
	private TextView[] tabs;
	private Fragment[] fragments;
	/**
	 * -1 means no tab is shown yet, so the first select has nothing to hide.
	 */
	private int current = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_school);
		((TextView) findViewById(R.id.tv_common_title)).setText("离校办理");
		tabs = new TextView[] { (TextView) findViewById(R.id.tv_tab_message),
				(TextView) findViewById(R.id.tv_tab_status), (TextView) findViewById(R.id.tv_tab_result) };
		// Any other version, or none, gets the default fragments.
		if ("cslg".equals(getIntent().getStringExtra("version"))) {
			fragments = new Fragment[] { new com.evmenia.myschool.cslgleaveschool.ui.fragment.MessageFragment(),
					new com.evmenia.myschool.cslgleaveschool.ui.fragment.StatusFragment(),
					new com.evmenia.myschool.cslgleaveschool.ui.fragment.ResultFragment() };
		} else {
			fragments = new Fragment[] { new MessageFragment(), new StatusFragment(), new ResultFragment() };
		}
		FragmentTransaction restoring = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			// After a recreation the FragmentManager has already re-attached the old fragments.
			// Taking them over by tag keeps one instance per tab; otherwise select would add a
			// fresh copy beside each restored one.
			Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
			if (restored != null) {
				fragments[i] = restored;
				restoring.hide(restored);
			}
		}
		restoring.commit();
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// select(0) runs after the restore, so tab 0 is shown whether it was restored or is added
		// now.
		select(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			// v is matched by identity against the three tab views, so only a tab click switches
			// fragments.
			if (tabs[i] == v) {
				select(i);
			}
		}
	}

	private void select(int index) {
		// Tapping the tab already shown returns at once and commits no transaction.
		if (index == current) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			transaction.hide(fragments[current]);
		}
		// isAdded is true for fragments added earlier or restored above, so a tab is added only
		// once. Hiding instead of removing keeps each tab's view.
		if (fragments[index].isAdded()) {
			transaction.show(fragments[index]);
		} else {
			transaction.add(R.id.fl_leave_school, fragments[index], "tab" + index);
		}
		transaction.commit();
		current = index;
		for (int i = 0; i < tabs.length; i++) {
			// All tabs are recolored, so after each switch only the chosen tab is blue and the
			// rest are black.
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.blue : R.color.black));
		}
	}
}

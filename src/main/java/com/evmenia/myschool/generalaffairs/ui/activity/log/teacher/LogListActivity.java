/*
 * Hosts two tabs, meetings and logs, as fragments in tab_content, plus a term spinner and an add
 * image that opens a full-screen popup for creating a meeting or a log. onCreate runs init first
 * so the tab buttons exist, then takes the fragment manager, and only after both calls
 * setTabSelection(0). setTabSelection resets both buttons to the unselected colours, hides both
 * fragments, highlights the chosen button and shows its fragment, adding it with replace whenever
 * it is not attached. The popup's buttons dismiss it and start AddMeetingActivity or
 * AddLogActivity.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.log.teacher;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.fragment.log.teacher.LogFragment;
import com.evmenia.myschool.generalaffairs.ui.fragment.log.teacher.MeetingFragment;

/**
 * 
 * 日志列表
 * 
 */
@SuppressLint("InflateParams")
public class LogListActivity extends BaseActivity implements View.OnClickListener {
	private Spinner spinner;
	/**
	 * Entries the spinner shows, in this order.
	 */
	private String[] mTerms = { "2015-2016上学期", "2015-2016下学期" };
	private ImageView img_add;
	private FragmentManager fragmentManager;
	/**
	 * Both fragments are created once with the activity and reused across tab switches, so isAdded
	 * tells setTabSelection whether each one still needs adding.
	 */
	private MeetingFragment meetingFragment = new MeetingFragment();
	private LogFragment logFragment = new LogFragment();
	private Button jiyao,rizhi;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_activity_teacher_list);
		init();
		// Must be set before setTabSelection, which begins a transaction on it.
		fragmentManager = getSupportFragmentManager();
		// Opens on the meetings tab.
		setTabSelection(0);
	}

	@SuppressWarnings("deprecation")
	public void init() {
		spinner = (Spinner) this.findViewById(R.id.spinner);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mTerms);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		jiyao = (Button) this.findViewById(R.id.bt_jiyao);
		rizhi = (Button) this.findViewById(R.id.bt_rizhi);
		jiyao.setOnClickListener(this);
		rizhi.setOnClickListener(this);
		img_add = (ImageView) this.findViewById(R.id.img_add);
		img_add.setOnClickListener(this);
		pow = new PopupWindow(this);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.bt_jiyao) {
			setTabSelection(0);
		} else if (i == R.id.bt_rizhi) {
			setTabSelection(1);
		} else if (i == R.id.img_add) {
			initmPopupWindowView();
			pow.showAsDropDown(v, 0, 5);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressWarnings("deprecation")
	private void setTabSelection(int index) {
		resetTabBtn();
		// Tab switching is done in one transaction: hide both fragments, then add or show the
		// chosen one, then commit.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0:
			// White text on a blue background marks the selected tab; resetTabBtn has just given
			// both buttons text colour rgb(22, 154, 255) on white.
			jiyao.setTextColor(Color.rgb(255, 255, 255));
			jiyao.setBackgroundResource(R.color.blue);
			if (!meetingFragment.isAdded()) {
				// replace removes every fragment already in tab_content, so opening tab 1 after
				// tab 0 detaches meetingFragment, and its isAdded is false again when tab 0 is
				// next chosen, so it gets replaced back in. Tapping the tab already selected only
				// hides and re-shows its fragment.
				transaction.replace(R.id.tab_content, meetingFragment);
			}
			transaction.show(meetingFragment);
			break;
		case 1:
			rizhi.setTextColor(Color.rgb(255, 255, 255));
			rizhi.setBackgroundResource(R.color.blue);
			if (!logFragment.isAdded()) {
				transaction.replace(R.id.tab_content, logFragment);
			}
			transaction.show(logFragment);
			break;

		// Any other index leaves both fragments hidden and both buttons unselected.
		default:
			break;
		}
		// commit schedules the transaction on the main thread rather than applying it immediately.
		transaction.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Runs before the chosen fragment is shown, so at most one fragment is visible after the
	 * commit.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (meetingFragment != null) {
			transaction.hide(meetingFragment);
		}
		if (logFragment != null) {
			transaction.hide(logFragment);
		}
	}

	/**
	 * Applies the unselected look to both buttons, so setTabSelection only has to style the chosen
	 * one afterwards.
	 */
	private void resetTabBtn() {
		jiyao.setTextColor(Color.rgb(22, 154, 255));
		jiyao.setBackgroundResource(R.color.white);
		rizhi.setTextColor(Color.rgb(22, 154, 255));
		rizhi.setBackgroundResource(R.color.white);
	}

	/**
	 * Replaced by initmPopupWindowView on every add tap, and onClick shows that new instance; the
	 * touch listener may reset this field to null.
	 */
	private PopupWindow pow = null;
	public void initmPopupWindowView() {

		// Width and height are the full display size in pixels, so the popup covers the screen.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		View customView = getLayoutInflater().inflate(R.layout.log_popuwind,
				null, false);

		Button add_huiyi = (Button) customView.findViewById(R.id.add_huiyi);
		add_huiyi.setText("新增会议");
		Button add_rizhi = (Button) customView.findViewById(R.id.add_rizhi);
		add_rizhi.setText("新增日志");
		pow = new PopupWindow(customView, width, height);
		// The background drawable, together with outside-touchable and focusable, lets an outside
		// touch or the back key dismiss the popup.
		pow.setBackgroundDrawable(new BitmapDrawable());
		pow.setOutsideTouchable(true);
		pow.setFocusable(true);

		add_huiyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonTool.showLog("点击新增会议");
				// Dismissed before starting the new screen, so the popup does not remain over this
				// activity.
				pow.dismiss();
				Intent intent = new Intent(getApplicationContext(),
						AddMeetingActivity.class);
				startActivity(intent);
			}

		});

		add_rizhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonTool.showLog("点击新增日志");
				pow.dismiss();
				Intent intent = new Intent(getApplicationContext(),
						AddLogActivity.class);
				startActivity(intent);
			}
		});

		// Touches on the popup that neither button consumes land here; the popup is dismissed and
		// the field cleared, and returning false leaves the event unconsumed.
		customView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pow != null && pow.isShowing()) {
					pow.dismiss();
					pow = null;
				}
				return false;
			}
		});
	}
}

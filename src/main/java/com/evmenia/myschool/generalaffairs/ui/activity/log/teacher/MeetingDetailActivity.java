/*
 * Shows a meeting's detail screen whose header icon opens a full-screen popup offering delete and
 * edit. Each icon tap rebuilds the popup from log_popuwind in initmPopupWindowView and then shows
 * it below the icon, so onClick relies on that method having just assigned pow. Delete logs the
 * tap, dismisses the popup and shows a toast; edit dismisses it and starts AddMeetingActivity. A
 * touch on the popup that no button consumes dismisses it and sets pow to null.
 */
package com.evmenia.myschool.generalaffairs.ui.activity.log.teacher;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.CommonTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;

/**
 * 
 * 会议详情
 * 
 */
public class MeetingDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_add_channel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_activity_teacher_meeting_detail);
		init();
	}

	/**
	 * onClick always shows the instance that initmPopupWindowView has just created, and the
	 * popup's touch listener may reset this field to null.
	 */
	private PopupWindow pow = null;

	public void init() {
		TextView tv = (TextView) this.findViewById(R.id.tv_common_title);
		tv.setText("会议详情");
		iv_add_channel = (ImageView) this.findViewById(R.id.iv_add_channel);
		iv_add_channel.setVisibility(View.VISIBLE);
		pow = new PopupWindow(this);
		iv_add_channel.setOnClickListener(this);
	}

	public void initmPopupWindowView() {

		// The popup is sized to the full display in pixels, so it covers the whole screen.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		View customView = getLayoutInflater().inflate(R.layout.log_popuwind,
				null, false);

		Button add_huiyi = (Button) customView.findViewById(R.id.add_huiyi);
		add_huiyi.setText("删除");
		Button add_rizhi = (Button) customView.findViewById(R.id.add_rizhi);
		add_rizhi.setText("编辑");
		pow = new PopupWindow(customView, width, height);
		// The background drawable, together with outside-touchable and focusable, is what lets an
		// outside touch or the back key dismiss the popup.
		pow.setBackgroundDrawable(new BitmapDrawable());
		pow.setOutsideTouchable(true);
		pow.setFocusable(true);

		add_huiyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonTool.showLog("点击删除");
				pow.dismiss();
				UiTool.showToast(getApplicationContext(), "删除");
			}

		});

		add_rizhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonTool.showLog("点击编辑");
				pow.dismiss();
				// The application context is used here, so the started activity is not tied to
				// this activity's task by the context alone.
				Intent intent = new Intent(getApplicationContext(),
						AddMeetingActivity.class);
				startActivity(intent);
			}
		});

		// Touches that no child button consumes reach this listener; returning false leaves the
		// event to the view's own handling.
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

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.iv_add_channel) {
			initmPopupWindowView();
			// Anchored below the icon with a 5-pixel vertical offset.
			pow.showAsDropDown(v, 0, 5);
		}
	}
}

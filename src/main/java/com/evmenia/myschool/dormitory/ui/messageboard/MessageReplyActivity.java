/*
 * Screen for composing a message-board reply, reusing PostedNewActivity's posting form. setView
 * swaps in a layout whose blank area closes the screen on touch, and initGUIView fills and hides
 * the title field and restyles the content box. sendData checks the limits, then completes the
 * BoardEvent received in the "boardEvent" intent extra and posts it under "replyMessageEvent".
 */
package com.evmenia.myschool.dormitory.ui.messageboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evmenia.common.UiTool;
import com.evmenia.community.ui.activity.PostedNewActivity;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.ui.messageboard.event.BoardEvent;

import org.simple.eventbus.EventBus;

/**
 * 发留言页面
 * 
 * 
 */
public class MessageReplyActivity extends PostedNewActivity {

	@Override
	protected void setView() {
		View view = View.inflate(this, R.layout.board_reply_send, null);
		setContentView(view);
		View emptyView = view.findViewById(R.id.empty_view);
		emptyView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				finish();
				// Returning true consumes the touch so nothing beneath reacts to the tap that
				// closes the screen.
				return true;
			}
		});
	}

	@Override
	protected void initGUIView() {
		super.initGUIView();
		titleTv.setText("发留言");
		postedTitleEt.setText("标题隐藏中");
		postedTitleEt.setVisibility(View.GONE);
		postedContentEt.setBackgroundResource(R.drawable.bg_btn_gray);
		postedContentEt.setHint("写下您想说的话……");
		((LinearLayout.LayoutParams) postedContentEt.getLayoutParams())
				.setMargins(30, 20, 30, 0);
	}

	@Override
	public void sendData(String title, String content) {
		// Content over 300 characters or more than six pictures only shows a toast and keeps the
		// screen open; otherwise the event from the launching intent gets the content, is posted,
		// and the screen closes.
		if (content != null && content.length() > 300) {
			UiTool.showToast(this, "内容不能超过300个字");
		} else if (filenames.size() > 6) {
			UiTool.showToast(this, "图片不能超过6张");
		} else {
			BoardEvent event = (BoardEvent) getIntent().getSerializableExtra(
					"boardEvent");
			event.setMsgContent(content);
			EventBus.getDefault().post(event,
					"replyMessageEvent");
			finish();
		}
	}

}

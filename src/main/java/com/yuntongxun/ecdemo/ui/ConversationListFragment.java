package com.yuntongxun.ecdemo.ui;

/**
 * Only its listener is used: the main screen implements it to hear of unread-count changes.
 */
public class ConversationListFragment {

	public interface OnUpdateMsgUnreadCountsListener {
		void OnUpdateMsgUnreadCounts();
	}
}

package com.yuntongxun.ecdemo.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecdemo.ui.chatting.ChattingActivity;

/**
 * The IM side's app state: the signed-in user's IM id and name, the account to sign in, and the way
 * into a chat.
 */
public class CCPAppManager {

	/** The user's IM id: the login card saved as "username". */
	public static String USER_ID = "";
	public static String USER_NAME = "";

	private static ClientUser mClientUser;

	public static void setClientUser(ClientUser clientUser) {
		mClientUser = clientUser;
	}

	public static ClientUser getClientUser() {
		return mClientUser;
	}

	/**
	 * Opens the chat with a person (IM id) or a group (group id), titled with the given name.
	 */
	public static void startChattingAction(Context context, String recipients, String name) {
		Intent intent = new Intent(context, ChattingActivity.class);
		intent.putExtra(ChattingActivity.RECIPIENTS, recipients);
		intent.putExtra(ChattingActivity.CONTACT_USER, name);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}

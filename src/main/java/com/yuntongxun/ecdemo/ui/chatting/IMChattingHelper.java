package com.yuntongxun.ecdemo.ui.chatting;

/**
 * Holds the IM side's chat state; mServicePersonVersion is the version of the profile last pushed
 * with ECDevice.setPersonInfo.
 */
public class IMChattingHelper {

	private static final IMChattingHelper sInstance = new IMChattingHelper();

	public int mServicePersonVersion;

	public static IMChattingHelper getInstance() {
		return sInstance;
	}
}

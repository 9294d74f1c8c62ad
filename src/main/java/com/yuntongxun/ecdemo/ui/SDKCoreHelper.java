/*
 * Builds the IM login parameters from the client user held by CCPAppManager and passes them to
 * ECDevice.login, with the single shared instance as the connection listener. The SDK then reports
 * each connection change to onConnectState, which stores it for getConnectState to return. init
 * needs a client user to be set first, because it reads that user's id, key, token and auth type.
 */
package com.yuntongxun.ecdemo.ui;

import android.content.Context;

import com.evmenia.common.CommonTool;
import com.yuntongxun.ecdemo.common.CCPAppManager;
import com.yuntongxun.ecdemo.core.ClientUser;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * Signs the account set in CCPAppManager.setClientUser in to the IM service and keeps the state of
 * that connection. Before any sign-in the state is CONNECT_FAILED.
 */
public class SDKCoreHelper implements ECDevice.OnECDeviceConnectListener {

	/**
	 * This is the one listener handed to every login, so getConnectState always returns the last
	 * state the SDK reported.
	 */
	private static final SDKCoreHelper sInstance = new SDKCoreHelper();

	private ECDevice.ECConnectState mConnect = ECDevice.ECConnectState.CONNECT_FAILED;

	/**
	 * The constructor is private, so sInstance is the only instance there is.
	 */
	private SDKCoreHelper() {
	}

	public static void init(Context context, ECInitParams.LoginMode mode) {
		ClientUser user = CCPAppManager.getClientUser();
		ECInitParams params = ECInitParams.createParams();
		params.setUserid(user.getUserId());
		params.setAppKey(user.getAppKey());
		params.setToken(user.getAppToken());
		params.setAuthType(user.getLoginAuthType());
		params.setMode(mode);
		ECDevice.login(params, sInstance);
	}

	public static ECDevice.ECConnectState getConnectState() {
		return sInstance.mConnect;
	}

	@Override
	public void onConnectState(ECDevice.ECConnectState state, ECError error) {
		mConnect = state;
		CommonTool.showLog("IM connect state " + state + " " + error.errorCode);
	}
}

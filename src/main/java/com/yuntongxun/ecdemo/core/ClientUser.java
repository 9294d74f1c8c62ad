package com.yuntongxun.ecdemo.core;

import com.yuntongxun.ecsdk.ECInitParams;

/**
 * The IM account that SDKCoreHelper signs in: the user's IM id (the login card) and the IM app's
 * key and token.
 */
public class ClientUser {

	private String userId;
	private String appKey;
	private String appToken;
	private ECInitParams.LoginAuthType loginAuthType;

	public ClientUser(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppToken() {
		return appToken;
	}

	public void setAppToken(String appToken) {
		this.appToken = appToken;
	}

	public ECInitParams.LoginAuthType getLoginAuthType() {
		return loginAuthType;
	}

	public void setLoginAuthType(ECInitParams.LoginAuthType loginAuthType) {
		this.loginAuthType = loginAuthType;
	}
}

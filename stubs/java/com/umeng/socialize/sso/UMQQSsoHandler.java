// Stand-in for the Umeng share SDK's UMQQSsoHandler (com.umeng.socialize.sso), which no registry
// serves. No QQ client is reached: it only keeps its settings.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {
    private final String appId;
    private final String appKey;
    private String targetUrl;

    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /** There is no platform to register with. */
    public void addToSocialSDK() {
    }
}

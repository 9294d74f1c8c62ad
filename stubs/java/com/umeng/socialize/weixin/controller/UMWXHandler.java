// Stand-in for the Umeng share SDK's UMWXHandler (com.umeng.socialize.weixin.controller), which
// no registry serves. No WeChat client is reached: it only keeps its settings.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
    private final String appId;
    private final String appSecret;
    private boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
    }

    /** There is no platform to register with. */
    public void addToSocialSDK() {
    }
}

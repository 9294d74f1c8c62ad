// Stand-in for the Umeng share SDK's QZoneSsoHandler (com.umeng.socialize.sso), which no registry
// serves. No Qzone client is reached.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler {
    private final String appId;
    private final String appKey;

    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /** There is no platform to register with. */
    public void addToSocialSDK() {
    }
}

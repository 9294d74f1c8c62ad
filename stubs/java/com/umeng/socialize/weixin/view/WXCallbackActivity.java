// Stand-in for the Umeng share SDK's WXCallbackActivity (com.umeng.socialize.weixin.view), which
// no registry serves: the screen WeChat returns a share's result to. No WeChat client exists
// here, so there is never a result to read, and the screen closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}

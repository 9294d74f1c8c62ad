/*
 * Empty subclass that takes all its behaviour from the WeChat callback activity.
 */
package com.rallelio.evmenia.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}

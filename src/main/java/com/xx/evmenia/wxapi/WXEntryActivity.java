/*
 * Activity that takes all its behaviour from WXCallbackActivity and adds none.
 */
package com.xx.evmenia.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}

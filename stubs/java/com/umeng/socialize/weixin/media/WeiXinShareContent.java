// Stand-in for the Umeng share SDK's WeiXinShareContent (com.umeng.socialize.weixin.media), which no registry
// serves.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}

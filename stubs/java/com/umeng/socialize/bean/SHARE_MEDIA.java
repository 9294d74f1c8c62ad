// Stand-in for the Umeng share SDK's SHARE_MEDIA (com.umeng.socialize.bean), which no registry
// serves: the platforms a share can go to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SMS
}

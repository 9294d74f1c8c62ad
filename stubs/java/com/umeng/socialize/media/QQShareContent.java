// Stand-in for the Umeng share SDK's QQShareContent (com.umeng.socialize.media), which no registry serves.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}

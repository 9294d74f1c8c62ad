// Stand-in for the Umeng share SDK's QZoneShareContent (com.umeng.socialize.media), which no registry serves.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}

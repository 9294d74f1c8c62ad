// Stand-in for the Umeng share SDK's UMediaObject (com.umeng.socialize.media), which no registry
// serves: anything UMSocialService.setShareMedia takes.
package com.umeng.socialize.media;

public interface UMediaObject {
}

// Stand-in for the Umeng share SDK's BaseShareContent (com.umeng.socialize.media), which no
// registry serves: text, title, image and link of a share to one platform.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
    private String shareContent;
    private String title;
    private UMImage shareImage;
    private String targetUrl;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + title + ", " + shareContent + ", " + shareImage + ", " + targetUrl + "]";
    }
}

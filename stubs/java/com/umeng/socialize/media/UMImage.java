// Stand-in for the Umeng share SDK's UMImage (com.umeng.socialize.media), which no registry
// serves: an image to share, by drawable id or by address.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
    private final int resourceId;
    private final String url;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.resourceId = 0;
        this.url = url;
    }

    @Override
    public String toString() {
        return url != null ? url : "res:" + resourceId;
    }
}

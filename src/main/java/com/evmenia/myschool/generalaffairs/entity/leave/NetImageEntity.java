package com.evmenia.myschool.generalaffairs.entity.leave;

import android.graphics.Bitmap;

/**
 * A picture of a form: either a local one (imgPath, bitmap) to upload, or one already on the
 * server (netUri, netId) to keep.
 */
public class NetImageEntity {
    private String netUri;
    private String netId;
    private String imgPath;
    private Bitmap bitmap;

    public String getNetUri() {
        return netUri;
    }

    public void setNetUri(String netUri) {
        this.netUri = netUri;
    }

    public String getNetId() {
        return netId;
    }

    public void setNetId(String netId) {
        this.netId = netId;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

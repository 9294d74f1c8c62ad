/*
 * Pairs a Bitmap with a Uri; unlike most entities here, it is not Serializable.
 */
package com.evmenia.community.entity;

import android.graphics.Bitmap;
import android.net.Uri;

public class MyPic {
    public Bitmap bmp;
    public Uri uri;
}

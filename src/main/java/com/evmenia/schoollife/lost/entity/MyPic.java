/*
 * Pairs a Bitmap with a Uri; both fields are public and null until assigned.
 */
package com.evmenia.schoollife.lost.entity;

import android.graphics.Bitmap;
import android.net.Uri;

public class MyPic {
	public Bitmap bmp;
	public Uri uri;

}

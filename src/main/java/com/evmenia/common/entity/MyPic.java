/*
 * Holds one image as full and thumbnail Uris plus a Bitmap.
 */
package com.evmenia.common.entity;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 图片实体类
 */
public class MyPic {
	public Uri uri; // 当前图片的物理路径
	public Uri thumbnailUri; // 缩略图路径

	public Bitmap bmp;

}

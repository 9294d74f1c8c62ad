package com.yuntongxun.ecdemo.photoview;

import android.widget.ImageView;

/**
 * Pinch and double-tap zoom on an ImageView: the public PhotoView library's attacher
 * (com.github.chrisbanes.photoview:library), under the name that the welcome screens use.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

	public PhotoViewAttacher(ImageView imageView) {
		super(imageView);
	}
}

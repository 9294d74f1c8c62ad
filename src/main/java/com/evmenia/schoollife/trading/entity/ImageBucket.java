/*
 * Album grouping whose count field starts at zero and is stored apart from imageList.
 */
package com.evmenia.schoollife.trading.entity;

import java.util.List;

import com.evmenia.community.ui.photo.ImageItem;

/**
 * 相册包：保存着图片的list还有相册的name
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

}

/*
 * Groups the images of one photo album with the album's name and its image count.
 */
package com.evmenia.community.ui.photo;

import java.util.List;

public class ImageBucket {
	
	public int count = 0;//图片的数量
	public String bucketName;//相册名称
	public List<ImageItem> imageList;//图片列表
	
}

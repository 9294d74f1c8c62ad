/*
 * Plain data holder for one photo album: its name, its image count and its images.
 */
package com.evmenia.userself.ui.activity.photo;

import java.util.List;

/**
 * 相册 数据
 */
public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public List<ImageItem> imageList;
}

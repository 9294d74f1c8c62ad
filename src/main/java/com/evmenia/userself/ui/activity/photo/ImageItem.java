/*
 * Serializable holder for one image's id, its paths and a selection flag that starts unselected.
 */
package com.evmenia.userself.ui.activity.photo;

import java.io.Serializable;

/**
 * 图片 数据
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;
}

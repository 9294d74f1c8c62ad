package com.evmenia.community.ui.photo;

import java.io.Serializable;

/**
 * 文件名:ImageItem
 * 功能:图片项所包含的信息的实体类
 */
public class ImageItem implements Serializable{
	/**
	 * Serializable, so a list of these can travel as an intent extra.
	 */
	public String imageId;					//图片Id
	public String thumbnailPath;		//图片缩略图地址
	public String imagePath;				//图片真实地址
	public boolean isSelected = false;//判断用户是否选中此图片
	
}

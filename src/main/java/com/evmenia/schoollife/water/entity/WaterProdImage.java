package com.evmenia.schoollife.water.entity;

import java.io.Serializable;

/**
 * Serializable product image record: image id, path, owning product id and sort number.
 */
public class WaterProdImage implements Serializable {
	public int imageId; // 产品图片唯一标识
	public String imagePath;// 图片路径
	public int prodId;// 产品唯一标识
	public int sn; // 该产品图片排序
}

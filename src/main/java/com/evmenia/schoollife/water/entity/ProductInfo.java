package com.evmenia.schoollife.water.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable product record holding id, name, description, price and image path, plus its image
 * list.
 */
public class ProductInfo implements Serializable {

	public int prodId; // 产品唯一标识
	public String prodDesc; // 产品描述
	public String prodName; // 产品名称
	public long prodPrice; // 产品价格
	public String imagePath; // 图片路径
	public List<WaterProdImage> listProdImage;
}

/*
 * Pairs a product category title with an integer image id, both set by the constructor.
 */
package com.evmenia.schoollife.paycost.entity;

public class PictureEntity {

	/**
	 * 商品类别
	 */
	public String title;
	/**
	 * ID
	 */
	public int imageId;

	public PictureEntity(String title, int imageId) {
		super();
		this.title = title;
		this.imageId = imageId;
	}

}

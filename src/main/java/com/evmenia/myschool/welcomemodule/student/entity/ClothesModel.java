package com.evmenia.myschool.welcomemodule.student.entity;

/**
 * The student's uniform sizes: sex (1 male, 2 female), clothes size and shoe size.
 */
public class ClothesModel {
	private String sex;
	private String clothesSize;
	private String shoesSize;

	public String getSex() {
		return sex;
	}

	public String getClothesSize() {
		return clothesSize;
	}

	public String getShoesSize() {
		return shoesSize;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setClothesSize(String clothesSize) {
		this.clothesSize = clothesSize;
	}

	public void setShoesSize(String shoesSize) {
		this.shoesSize = shoesSize;
	}
}

/*
 * Bean with getters and setters over an association's name, its introduction and two lists, one of
 * picture URLs and one of picture ids. The lists are stored and returned by reference, and nothing
 * here keeps their lengths equal.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.List;

/**
 * An association's editable profile (associationDesc): name, introduction and its pictures with their ids.
 */
public class AnassDataVo {
	private List<String> imgList;
	private List<String> imgIdList;
	private String assnName;
	private String assnIntroduction;

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public List<String> getImgIdList() {
		return imgIdList;
	}

	public void setImgIdList(List<String> imgIdList) {
		this.imgIdList = imgIdList;
	}

	public String getAssnName() {
		return assnName;
	}

	public void setAssnName(String assnName) {
		this.assnName = assnName;
	}

	public String getAssnIntroduction() {
		return assnIntroduction;
	}

	public void setAssnIntroduction(String assnIntroduction) {
		this.assnIntroduction = assnIntroduction;
	}
}

/*
 * Bean for one association cell: its id, name and picture URLs. ReMenAdapter shows only the first
 * URL and falls back to a placeholder when imgList is null or empty, so either value is acceptable
 * here.
 */
package com.evmenia.myschool.corporation.response.vo;

import java.util.List;

/**
 * One association shown in the discover tab's grid.
 */
public class HotAssociationVo {
	private String assnId;
	private String assnName;
	private List<String> imgList;

	public String getAssnId() {
		return assnId;
	}

	public void setAssnId(String assnId) {
		this.assnId = assnId;
	}

	public String getAssnName() {
		return assnName;
	}

	public void setAssnName(String assnName) {
		this.assnName = assnName;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}
}

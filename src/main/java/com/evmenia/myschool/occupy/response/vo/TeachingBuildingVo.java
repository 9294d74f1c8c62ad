package com.evmenia.myschool.occupy.response.vo;

/**
 * A teaching building as the list shows it.
 */
public class TeachingBuildingVo {
	public String buildName;
	public String buildId;
	public String roomNum;
}

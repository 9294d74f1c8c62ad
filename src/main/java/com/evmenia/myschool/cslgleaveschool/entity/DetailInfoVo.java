package com.evmenia.myschool.cslgleaveschool.entity;

import com.evmenia.common.entity.ErrorVO;
import com.evmenia.myschool.leaveschool.entity.DetailInfo;

import java.util.List;

/**
 * The queryDetailInfo reply as StatisticsDetailedActivity reads it: the error and the statement rows.
 */
public class DetailInfoVo extends ErrorVO {
	private List<DetailInfo> mDetailInfoList;

	public List<DetailInfo> getmDetailInfoList() {
		return mDetailInfoList;
	}

	public void setmDetailInfoList(List<DetailInfo> mDetailInfoList) {
		this.mDetailInfoList = mDetailInfoList;
	}
}

package com.evmenia.myschool.occupy.response.entity;

import java.util.List;

/**
 * Reply of /findseatapi/loadBuildingsList: the teaching buildings.
 */
public class TeachingBuildingEntity {

	public List<BuildingListBean> buildingList;

	public static class BuildingListBean {
		public String buildName;
		public String buildId;
		/** 教室数 */
		public String roomNum;
	}
}

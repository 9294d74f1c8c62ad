package com.evmenia.myschool.welcomemodule.student.entity;

import java.util.List;

/**
 * One building the student may choose a room in: isBuilding is its number among countBuilding
 * buildings, with its floors and the rooms of the first floor.
 */
public class BuildModel {
	private String buildId;
	private String buildName;
	private String sex;
	private int isBuilding;
	private int countBuilding;
	private List<FloorListBean> floorList;
	private List<DormirtoryListBean> dormirtoryList;

	public String getBuildId() {
		return buildId;
	}

	public String getBuildName() {
		return buildName;
	}

	public String getSex() {
		return sex;
	}

	public int getIsBuilding() {
		return isBuilding;
	}

	public int getCountBuilding() {
		return countBuilding;
	}

	public List<FloorListBean> getFloorList() {
		return floorList;
	}

	public List<DormirtoryListBean> getDormirtoryList() {
		return dormirtoryList;
	}

	public static class FloorListBean {
		private String floorId;
		private String floorName;

		public String getFloorId() {
			return floorId;
		}

		public String getFloorName() {
			return floorName;
		}
	}

	/** A room on a floor, with the beds still free in it. */
	public static class DormirtoryListBean {
		private String dormirtoryId;
		private String dormirtoryName;
		private String freeBed;

		public String getDormirtoryId() {
			return dormirtoryId;
		}

		public String getDormirtoryName() {
			return dormirtoryName;
		}

		public String getFreeBed() {
			return freeBed;
		}
	}
}

/*
 * Holds the relative request paths that the seat-finding screens send requests to.
 */
package com.evmenia.myschool.occupy.config;

public class OccupiedUriConfig
{
	// 教学楼
	public static String TEACHING_BUILDING = "/findseatapi/loadBuildingsList";

	// 教室占位状态
	public static String CLASS_ROOM = "/findseatapi/loadClassRoomList";
}

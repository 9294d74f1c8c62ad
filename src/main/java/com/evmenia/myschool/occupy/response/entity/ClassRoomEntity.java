package com.evmenia.myschool.occupy.response.entity;

import java.util.List;

/**
 * Reply of /findseatapi/loadClassRoomList: each room of a building with its seats and people.
 */
public class ClassRoomEntity {

	public List<RoomSeatCountListBean> roomSeatCountList;

	public static class RoomSeatCountListBean {
		public String buildName;
		/** 剩余座位 */
		public int lastSeats;
		public String roomName;
		/** 总座位 */
		public int totalSeats;
		/** 在座人数 */
		public int personQty;
	}
}

package com.evmenia.myschool.occupy.response.vo;

/**
 * A room as the free-seat list shows it.
 */
public class ClassRoomVo {
	public String buildName;
	public int lastSeats;
	public String roomName;
	public int totalSeats;
	public int personQty;
}

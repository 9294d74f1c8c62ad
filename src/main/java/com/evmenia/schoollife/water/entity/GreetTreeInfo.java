package com.evmenia.schoollife.water.entity;

/**
 * Holds one named entry: a display name and its record id.
 */
public class GreetTreeInfo {
	public String codeName; // 名称
	public String id; // 表id
}

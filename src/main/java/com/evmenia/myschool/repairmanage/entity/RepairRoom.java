/*
 * Pairs a repair place's id with its name, which RepairRoomAdapter displays.
 */
package com.evmenia.myschool.repairmanage.entity;

/** 报修地点（楼栋、楼层或房间）；repairsPlaceId "0" 为公共区域 */
public class RepairRoom {

    public String repairsPlaceId;

    public String repairsPlace;

}

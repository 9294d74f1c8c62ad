/*
 * Mirrors the dormitory power reply: a wrapper around one PowerInfo whose room, reading time,
 * remaining units and price all stay as text.
 */
package com.evmenia.myschool.powermanagement.repostiory.entity;

/** /powerapi/getPowerInfo 的返回：宿舍电量信息 */
public class PowerEntity {

    public PowerInfo powerInfo;

    public static class PowerInfo {
        /** 房间号 */
        public String room;
        /** 抄表时间 */
        public String readingDate;
        /** 剩余电量（度） */
        public String remain;
        /** 电价（元/度） */
        public String price;
    }
}

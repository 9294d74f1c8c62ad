/*
 * Holds one repair record as public fields with no logic of its own. It carries ids and display
 * names for category, building and place, plus floor, address, description, time, number, phone
 * and the cause field. Status is kept both as a display string and as an int id. Images are held
 * in four separate string lists, and the three evaluation scores are strings.
 */
package com.evmenia.myschool.repairmanage.entity;

import java.util.List;

/** 维修外层Model */
public class RepairModel {

    public String repairsId;

    public String repairsClassId;

    public String repairsClass;

    public String repairsName;

    public String repairsUser;

    public String repairsBulidId;

    public String repairsBuild;

    public String repairsPlaceId;

    public String repairsPlace;

    public String repairsFloor;

    public String repairsAddress;

    public String repairsDescribe;

    public String repairsTime;

    public String repairsStatus;

    /**
     * This numeric status sits alongside the repairsStatus text, and nothing in this class keeps
     * the two in step.
     */
    public int repairsStatusId;

    public String repairsNo;

    public String repairsPhone;

    public String repairsMendCauses;

    /**
     * This and the next three image lists are independent fields; nothing here checks that their
     * lengths or order line up.
     */
    public List<String> imgUrlList;

    public List<String> smallImgList;

    public List<String> bigImgList;

    public List<String> imgIdList;

    /** 总评分 */
    public String evaluate;
    /** 服务质量 */
    public String serveEvaluate;
    /** 修理速度 */
    public String speedEvaluate;

}

/*
 * Pairs a repair category id with the name RepairTypeAdapter displays.
 */
package com.evmenia.myschool.repairmanage.entity;

/** 报修分类 */
public class RepairsType {

    public String repairsClassId;

    public String repairsClass;

}

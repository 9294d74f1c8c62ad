/*
 * Holds one building's row of a check summary as text fields, each with a getter and setter.
 */
package com.evmenia.myschool.dormitory.repository.entity;

/**
 * One building row of a check summary: the three part scores, the total and the rank.
 */
public class DormitoryGatherListEntity {
    private String blockId;
    private String blockName;
    /**
     * The scores, total and rank are all Strings, so summing or sorting them needs parsing first.
     * As text, "10" sorts before "9".
     */
    private String sanitation;
    private String secure;
    private String service;
    private String total;
    /**
     * The rank is stored as given; nothing here derives it from total.
     */
    private String rank;

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getSanitation() {
        return sanitation;
    }

    public void setSanitation(String sanitation) {
        this.sanitation = sanitation;
    }

    public String getSecure() {
        return secure;
    }

    public void setSecure(String secure) {
        this.secure = secure;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}

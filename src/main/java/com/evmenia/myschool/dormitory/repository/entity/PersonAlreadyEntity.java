package com.evmenia.myschool.dormitory.repository.entity;

/**
 * A building the user has already checked in an activity.
 */
public class PersonAlreadyEntity {
    private String blockName;
    private String missionId;

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }
}

/*
 * Four text fields with getters and setters linking a building to the mission that covers it.
 */
package com.evmenia.myschool.dormitory.repository.entity;

/**
 * A building of a check activity: the mission that covers it, its id, name and state.
 */
public class DormitoryDoExaminingEntity {
    /**
     * Both ids are kept, so one row names its mission and its building separately.
     */
    private String missionId;
    private String blockId;
    private String blockName;
    /**
     * Plain text; nothing here gives its values a meaning or limits them.
     */
    private String blockState;

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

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

    public String getBlockState() {
        return blockState;
    }

    public void setBlockState(String blockState) {
        this.blockState = blockState;
    }
}

package com.evmenia.myschool.dormitory.repository.entity;

/**
 * A building offered as a check target: its id and name.
 */
public class AddHouseEntity {
    private String blockId;
    private String blockName;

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
}

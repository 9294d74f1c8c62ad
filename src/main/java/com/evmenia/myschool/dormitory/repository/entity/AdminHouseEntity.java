/*
 * Pairs an administrator id with a building name through plain accessors; both fields stay null
 * until set, and nothing validates them.
 */
package com.evmenia.myschool.dormitory.repository.entity;

public class AdminHouseEntity {
    private String adminId;
    private String blockName;

    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }
}

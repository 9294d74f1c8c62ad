/*
 * Describes one building being checked: its id, name, mission, photos, position, state and flags,
 * plus three separate item lists for safety, service and health. The class implements
 * Serializable, so its element types, including ExamineContentVO, must be serializable too for an
 * instance to serialize. Object fields start null and primitive ones start at 0 or false until
 * their setters run.
 */
package com.evmenia.myschool.dormitory.repository.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A building being checked: its mission, photos, state and the items of the three parts.
 */
public class DormitoryDoExaminingVO implements Serializable {
    private String id;
    private String house;
    private String missionId;
    /**
     * A list of image address strings that stays null, not empty, until setImgUrl runs.
     */
    private List<String> imgUrl;
    /**
     * A primitive int, so an unset index reads as 0, the same as the first position.
     */
    private int index;
    private String state;
    /**
     * Both flags start false, so a new instance counts as initialized and unselected until a
     * setter changes that.
     */
    private boolean uninitialized;
    private boolean select;
    /**
     * The three parts are separate lists, so a caller picks the list by part rather than filtering
     * one list by type.
     */
    private List<ExamineContentVO> safety;
    private List<ExamineContentVO> service;
    private List<ExamineContentVO> health;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getMissionId() {
        return missionId;
    }

    public void setMissionId(String missionId) {
        this.missionId = missionId;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isUninitialized() {
        return uninitialized;
    }

    public void setUninitialized(boolean uninitialized) {
        this.uninitialized = uninitialized;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<ExamineContentVO> getSafety() {
        return safety;
    }

    public void setSafety(List<ExamineContentVO> safety) {
        this.safety = safety;
    }

    public List<ExamineContentVO> getService() {
        return service;
    }

    public void setService(List<ExamineContentVO> service) {
        this.service = service;
    }

    public List<ExamineContentVO> getHealth() {
        return health;
    }

    public void setHealth(List<ExamineContentVO> health) {
        this.health = health;
    }
}

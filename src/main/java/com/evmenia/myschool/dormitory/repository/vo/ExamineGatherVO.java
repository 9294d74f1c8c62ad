/*
 * Serializable holder with plain getters and setters, so it can be passed between screens in an
 * Intent extra. Every value, the rank included, is kept as a string.
 */
package com.evmenia.myschool.dormitory.repository.vo;

import java.io.Serializable;

/**
 * One row of a check summary or self-check: scores, rank and the check it belongs to.
 */
public class ExamineGatherVO implements Serializable {
    private String id;
    private String name;
    /**
     * Separate from id: id identifies this row, and checkid points to the check the row was made
     * for.
     */
    private String checkid;
    private String startTime;
    /**
     * The three part scores are strings with no parsing or totalling here. Whether score equals
     * their sum is not enforced.
     */
    private String health;
    private String safety;
    private String service;
    private String score;
    /**
     * A string, so sorting rows by it compares text: "10" sorts before "9" unless it is parsed to
     * a number first.
     */
    private String ranking;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCheckid() {
        return checkid;
    }

    public void setCheckid(String checkid) {
        this.checkid = checkid;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getSafety() {
        return safety;
    }

    public void setSafety(String safety) {
        this.safety = safety;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }
}

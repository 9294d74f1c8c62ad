/*
 * Holder with plain getters and setters. Unlike the other value objects in this package it does
 * not implement Serializable, so it cannot be put into an Intent extra as it is.
 */
package com.evmenia.myschool.dormitory.repository.vo;

import java.util.Map;

/**
 * A check result as one block: time, examiner, deduction, score and the item scores of each part.
 */
public class ExamineGatherDetailVO {
    private String time;
    private String examiner;
    /**
     * Text, like time and score. Nothing here parses or checks it.
     */
    private String marking;
    private String score;
    /**
     * Maps each item name to its score. It stays null until setSafe runs, and the setter stores
     * the caller's map itself, so later changes to that map show through here. service and health
     * work the same way.
     */
    private Map<String, Double> safe;
    private Map<String, Double> service;
    private Map<String, Double> health;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExaminer() {
        return examiner;
    }

    public void setExaminer(String examiner) {
        this.examiner = examiner;
    }

    public String getMarking() {
        return marking;
    }

    public void setMarking(String marking) {
        this.marking = marking;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public Map<String, Double> getSafe() {
        return safe;
    }

    public void setSafe(Map<String, Double> safe) {
        this.safe = safe;
    }

    public Map<String, Double> getService() {
        return service;
    }

    public void setService(Map<String, Double> service) {
        this.service = service;
    }

    public Map<String, Double> getHealth() {
        return health;
    }

    public void setHealth(Map<String, Double> health) {
        this.health = health;
    }
}

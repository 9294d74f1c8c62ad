/*
 * Plain serializable row holder with one getter and setter per field and no logic, so it can
 * travel in an Intent extra or a Bundle. Texts such as the score and the start time stay strings
 * and are not parsed here.
 */
package com.evmenia.myschool.dormitory.repository.vo;

import java.io.Serializable;

/**
 * One row of a dormitory home list (a check, a self-check or a room record).
 */
public class DormitoryMainDataVO implements Serializable {
    private String id;
    private String name;
    private String state;
    private String startTime;
    private String result;
    private String score;
    /**
     * An int that reads 0 until setPage is called, and no range is checked.
     */
    private int page;
    /**
     * Also 0 until set. No code here maps its values to states.
     */
    private int examineState;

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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getExamineState() {
        return examineState;
    }

    public void setExamineState(int examineState) {
        this.examineState = examineState;
    }
}

/*
 * Describes one check activity as text fields: id, name, theme, time, building, phone, type,
 * explanation, result and user type. The class implements Serializable and has only String fields,
 * so every field serializes as is; each has a plain getter and setter.
 */
package com.evmenia.myschool.dormitory.repository.vo;

import java.io.Serializable;

/**
 * A check activity as the detail, summary and per-person screens show it.
 */
public class DormitoryExamineDetailVO implements Serializable {
    private String id;
    private String name;
    private String theme;
    private String time;
    private String house;
    /**
     * Kept as text, which keeps a leading 0 or a plus sign that a number type would lose.
     */
    private String phone;
    private String examineType;
    private String explanation;
    /**
     * The result is stored as given; nothing here computes it from other fields.
     */
    private String result;
    /**
     * This is a String here, while DormitoryMainEvent holds the user type as an int, so moving a
     * value between the two needs parsing or formatting.
     */
    private String userType;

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

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getExamineType() {
        return examineType;
    }

    public void setExamineType(String examineType) {
        this.examineType = examineType;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}

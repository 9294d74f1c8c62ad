/*
 * Holds one student's profile and room, every field as text with its own getter and setter.
 * Nothing here checks or converts the values; readers compare the coded fields against string
 * constants.
 */
package com.evmenia.myschool.dormitory.repository.entity;

/**
 * The logged-in student's profile and room; studentSex "1" is male, state "1" means moved in.
 */
public class MyRoomEntity {
    /**
     * An address string kept as given; nothing here checks its form.
     */
    private String avatarUrl;
    /**
     * Text, not a number, so compare it with "1" using equals; == on strings compares references.
     */
    private String studentSex;
    private String studentName;
    /**
     * Kept as text, which keeps any leading zeros a number type would drop.
     */
    private String studentNo;
    private String studentType;
    private String studentFaculty;
    private String studentMajor;
    private String studentGrade;
    private String block;
    /**
     * The room number, kept as text next to the building in block; the two are separate fields.
     */
    private String dromNo;
    /**
     * Null until set, which matches neither "1" nor any other code, so a reader must allow for it.
     */
    private String state;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getStudentSex() {
        return studentSex;
    }

    public void setStudentSex(String studentSex) {
        this.studentSex = studentSex;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getStudentType() {
        return studentType;
    }

    public void setStudentType(String studentType) {
        this.studentType = studentType;
    }

    public String getStudentFaculty() {
        return studentFaculty;
    }

    public void setStudentFaculty(String studentFaculty) {
        this.studentFaculty = studentFaculty;
    }

    public String getStudentMajor() {
        return studentMajor;
    }

    public void setStudentMajor(String studentMajor) {
        this.studentMajor = studentMajor;
    }

    public String getStudentGrade() {
        return studentGrade;
    }

    public void setStudentGrade(String studentGrade) {
        this.studentGrade = studentGrade;
    }

    public String getBlock() {
        return block;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public String getDromNo() {
        return dromNo;
    }

    public void setDromNo(String dromNo) {
        this.dromNo = dromNo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}

package com.evmenia.myschool.dormitory.event;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * The pages of a dormitory home screen: the user type (0 teacher, 1 admin, 2 student) and the
 * tab titles and fragments built for it, posted on "DormitoryMainData".
 */
public class DormitoryMainEvent {
    private int userType;
    private List<String> titles;
    private List<Fragment> content;

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public List<String> getTitles() {
        return titles;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public List<Fragment> getContent() {
        return content;
    }

    public void setFragmentContent(List<Fragment> content) {
        this.content = content;
    }
}

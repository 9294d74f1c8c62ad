/*
 * Holds one person as an id paired with a display name, through plain getters and setters that
 * apply no checks.
 */
package com.evmenia.myschool.dormitory.repository.entity;

public class AddPeopleEntity {
    private  String id;
    private String userZhname;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserZhname() {
        return userZhname;
    }

    public void setUserZhname(String userZhname) {
        this.userZhname = userZhname;
    }
}

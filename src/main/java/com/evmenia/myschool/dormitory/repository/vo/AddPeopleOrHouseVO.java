package com.evmenia.myschool.dormitory.repository.vo;

import java.io.Serializable;

/**
 * A person or building in the picker list, and whether it is ticked.
 */
public class AddPeopleOrHouseVO implements Serializable {
    private String id;
    private String name;
    private boolean checked;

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

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

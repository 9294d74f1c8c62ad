package com.evmenia.myschool.generalaffairs.entity.addClass;

/**
 * One class that the teacher (counsellor) looks after.
 */
public class FdyrefListBean {
    private String className;
    private String classBh;

    public String getClassName() {
        return className;
    }

    public String getClassBh() {
        return classBh;
    }
}

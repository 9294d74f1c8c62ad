package com.evmenia.myschool.generalaffairs.entity.addClass;

import java.util.List;

/**
 * The classes of the logged-in teacher (/fdyrefapi/queryClassRefByFdyCard).
 */
public class ClassListEntity {
    private List<FdyrefListBean> fdyrefList;

    public List<FdyrefListBean> getFdyrefList() {
        return fdyrefList;
    }
}

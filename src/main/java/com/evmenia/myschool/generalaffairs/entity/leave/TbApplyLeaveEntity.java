/*
 * Carries one application as a CommonLeaveListBean, plus two lists of picture URLs: the small
 * pictures and the big ones. Each getter returns its field itself, so callers share the lists and
 * must check them for null.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

import java.util.List;

/**
 * A leave's detail (/leaveapi/loadApplyLeaveDetail): the application and its pictures' URLs.
 */
public class TbApplyLeaveEntity {
    private CommonLeaveListBean tbApplyLeave;
    private List<String> imageList;
    private List<String> bigImageList;

    public CommonLeaveListBean getTbApplyLeave() {
        return tbApplyLeave;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public List<String> getBigImageList() {
        return bigImageList;
    }
}

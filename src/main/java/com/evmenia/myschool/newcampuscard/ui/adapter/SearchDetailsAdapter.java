/*
 * Gives the detail query list the row handling of ExplainAdapter unchanged.
 */
package com.evmenia.myschool.newcampuscard.ui.adapter;

import android.app.Activity;

import com.evmenia.common.entity.course.ExplainBean;
import com.evmenia.myschool.coursetable.ui.adapter.question.ExplainAdapter;

import java.util.ArrayList;

/**
 * 明细查询列表：SearchDetailsActivity 沿用课程答疑列表的 ExplainBean 行，故沿用其适配器（此界面没有推荐操作）。
 */
public class SearchDetailsAdapter extends ExplainAdapter {

    /**
     * Passes null as the superclass's third argument and adds nothing of its own.
     */
    public SearchDetailsAdapter(Activity context, ArrayList<ExplainBean> data) {
        super(context, data, null);
    }
}

package com.evmenia.myschool.dormitory.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A list layout manager for lists that sit inside a scrolling page: the list does not scroll by
 * itself, the page does.
 */
public class SyLinearLayoutManager extends LinearLayoutManager {

    public SyLinearLayoutManager(Context context) {
        super(context);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}

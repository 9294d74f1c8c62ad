package com.evmenia.myschool.dormitory.util;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid layout manager for photo grids that sit inside a scrolling page: the grid does not
 * scroll by itself, the page does.
 */
public class SyGridLayoutManager extends GridLayoutManager {

    public SyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}

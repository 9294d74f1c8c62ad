/*
 * Passes its period to HistoryFragment and forwards each list posted on the EventBus under the
 * same tag to show, which redraws the rows.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher;

import com.evmenia.myschool.generalaffairs.entity.leave.Item;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 班级历史: 本月 (dateFlag "month").
 */
public class MonthHistoryFragment extends HistoryFragment {

    public MonthHistoryFragment() {
        super("month");
    }

    @Subscriber(tag = "month")
    private void onData(List<Item> items) {
        show(items);
    }
}

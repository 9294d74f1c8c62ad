/*
 * Passes its period to HistoryFragment and forwards each list posted on the EventBus under the
 * same tag to show, which redraws the rows.
 */
package com.evmenia.myschool.generalaffairs.ui.fragment.leave.teacher;

import com.evmenia.myschool.generalaffairs.entity.leave.Item;

import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 班级历史: 本学期 (dateFlag "term").
 */
public class SemesterHistoryFragment extends HistoryFragment {

    public SemesterHistoryFragment() {
        super("term");
    }

    @Subscriber(tag = "term")
    private void onData(List<Item> items) {
        show(items);
    }
}

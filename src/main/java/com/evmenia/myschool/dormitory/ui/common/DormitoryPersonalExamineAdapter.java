/*
 * ListView adapter that shows each ExamineGatherVO's name as a row, reusing recycled row views.
 * getItem returns the list element and the row id is just its position.
 */
package com.evmenia.myschool.dormitory.ui.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.repository.vo.ExamineGatherVO;

import java.util.List;

/**
 * The buildings of a check, one row each, whose per-person results can be opened.
 */
public class DormitoryPersonalExamineAdapter extends BaseAdapter {
    /**
     * The caller's list is kept, not copied. Changes need notifyDataSetChanged to show.
     */
    private List<ExamineGatherVO> list;
    private Activity activity;

    public DormitoryPersonalExamineAdapter(List<ExamineGatherVO> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is. Only the name text is set again.
        View view = convertView;
        if (view == null) {
            view = View.inflate(activity, R.layout.dormitory_personal_examine_item, null);
        }
        ((TextView) view.findViewById(R.id.dormitory_personal_item_name)).setText(list.get(position).getName());
        return view;
    }
}

/*
 * Binds ExerciseListBean items to the rows of a list view, with one row per item in the list given
 * to the constructor. getView inflates the row layout only when no recycled view is offered. It
 * caches the row's four text views in a ViewHolder stored as the view's tag, then refills them
 * from the bean at that position on every call. Each text view is rewritten on each bind, so a
 * reused row never keeps the previous item's text. The adapter holds the caller's list itself, so
 * later changes to it show once the owning list view is told to refresh.
 */
package com.evmenia.myschool.coursetable.ui.adapter.exercise;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcoursetable.config.CourseConfig;
import com.evmenia.myschool.coursetable.entity.ExerciseListBean;

import java.util.ArrayList;

/**
 * 功    能：获取课堂练习列表
 */
public class ExerciseAdapter extends BaseAdapter {
    private Activity context = null;
    /**
     * The caller's list, not a copy; getCount and getView read it on every call.
     */
    private ArrayList<ExerciseListBean> exerciseData;
    
    public ExerciseAdapter(Activity context, ArrayList<ExerciseListBean> studentData) {
        this.context = context;
        this.exerciseData = studentData;
    }
    
    @Override
    public int getCount() {
        return exerciseData.size();
    }
    
    @Override
    public Object getItem(int position) {
        // An empty or null list gives null instead of indexing into it.
        if (exerciseData != null && exerciseData.size() > 0) {
            return exerciseData.get(position);
        }
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated only for a fresh row; the holder built below is then reused through the tag
            // for as long as this view is recycled.
            convertView = View.inflate(context, R.layout.layout_exercise_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.subject_name_text);
            viewHolder.weekText = (TextView) convertView.findViewById(R.id.subject_week_text);
            viewHolder.commitNumText = (TextView) convertView.findViewById(R.id.commit_num_text);
            viewHolder.nodeText = (TextView) convertView.findViewById(R.id.node_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ExerciseListBean bean = exerciseData.get(position);
        // A missing name is written as an empty string rather than skipped, so a recycled row
        // cannot show another exercise's subject.
        if (StringTool.isNotNull(bean.subjectName)) {
            viewHolder.nameText.setText(bean.subjectName);
        } else {
            viewHolder.nameText.setText("");
        }
        // The label prefix is always shown; the week and weekday parts are appended only when
        // present, e.g. studyWeek "3" with no weekDay gives the prefix plus "第3周".
        String subjectInfo = "课节信息：";
        if (StringTool.isNotNull(bean.studyWeek)) {
            subjectInfo += "第" + bean.studyWeek + "周";
        }
        if (StringTool.isNotNull(bean.weekDay)) {
            // The weekday is passed through CourseConfig.getWeekShowValue and joined after a
            // space.
            subjectInfo += " "+ CourseConfig.getWeekShowValue(bean.weekDay);
        }
        viewHolder.weekText.setText(subjectInfo);
        if (StringTool.isNotNull(bean.node)) {
            // Node text is also cleared when absent, for the same recycling reason.
            viewHolder.nodeText.setText(" 第"+bean.node+"节课");
        } else {
            viewHolder.nodeText.setText("");
        }
        // commitNum is concatenated as it is, with no check for presence.
        viewHolder.commitNumText.setText("已提交习题"+bean.commitNum+"人");
        return convertView;
    }
    
    private class ViewHolder {
        public TextView nameText;
        public TextView weekText;
        public TextView nodeText;
        public TextView commitNumText;
    }
}

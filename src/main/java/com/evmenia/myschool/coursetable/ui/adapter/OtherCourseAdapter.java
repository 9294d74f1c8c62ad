/*
 * Lists SpecialBean entries one row each, showing only each entry's specialName. Rows are recycled
 * through a ViewHolder stored as the view's tag, so getView binds the text again on every call.
 */
package com.evmenia.myschool.coursetable.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.SpecialBean;

import java.util.ArrayList;

public class OtherCourseAdapter extends BaseAdapter {
    private Activity context = null;
    public String currentWeek = "";
    private LayoutInflater layoutInflater;

    private ArrayList<SpecialBean> specialData;

    private SpecialBean course;

    public OtherCourseAdapter(Activity context,
                              ArrayList<SpecialBean> courseData) {
        this.context = context;
        this.specialData = courseData;
    }

    @Override
    public int getCount() {
        // specialData must not be null here, unlike in getItem, which checks for null.
        return specialData.size();
    }

    @Override
    public Object getItem(int position) {
        if (specialData != null && specialData.size() > 0)
            return specialData.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewCache;
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(
                    R.layout.layout_other_course_item,
                    null);
            viewCache = new ViewHolder();

            viewCache.courseNameText = (TextView) convertView
                    .findViewById(R.id.other_course_name);


            convertView.setTag(viewCache);
        } else {
            viewCache = (ViewHolder) convertView.getTag();
        }

        // course keeps the entry of the most recent getView call, not of any particular row.
        course = specialData.get(position);

        //name
        if (StringTool.isNotNull(course.specialName)) {
         viewCache.courseNameText.setText(course.specialName);
        } else {
         // A blank name clears the text so a recycled row does not keep the previous entry's name.
         viewCache.courseNameText.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView courseNameText;
    }
}

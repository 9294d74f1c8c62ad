/*
 * Feeds a list view with one text row per SpecialBean, showing its name and reusing recycled rows
 * through a ViewHolder tag; the caller's list is kept uncopied and must be non-null because
 * getCount reads its size directly.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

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
    private ArrayList<SpecialBean> specialData;
    public String currentWeek = "";
    private LayoutInflater layoutInflater;
    private SpecialBean course;

    public OtherCourseAdapter(Activity context, ArrayList<SpecialBean> data) {
        this.context = context;
        this.specialData = data;
    }

    @Override
    public int getCount() {
        return specialData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list.
        Object o = null;
        if (specialData != null && specialData.size() > 0)
            o = specialData.get(position);
        return o;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered, and its holder is stored as
            // the tag for later reuse.
            convertView = context.getLayoutInflater().inflate(R.layout.layout_other_course_item, null);
            holder = new ViewHolder();

            holder.courseNameText = (TextView) convertView.findViewById(R.id.other_course_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Overwritten on every bind, so it holds whichever bean was bound last.
        course = specialData.get(position);

        // An empty name clears the text, so a reused row does not keep an earlier name.
        if (StringTool.isNotNull(course.specialName)) {
            holder.courseNameText.setText(course.specialName);
        } else {
            holder.courseNameText.setText("");
        }

        return convertView;
    }

    private class ViewHolder {
        public TextView courseNameText;
    }
}

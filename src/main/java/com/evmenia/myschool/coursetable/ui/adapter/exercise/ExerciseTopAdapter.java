/*
 * Shows a list of week label strings, one text view per row, using the same view-holder recycling
 * as the other adapters. Each label is displayed exactly as given, and the row inflater comes from
 * the Activity passed in.
 */
package com.evmenia.myschool.coursetable.ui.adapter.exercise;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.ArrayList;

/**
 * 功    能：周数列表
 */
public class ExerciseTopAdapter extends BaseAdapter {
    @SuppressWarnings("unused")
    private LayoutInflater layoutInflater;
    private Activity context = null;
    /**
     * Labels held by reference; the list must not be null, since getCount reads its size directly.
     */
    private ArrayList<String> weekData;

    public ExerciseTopAdapter(Activity context, ArrayList<String> list) {
        this.context = context;
        this.weekData = list;
    }

    @Override
    public int getCount() {
        return weekData.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty or null list yields null instead of indexing.
        if (weekData != null && weekData.size() > 0) {
            return weekData.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflated with a null root, so layout parameters that would come from the parent are
            // not applied to the row's root view.
            convertView = context.getLayoutInflater().inflate(R.layout.layout_week_item,null);
            viewHolder = new ViewHolder();
            viewHolder.weekText = (TextView) convertView.findViewById(R.id.week_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String s = weekData.get(position);
        // The string is shown verbatim, so any formatting of the week text has to happen before it
        // is added to the list.
        viewHolder.weekText.setText(weekData.get(position));
        return convertView;
    }

    private class ViewHolder {
        public TextView weekText;

    }
}

/*
 * Lists week labels and highlights the one equal to nowWeek with a blue background, white text and
 * a suffix that marks it as the current week. The other branch resets the background and text
 * colour, and the text is set again on every bind, so a recycled row never keeps the highlight.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.ArrayList;

/**
 * 周适配器
 *
 */
public class WeekAdapter extends BaseAdapter{
    private Activity context = null;
    private ArrayList<String> weekData;
    /**
     * Stored from the constructor and public. getView compares labels only against nowWeek, not
     * this field.
     */
    public String currentWeek = "";
    /**
     * Compared with each label using equals, so only an exact string match is highlighted.
     */
    String nowWeek = "" ;
    private LayoutInflater layoutInflater;

    public WeekAdapter(Activity context,ArrayList<String> weekData,String currentWeek,String nowWeek){
        this.context = context;
        this.weekData = weekData;
        this.currentWeek = currentWeek;
        this.nowWeek = nowWeek ;
    }

    @Override
    public int getCount() {
        return weekData.size();
    }

    @Override
    public Object getItem(int position) {
        return (weekData != null) && (weekData.size() > 0)?weekData.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if(view == null){
            // Inflated with the Activity's own inflater and no parent.
            view = context.getLayoutInflater().inflate(R.layout.layout_week_item,null);
            viewHolder = new ViewHolder();
            viewHolder.weekText = (TextView)view.findViewById(R.id.week_text);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        String weekStr = weekData.get(position) ;
        viewHolder.weekText.setText(weekData.get(position));

        // For example, when nowWeek is "3" the label "3" is shown as "3（本周）".
        if(nowWeek.equals(weekStr)){  //本周
            viewHolder.weekText.setBackgroundColor(context.getResources().getColor(R.color.blue_background));
            viewHolder.weekText.setText(weekStr + "（本周）");
            viewHolder.weekText.setTextColor(Color.WHITE);
        }else{
            viewHolder.weekText.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            viewHolder.weekText.setTextColor(context.getResources().getColor(R.color.course_table_bg));
        }

        return view;
    }

    private class ViewHolder {
        public TextView weekText;
    }
}

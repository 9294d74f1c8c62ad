/*
 * Lists week labels and highlights the one equal to nowWeek with a blue background, white text and
 * the suffix （本周）, meaning "this week". Rows are recycled through a ViewHolder, so the other
 * branch resets background and text colour every time.
 */
package com.evmenia.myschool.newcoursetable.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.ArrayList;

public class WeekAdapter extends BaseAdapter{
	private Activity context = null;
	private ArrayList<String> weekData;
	/**
	 * Stored from the constructor, but getView compares only against nowWeek.
	 */
	public String currentWeek = "";
	private LayoutInflater layoutInflater;
	String nowWeek = "";

	public WeekAdapter(Activity context,ArrayList<String> weekData, String currentWeek,String nowWeek){
		this.context = context;
		this.weekData = weekData;
		this.currentWeek = currentWeek;
		this.nowWeek = nowWeek;
	}

	@Override
	public int getCount() {
		return weekData.size();
	}

	@Override
	public Object getItem(int position) {
		return weekData != null && weekData.size() > 0 ?
				weekData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view,  ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if(view==null){
			view = context.getLayoutInflater().inflate(R.layout.layout_week_item,null);
			viewHolder = new ViewHolder();
			viewHolder.weekText = (TextView) view.findViewById(R.id.week_text);
			view.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) view.getTag();
		}
		String weekStr = weekData.get(position);

		// The plain label is set first for the other branch; the current-week branch then
		// overwrites it with the suffix.
		viewHolder.weekText.setText(weekData.get(position));
		//本周高亮
		if (nowWeek.equals(weekStr)) {
			viewHolder.weekText.setBackgroundColor(context.getResources().getColor(R.color.blue_background));
			viewHolder.weekText.setText(weekStr + "（本周）");
			viewHolder.weekText.setTextColor(Color.WHITE);
		} else {
			viewHolder.weekText.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			viewHolder.weekText.setTextColor(context.getResources().getColor(R.color.course_table_bg));
		}
		return view;
	}

	private class ViewHolder{
		public TextView weekText;
	}
}

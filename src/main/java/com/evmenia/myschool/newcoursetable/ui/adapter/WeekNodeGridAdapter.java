/*
 * Binds a list of WeekBean entries to a grid of WeekChooseTextView cells, labelling each cell 第N周
 * and setting its availability and check state from the bean. Creating the adapter wipes the
 * courseAppendConfig preferences, so the stored weekContent list is rebuilt as cells are bound and
 * call setCheckState(true).
 */
package com.evmenia.myschool.newcoursetable.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcoursetable.entity.WeekBean;
import com.evmenia.myschool.newcoursetable.ui.view.WeekChooseTextView;

import java.util.ArrayList;

public class WeekNodeGridAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<WeekBean> weekData;
	public String currentWeek = "";
    
    
	public WeekNodeGridAdapter(Context context, ArrayList<WeekBean> weekData) {
		super();
		this.context = context;
		this.weekData = weekData;
		currentWeek = currentWeek;
		
		// Clearing here means every new adapter, including each preset rebuild in
		// CourseTableDialog, starts from an empty weekContent.
		SharedPreferences shared = context.getSharedPreferences("courseAppendConfig", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		
		editor.clear();
		editor.commit();
	}
	

	@Override
	public int getCount() {
		return weekData.size();
	}

	@Override
	public Object getItem(int position) {
		return (weekData != null && weekData.size() > 0) ? weekData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		if(convertView == null) {
		
			convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.layout_week_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.weekText = (WeekChooseTextView) convertView.findViewById(R.id.week_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		
		String weekStr = weekData.get(position).weekName;
		viewHolder.weekText.setText("第"+ weekStr +"周");
		// Availability must be set before the check state: setIsAvail resets the background to
		// white or gray, and setCheckState only paints and stores a checked cell that is
		// available.
		viewHolder.weekText.setIsAvail(weekData.get(position).isAvailable);
		CommonTool.showLog("isAvailable " + weekData.get(position).isAvailable);
		// Any weekType above 0 counts as checked; weekType 1 paints the cell and appends its text
		// to weekContent.
		if(weekData.get(position).weekType>0) {
			viewHolder.weekText.setCheckState(true);
		} else {
			viewHolder.weekText.setCheckState(false);
		}
		
		return convertView;
	}
	
	/**
	 * Rebinding repaints the visible cells and re-adds checked weeks to weekContent, but does not
	 * clear it first the way the constructor does.
	 */
	public void setData(ArrayList<WeekBean> weekData) {
		this.weekData = weekData;
		
		notifyDataSetChanged();
	}
	
	public ArrayList<WeekBean> getData() {
		return this.weekData;
	}
	
    private class ViewHolder {
    	public WeekChooseTextView weekText;
    }  
}

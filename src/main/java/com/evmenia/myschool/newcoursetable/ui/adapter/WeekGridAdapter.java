/*
 * Shows a grid of selectable week cells, each labelled 第N周 ("week N") and drawn checked when its
 * WeekBean.weekType is above zero. Building the adapter wipes the "courseAppendConfig" shared
 * preferences, so any data kept there does not survive a new adapter.
 */
package com.evmenia.myschool.newcoursetable.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmenia.myschool.R;
import com.evmenia.myschool.newcoursetable.entity.WeekBean;
import com.evmenia.myschool.newcoursetable.ui.view.WeekChooseTextView;

import java.util.ArrayList;

public class WeekGridAdapter extends BaseAdapter{
	private Context context = null;
	private ArrayList<WeekBean> weekData;
	public String currentWeek = "";
	public WeekGridAdapter(Context context,ArrayList<WeekBean> weekData){
		this.context = context;
		this.weekData = weekData;
		this.currentWeek = currentWeek;
		// Every key in the courseAppendConfig preferences file is removed each time an adapter is
		// built; commit writes synchronously on the calling thread.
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
			// The context given to the constructor must be an Activity, because it is cast here to
			// reach the layout inflater.
			view = ((Activity)context).getLayoutInflater().inflate(R.layout.layout_week_grid_item,null);
			viewHolder = new ViewHolder();
			viewHolder.weekText = (WeekChooseTextView) view.findViewById(R.id.week_item);
			view.setTag(viewHolder);
		}else{
			viewHolder =(ViewHolder) view.getTag();
		}
		String weekStr = weekData.get(position).weekName;
		// A weekName of "3" gives the label 第3周.
		viewHolder.weekText.setText("第"+weekStr+"周");

		// Any positive weekType marks the cell checked; zero or a negative value leaves it
		// unchecked, and this branch also resets a recycled cell.
		if (weekData.get(position).weekType>0) {
			viewHolder.weekText.setCheckState(true);
		} else {
			viewHolder.weekText.setCheckState(false);
		}
		return view;
	}

	private class ViewHolder{
		public WeekChooseTextView weekText;
	}
}

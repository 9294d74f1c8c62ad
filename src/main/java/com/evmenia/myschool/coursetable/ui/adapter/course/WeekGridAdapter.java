/*
 * Backs a grid of week cells, turning each WeekBean into a WeekChooseTextView whose checked look
 * follows the bean's weekType. Building the adapter wipes every entry in the "courseAppendConfig"
 * preferences file, so creating one resets that stored state. The context must be an Activity,
 * because getView casts it to reach the layout inflater.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.WeekBean;
import com.evmenia.myschool.newcoursetable.ui.view.WeekChooseTextView;

import java.util.ArrayList;

/**
 * Week grid adapter
 * 
 */
public class WeekGridAdapter extends BaseAdapter {

	/**
	 * Must be an Activity, since getView casts it to get the layout inflater.
	 */
	private Context context = null;
	private ArrayList<WeekBean> weekData;
	public String currentWeek = "";

	/**
	 * @param weekData
	 */
	public WeekGridAdapter(Context context, ArrayList<WeekBean> weekData) {
		this.context = context;
		this.weekData = weekData;
		this.currentWeek = currentWeek;
		// clear cache
		SharedPreferences preferences = context.getSharedPreferences(
				"courseAppendConfig",
				Context.MODE_PRIVATE);
		// clear followed by commit writes the emptied preferences synchronously, so the reset is
		// on disk before the constructor returns.
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}

	@Override
	public int getCount() {
		return weekData.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty or null list yields null here instead of an index lookup.
		if (null != weekData && weekData.size() > 0) {
			return weekData.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A view is inflated only when there is no recycled one to reuse; the holder kept in the
		// tag lets reused views skip findViewById.
		if (null == convertView) {
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.layout_old_week_grid_item, null);
			holder = new ViewHolder();
			holder.weekText = (WeekChooseTextView) convertView
					.findViewById(R.id.week_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String weekStr = weekData.get(position).weekName;
		holder.weekText.setText("第" + weekStr + "周");
		// A positive weekType shows as checked, and zero or negative as unchecked. Both branches
		// set the state so a recycled cell never keeps the previous row's state.
		if (weekData.get(position).weekType > 0) {
			holder.weekText.setCheckState(true);
		} else {
			holder.weekText.setCheckState(false);
		}
		return convertView;
	}

	private class ViewHolder {
		public WeekChooseTextView weekText;
	}
}

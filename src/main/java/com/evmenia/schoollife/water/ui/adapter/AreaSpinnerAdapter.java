/*
 * Feeds a list of GreetTreeInfo entries to a list-style widget. Each row shows the entry's
 * codeName in the item_water_area layout, and recycled rows are reused through a ViewHolder tag.
 * The adapter keeps the caller's list by reference, so changes to that list are shown only after
 * the adapter is notified.
 */
package com.evmenia.schoollife.water.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.schoollife.R;
import com.evmenia.schoollife.water.entity.GreetTreeInfo;

import java.util.List;

public class AreaSpinnerAdapter extends BaseAdapter {
	
	private Context context;

	private List<GreetTreeInfo> greetTreeInfoList;

	public AreaSpinnerAdapter(Context context,
			List<GreetTreeInfo> greetTreeInfoList) {
		this.context = context;
		this.greetTreeInfoList = greetTreeInfoList;
	}

	@Override
	public int getCount() {
		return greetTreeInfoList.size();
	}

	@Override
	public GreetTreeInfo getItem(int position) {
		return greetTreeInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an id refers to a different entry once the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		GreetTreeInfo greetInfo = getItem(position);
		
		// Inflates and looks up the TextView only for a new row. A recycled row gets its holder
		// back from the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_water_area, null);
			holder = new ViewHolder();
			holder.areaNameView = (TextView) convertView
					.findViewById(R.id.area_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.areaNameView.setText(greetInfo.codeName);
		return convertView;
	}

	static class ViewHolder {
		TextView areaNameView;
	}
}

/*
 * Lists teaching buildings as rows of the building name and its room count. A row is inflated only
 * when no recycled one is given. Its views are looked up again on each bind.
 */
package com.evmenia.myschool.occupy.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.occupy.response.vo.TeachingBuildingVo;

import java.util.List;

/**
 * Rows of the building list: the building's name and how many rooms it has.
 */
public class TeachingBuildingAdapter extends BaseAdapter {

	private Context context;
	private List<TeachingBuildingVo> list;

	/**
	 * The list is kept by reference, and getCount and getView read it directly.
	 */
	public TeachingBuildingAdapter(Context context, List<TeachingBuildingVo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.occupy_building_item, null);
		}
		// roomNum is a string joined as-is, so "5" is shown as "5间教室".
		TeachingBuildingVo vo = list.get(position);
		((TextView) convertView.findViewById(R.id.building_name)).setText(vo.buildName);
		((TextView) convertView.findViewById(R.id.building_room_num)).setText(vo.roomNum + "间教室");
		return convertView;
	}
}

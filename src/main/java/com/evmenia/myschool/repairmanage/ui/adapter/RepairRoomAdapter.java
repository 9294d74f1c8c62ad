/*
 * Backs a spinner with the list of repair places. Each row is the platform
 * simple_spinner_dropdown_item layout holding the place's repairsPlace text.
 */
package com.evmenia.myschool.repairmanage.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.repairmanage.entity.RepairRoom;

import java.util.List;

/**
 * Spinner of repair places (building, floor or room); getItem gives the RepairRoom itself.
 */
public class RepairRoomAdapter extends BaseAdapter {
	private Context mContext;
	private List<RepairRoom> mList;

	public RepairRoomAdapter(Context context, List<RepairRoom> list) {
		mContext = context;
		// Held by reference; an empty list gives a spinner with no choices, and the position
		// doubles as the item id.
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// This platform layout's root is a single TextView, which is why the view is cast
			// straight to TextView below. BaseAdapter's getDropDownView calls getView, so the open
			// dropdown uses this same row.
			convertView = View.inflate(mContext, android.R.layout.simple_spinner_dropdown_item, null);
		}
		((TextView) convertView).setText(mList.get(position).repairsPlace);
		return convertView;
	}
}

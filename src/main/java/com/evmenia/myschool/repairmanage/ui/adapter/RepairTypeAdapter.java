/*
 * Backs a spinner of repair categories. Each row is the platform dropdown TextView, set to the
 * category's repairsClass text.
 */
package com.evmenia.myschool.repairmanage.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.repairmanage.entity.RepairsType;

import java.util.List;

/**
 * Spinner of repair types; getItem gives the RepairsType itself.
 */
public class RepairTypeAdapter extends BaseAdapter {
	private Context mContext;
	private List<RepairsType> mList;

	public RepairTypeAdapter(Context context, List<RepairsType> list) {
		mContext = context;
		// Held by reference; the position doubles as the item id, so ids follow list order rather
		// than repairsClassId.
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
			// The platform layout's root is a TextView, which is why the cast below works.
			// BaseAdapter routes dropdown rows through this same getView.
			convertView = View.inflate(mContext, android.R.layout.simple_spinner_dropdown_item, null);
		}
		((TextView) convertView).setText(mList.get(position).repairsClass);
		return convertView;
	}
}

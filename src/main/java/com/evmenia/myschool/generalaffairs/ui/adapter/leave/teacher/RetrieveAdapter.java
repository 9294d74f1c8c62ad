/*
 * Binds each Item to the retrieve row layout, filling the name, class and card views. Ids are
 * positions, and the rows set no click handling, so any tap handling belongs to the list that
 * holds them.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;

import java.util.List;

/**
 * Students found by the search: name, class and student number.
 */
public class RetrieveAdapter extends BaseAdapter {

	private Context context;
	private List<Item> listItem;

	public RetrieveAdapter(Context context, List<Item> listItem) {
		this.context = context;
		this.listItem = listItem;
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated only when the list offers no recycled view.
			convertView = LayoutInflater.from(context).inflate(R.layout.leave_adapter_teacher_retrieve, parent, false);
		}
		final Item im = listItem.get(position);
		((TextView) convertView.findViewById(R.id.item_name)).setText(im.name);
		((TextView) convertView.findViewById(R.id.item_class)).setText(im.mClass);
		((TextView) convertView.findViewById(R.id.item_card)).setText(im.phone);

		return convertView;
	}
}

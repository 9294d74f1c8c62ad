/*
 * Binds Items to generalaffairs_person_item rows, showing each candidate's name and its
 * text_number in the count view. The info line is left blank.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher;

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
 * The vote count of each candidate under audit: name and votes.
 */
public class AuditListAdapter extends BaseAdapter {

	private Context context;
	private List<Item> list;

	public AuditListAdapter(Context context, List<Item> list) {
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
		// Only a null convertView is inflated. A recycled row keeps its views, and all three texts
		// are overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.generalaffairs_person_item, parent, false);
		}
		// item_info is set to the empty string on every bind. This keeps the info line empty in
		// every row, whatever text the shared layout or a recycled row put there.
		Item im = list.get(position);
		((TextView) convertView.findViewById(R.id.item_name)).setText(im.name);
		((TextView) convertView.findViewById(R.id.item_info)).setText("");
		((TextView) convertView.findViewById(R.id.item_count)).setText(im.text_number);
		return convertView;
	}
}

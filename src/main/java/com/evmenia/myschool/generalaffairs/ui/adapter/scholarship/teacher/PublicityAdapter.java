/*
 * Binds Items to generalaffairs_list_item rows. Each bind sets only the title and a state text
 * derived from the Item's type.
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
 * Publicities: the title, and 已反馈 where the student has given feedback (type "0").
 */
public class PublicityAdapter extends BaseAdapter {

	private Context context;
	private List<Item> list;

	public PublicityAdapter(Context context, List<Item> list) {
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
		// The row is inflated against parent with attachToRoot false. It gets the list's layout
		// params but is not added to the parent here.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.generalaffairs_list_item, parent, false);
		}
		// The state text is written on every bind. Any type other than "0", null included, gets
		// the empty string, so a recycled row never keeps the feedback mark of its earlier item.
		Item im = list.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(im.text_title);
		((TextView) convertView.findViewById(R.id.item_state)).setText("0".equals(im.type) ? "已反馈" : "");
		return convertView;
	}
}

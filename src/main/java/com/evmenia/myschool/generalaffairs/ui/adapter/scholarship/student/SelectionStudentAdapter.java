/*
 * Binds a list of Item objects to generalaffairs_list_item rows. Each bind fills the title,
 * content, time and count views. The list is stored by reference, so the caller's later changes
 * show after notifyDataSetChanged.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.student;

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
 * Selections open to a student: title, time, content, and the sign-ups, or 投票 for a vote (type "3").
 */
public class SelectionStudentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * This is the caller's own list. getCount and getView read it on every call, so its size must
	 * not change without notifying the adapter.
	 */
	private List<Item> list;

	public SelectionStudentAdapter(Context context, List<Item> list) {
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
		// A null convertView is inflated fresh. A recycled row is reused as it is, and all four
		// text views are overwritten below, so nothing from the row's previous item stays visible.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.generalaffairs_list_item, parent, false);
		}
		// For the count view, type "3" shows the vote label in place of the sign-up number. Any
		// other type shows im.number, and so does null, because "3".equals(null) is false.
		Item im = list.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(im.text_title);
		((TextView) convertView.findViewById(R.id.item_text)).setText(im.text_context);
		((TextView) convertView.findViewById(R.id.item_time)).setText(im.text_time);
		((TextView) convertView.findViewById(R.id.item_count)).setText("3".equals(im.type) ? "投票" : im.number);
		return convertView;
	}
}

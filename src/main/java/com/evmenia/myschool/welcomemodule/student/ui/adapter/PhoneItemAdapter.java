/*
 * Shows phone-number strings as radio rows, one string per row, and colours the row at the index
 * given to setSelectItem as selected.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.evmenia.myschool.R;
import java.util.List;

/**
 * The free phone numbers found; the chosen one is marked.
 */
public class PhoneItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;
	private int selectItem = -1;

	public PhoneItemAdapter(Activity context, List<String> list) {
		this.mContext = context;
		this.mList = list;
	}

	/** Marks the row at position as the chosen one; -1 marks none. */
	public void setSelectItem(int selectItem) {
		// Just keeps the index; nothing redraws until the caller calls notifyDataSetChanged, and
		// an index past the end marks nothing.
		this.selectItem = selectItem;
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
			convertView = View.inflate(mContext, R.layout.item_welcomemodule_radio, null);
		}
		// The normal colour is reset on every bind so a recycled view does not carry the selected
		// colour to another number.
		convertView.setBackgroundResource(position == selectItem ? R.color.welcomemodule_item_selected : R.color.welcomemodule_item_normal);
		((TextView) convertView.findViewById(R.id.text)).setText(mList.get(position));

		return convertView;
	}
}

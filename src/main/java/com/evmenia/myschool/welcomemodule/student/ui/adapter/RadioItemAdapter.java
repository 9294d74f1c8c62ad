/*
 * Shows strings in rows built from a layout chosen by the caller and highlights the row at the
 * selected index. Any layout passed in must contain a TextView with id text, because every row
 * writes its string there.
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
 * A row of choices (sizes) drawn with the given layout; the chosen one is marked.
 */
public class RadioItemAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;
	private int mLayout;
	private int selectItem = -1;

	public RadioItemAdapter(Activity context, List<String> list, int layout) {
		this.mContext = context;
		this.mList = list;
		this.mLayout = layout;
	}

	/** Marks the row at position as the chosen one; -1 marks none. */
	public void setSelectItem(int selectItem) {
		// Stores the index only; call notifyDataSetChanged afterwards to repaint.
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
			// All rows share the one layout, so a recycled view can serve any position.
			convertView = View.inflate(mContext, mLayout, null);
		}
		// The background is reset on each bind, so a recycled row loses an old highlight.
		convertView.setBackgroundResource(position == selectItem ? R.color.welcomemodule_item_selected : R.color.welcomemodule_item_normal);
		((TextView) convertView.findViewById(R.id.text)).setText(mList.get(position));

		return convertView;
	}
}

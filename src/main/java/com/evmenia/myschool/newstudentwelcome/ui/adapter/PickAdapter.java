/*
 * Fills a grid with phone numbers, each a TextView built in code. The cell at the stored selection
 * index is drawn in blue with white text, and every other cell in grey.
 */
package com.evmenia.myschool.newstudentwelcome.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.newstudentwelcome.entity.Phone;

import java.util.ArrayList;

/**
 * 选号表格：每格显示一个号码，setSeclection 选中的一格高亮。
 */
public class PickAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Phone> phones;
	/**
	 * -1 matches no position, so no cell is highlighted until setSeclection is called.
	 */
	private int selection = -1;

	public PickAdapter(Context context, ArrayList<Phone> phones) {
		this.context = context;
		this.phones = phones;
	}

	/**
	 * Only stores the index. The highlight moves when the grid rebinds its cells, for example
	 * after notifyDataSetChanged.
	 */
	public void setSeclection(int position) {
		selection = position;
	}

	@Override
	public int getCount() {
		return phones.size();
	}

	@Override
	public Phone getItem(int position) {
		return phones.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on each recycled view being one of the TextViews this method creates.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 20, 0, 20);
		}
		tv.setText(phones.get(position).phonenumber);
		// The selected state and both colours are set for each cell, so a recycled cell drops an
		// old highlight.
		tv.setSelected(position == selection);
		tv.setBackgroundColor(position == selection ? 0xff3f9ae8 : 0xffeeeeee);
		tv.setTextColor(position == selection ? 0xffffffff : 0xff333333);
		return tv;
	}
}

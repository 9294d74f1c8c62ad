/*
 * Fills a grid of top-up menu cells from two parallel arrays: the cell at position i shows icon
 * resource images[i] and title titles[i].
 */
package com.evmenia.schoollife.paycost.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.schoollife.R;

/**
 * 充值菜单表格：第 i 格显示 images[i] 和 titles[i]。
 */
public class PayCostListAdapter extends BaseAdapter {
	private String[] titles;
	private int[] images;
	private Context context;

	public PayCostListAdapter(String[] titles, int[] images, Context context) {
		this.titles = titles;
		this.images = images;
		this.context = context;
	}

	@Override
	public int getCount() {
		// The count comes from titles alone, so images needs at least as many entries, or getView
		// throws ArrayIndexOutOfBoundsException.
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are recycled, so both the icon and the title are reset for each position.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.paycost_item_list, null);
		}
		((ImageView) convertView.findViewById(R.id.iv_icon)).setImageResource(images[position]);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(titles[position]);
		return convertView;
	}
}

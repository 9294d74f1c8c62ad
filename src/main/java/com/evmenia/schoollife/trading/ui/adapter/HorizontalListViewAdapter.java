/*
 * Feeds a strip of Hot tags, one cell per entry showing its dictDataName. A passed-in cell is
 * reused when there is one, and position doubles as the item ID.
 */
package com.evmenia.schoollife.trading.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.schoollife.R;
import com.evmenia.schoollife.trading.entity.Hot;

import java.util.List;

/**
 * 热门分类标签条：每个标签显示 dictDataName。
 */
public class HorizontalListViewAdapter extends BaseAdapter {

	private FragmentActivity context;
	private List<Hot> hots;

	public HorizontalListViewAdapter(FragmentActivity context, List<Hot> hots) {
		this.context = context;
		this.hots = hots;
	}

	@Override
	public int getCount() {
		return hots.size();
	}

	@Override
	public Hot getItem(int position) {
		return hots.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Under HorizontalListView, which always passes null as convertView, every call
			// inflates a new tag. The name is set on both paths, so a reused cell never shows an
			// earlier entry.
			convertView = View.inflate(context, R.layout.trading_hot_item, null);
		}
		((TextView) convertView.findViewById(R.id.hot_name)).setText(getItem(position).dictDataName);
		return convertView;
	}
}

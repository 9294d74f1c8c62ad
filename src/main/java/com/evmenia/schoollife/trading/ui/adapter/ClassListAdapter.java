/*
 * Feeds a grid of Classs entries, one cell per entry showing its dictDataName. A passed-in cell is
 * reused when there is one, and position doubles as the item ID.
 */
package com.evmenia.schoollife.trading.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.schoollife.R;
import com.evmenia.schoollife.trading.entity.Classs;

import java.util.List;

/**
 * 分类宫格：每格显示分类名 dictDataName。
 */
public class ClassListAdapter extends BaseAdapter {

	private FragmentActivity context;
	private List<Classs> classs;

	public ClassListAdapter(FragmentActivity context, List<Classs> classs) {
		this.context = context;
		this.classs = classs;
	}

	@Override
	public int getCount() {
		return classs.size();
	}

	@Override
	public Classs getItem(int position) {
		return classs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new cell is inflated only when there is none to reuse. The name is set on both
			// paths, so a reused cell never shows an earlier entry.
			convertView = View.inflate(context, R.layout.trading_class_item, null);
		}
		((TextView) convertView.findViewById(R.id.class_name)).setText(getItem(position).dictDataName);
		return convertView;
	}
}

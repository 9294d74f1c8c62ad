/*
 * Feeds a list widget one text row per saved search, reading the name field of each HistoryBean it
 * was given. The widget asks getCount first and then calls getView for each position below that
 * count, so the list is only read by position and never changed here.
 */
package com.evmenia.comprehensivesign.ui.adapter.student;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.comprehensivesign.R;
import com.evmenia.comprehensivesign.entity.student.HistoryBean;

import java.util.ArrayList;

/**
 * Rows of the search history dialog: the name of each saved search.
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private Activity context = null;
	private ArrayList<HistoryBean> listBean;

	public SearchHistoryAdapter(Activity context, ArrayList<HistoryBean> listBean) {
		this.context = context;
		this.listBean = listBean;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem and getView, which read the list without a
		// check, are never reached for it.
		return listBean == null ? 0 : listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Rows are recycled: a layout is inflated only when no old row is handed in, and the text
		// is set on every call so a reused row never keeps another search's name.
		if (view == null) {
			view = View.inflate(context, R.layout.comsign_layout_history_item, null);
		}
		((TextView) view.findViewById(R.id.info_text)).setText(listBean.get(position).name);
		return view;
	}
}

/*
 * Shows the question title of each CommonProblemBean in an item_commonproblem row, in list order.
 * Recycled rows are reused, but the title view is looked up again on every bind.
 */
package com.evmenia.userself.ui.adapter.feedback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.userself.R;
import com.evmenia.userself.ui.activity.feedback.bean.CommonProblemBean;

import java.util.List;

/**
 * Adapter for the common questions list; each row shows the question's title.
 */
public class CommonProblemAdapter extends BaseAdapter {
	/**
	 * Kept by reference; getCount and getView index it directly.
	 */
	private List<CommonProblemBean> list;
	private Activity context;

	public CommonProblemAdapter(Activity context, List<CommonProblemBean> list) {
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
		TextView title;
		if (convertView == null) {
			// Inflate only when there is no recycled row to reuse.
			convertView = View.inflate(context, R.layout.item_commonproblem, null);
		}
		// Looked up on every call because no holder is cached in the tag.
		title = (TextView) convertView.findViewById(R.id.tv_questTitle);
		title.setText(list.get(position).getQuestTitle());
		return convertView;
	}
}

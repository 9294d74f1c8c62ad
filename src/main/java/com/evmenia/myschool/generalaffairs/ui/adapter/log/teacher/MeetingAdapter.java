/*
 * Binds each map to the shared list-item layout: a drawable icon, title, time and head count.
 * item_text and item_state are never written, so they keep the layout's own values. Rows have no
 * click handling.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.log.teacher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.List;
import java.util.Map;

/**
 * Meetings or logs: each row shows "img" (a drawable id), "content", "time" and "num" (people).
 */
public class MeetingAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public MeetingAdapter(Context context, List<Map<String, Object>> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.generalaffairs_list_item, parent, false);
		}
		Map<String, Object> map = list.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.item_img);
		img.setVisibility(View.VISIBLE);
		// "img" must hold an Integer drawable id. A missing key or another type fails on the cast
		// or the unboxing.
		img.setImageResource((Integer) map.get("img"));
		((TextView) convertView.findViewById(R.id.item_title)).setText(String.valueOf(map.get("content")));
		((TextView) convertView.findViewById(R.id.item_time)).setText(String.valueOf(map.get("time")));
		((TextView) convertView.findViewById(R.id.item_count)).setText(map.get("num") + "人");
		return convertView;
	}
}

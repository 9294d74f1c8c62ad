/*
 * Binds message maps to generalaffairs_message_item rows. Each map's name, text and time values
 * become text through String.valueOf. The map's picture list goes to a new MyGridviewAdapter for
 * the row's grid.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.teacher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher.MyGridviewAdapter;

import java.util.List;
import java.util.Map;

/**
 * Messages left on a publicity: "name", "cotent", "time" and the pictures under "list" (maps with
 * "img"), shown in a grid.
 */
public class PublicityMessageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Each map needs the keys "name", "cotent" and "time", plus "list" holding a List of maps.
	 */
	private List<Map<String, Object>> list;

	public PublicityMessageAdapter(Context context, List<Map<String, Object>> list) {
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

	/**
	 * The cast of map.get("list") is unchecked. A value that is not a List throws
	 * ClassCastException here, and a List of another element type only fails later, inside the
	 * grid adapter.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.generalaffairs_message_item, parent, false);
		}
		// String.valueOf turns a missing key into the text "null", not an empty view. A new grid
		// adapter is built on each bind, so a recycled row's grid always shows the current
		// message's pictures.
		Map<String, Object> map = list.get(position);
		((TextView) convertView.findViewById(R.id.item_name)).setText(String.valueOf(map.get("name")));
		((TextView) convertView.findViewById(R.id.item_text)).setText(String.valueOf(map.get("cotent")));
		((TextView) convertView.findViewById(R.id.item_time)).setText(String.valueOf(map.get("time")));
		((GridView) convertView.findViewById(R.id.item_grid))
				.setAdapter(new MyGridviewAdapter(context, (List<Map<String, Object>>) map.get("list")));
		return convertView;
	}
}

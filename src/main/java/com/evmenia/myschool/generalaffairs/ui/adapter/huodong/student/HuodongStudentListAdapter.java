/*
 * Binds each map to the shared list-item layout and makes the whole row open the student detail
 * screen. Besides the image, title, text, time and count, each row sets a state label. The label
 * reads 已报名 only when "type" equals the string "1"; otherwise it is set to empty, so a recycled
 * row never keeps an old label.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.huodong.student;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.activity.huodong.student.HuodongStudentDetailActivity;

import java.util.List;
import java.util.Map;

/**
 * The student's activities: each row shows "img", "content", "address", "time", "number" and, for
 * "type" "1" (signed up), 已报名; a tap opens the detail with the row's "type".
 */
public class HuodongStudentListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * These are the caller's maps. Rows read the keys "img", "content", "address", "time",
	 * "number" and "type".
	 */
	private List<Map<String, Object>> list;

	public HuodongStudentListAdapter(Context context, List<Map<String, Object>> list) {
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
		final Map<String, Object> map = list.get(position);
		ImageView img = (ImageView) convertView.findViewById(R.id.item_img);
		img.setVisibility(View.VISIBLE);
		// "img" must hold an Integer drawable id. A missing key or another type fails here, on the
		// cast or the unboxing.
		img.setImageResource((Integer) map.get("img"));
		((TextView) convertView.findViewById(R.id.item_title)).setText(String.valueOf(map.get("content")));
		((TextView) convertView.findViewById(R.id.item_text)).setText(String.valueOf(map.get("address")));
		((TextView) convertView.findViewById(R.id.item_time)).setText(String.valueOf(map.get("time")));
		((TextView) convertView.findViewById(R.id.item_count)).setText(map.get("number") + "人报名");
		((TextView) convertView.findViewById(R.id.item_state)).setText("1".equals(map.get("type")) ? "已报名" : "");
		// A new listener is set on every bind and replaces the one from the row's previous
		// position, so a tap always uses the map shown now.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HuodongStudentDetailActivity.class);
				// String.valueOf makes a missing type arrive as the text "null" rather than as an
				// absent extra.
				intent.putExtra("type", String.valueOf(map.get("type")));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}

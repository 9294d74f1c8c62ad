/*
 * Binds each notice map to the shared list-item layout and adds a tap only when
 * CommonTool.isTeacher() is true. The read and unread counts go into the count and state views
 * through String.valueOf, so any value type shows as text. A missing key shows as "null".
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.notice.teacher;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.ui.activity.notice.teacher.ReadListActivity;

import java.util.List;
import java.util.Map;

/**
 * Notices: each row shows "text_title", "text_time", "text_context" and the read and unread counts
 * "text_yes" and "text_no"; a teacher's tap opens who has read it (ReadListActivity).
 */
public class NoticeListAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public NoticeListAdapter(Context context, List<Map<String, Object>> list) {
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
		// The body goes into item_text and the time into item_time. The layout's image view is not
		// touched.
		Map<String, Object> map = list.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(String.valueOf(map.get("text_title")));
		((TextView) convertView.findViewById(R.id.item_text)).setText(String.valueOf(map.get("text_context")));
		((TextView) convertView.findViewById(R.id.item_time)).setText(String.valueOf(map.get("text_time")));
		((TextView) convertView.findViewById(R.id.item_count)).setText(String.valueOf(map.get("text_yes")));
		((TextView) convertView.findViewById(R.id.item_state)).setText(String.valueOf(map.get("text_no")));
		// This check runs on every bind. When it is false, no else branch clears a listener that a
		// recycled row already has.
		if (CommonTool.isTeacher()) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// No extras are put, so ReadListActivity starts the same way whichever notice
					// is tapped.
					context.startActivity(new Intent(context, ReadListActivity.class));
				}
			});
		}
		return convertView;
	}
}

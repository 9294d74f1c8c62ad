/*
 * Binds each map to the in-leave row layout by casting six values to String. The view item_type is
 * filled from the key "deductPoint", so that key is what the caller must set for the type column.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;

import java.util.List;
import java.util.Map;

/**
 * Students on leave now: name, class, leave type, time, phone and emergency contact.
 */
public class InFalseAdapter extends BaseAdapter {

	private Context context;
	/**
	 * These are the caller's maps. They must use the keys "text_name", "text_class",
	 * "deductPoint", "time", "phone" and "phone_lianxiren".
	 */
	private List<Map<String, Object>> listItem;

	public InFalseAdapter(Context context, List<Map<String, Object>> listItem) {
		this.context = context;
		this.listItem = listItem;
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Object getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.leave_adapter_teacher_infalse, parent, false);
		}
		// Each value is cast to String, so a non-String value under any of these keys throws
		// ClassCastException. A missing key gives null, which TextView shows as empty.
		final Map<String, Object> im = listItem.get(position);
		((TextView) convertView.findViewById(R.id.item_name)).setText((String)im.get("text_name"));
		((TextView) convertView.findViewById(R.id.item_class)).setText((String)im.get("text_class"));
		((TextView) convertView.findViewById(R.id.item_type)).setText((String)im.get("deductPoint"));
		((TextView) convertView.findViewById(R.id.item_time)).setText((String)im.get("time"));
		((TextView) convertView.findViewById(R.id.item_phone)).setText((String)im.get("phone"));
		((TextView) convertView.findViewById(R.id.item_contact)).setText((String)im.get("phone_lianxiren"));

		return convertView;
	}
}

/*
 * Turns each Item into one row of the student-record layout, with the same layout and the same six
 * fields as ZaixiaoStudentAdapter. A change to that layout affects both lists.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;

import java.util.List;

/**
 * One student's leave records as the teacher sees them.
 */
public class LeaveAdapter extends BaseAdapter {

	private Context context;
	private List<Item> listItem;

	public LeaveAdapter(Context context, List<Item> listItem) {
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
		// The row is inflated only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.leave_adapter_student_record, parent, false);
		}
		// Every text view is rewritten on each bind, so a recycled row keeps nothing from its
		// previous Item.
		final Item im = listItem.get(position);
		((TextView) convertView.findViewById(R.id.item_name)).setText(im.name);
		((TextView) convertView.findViewById(R.id.item_type)).setText(im.leaveTypeStr);
		((TextView) convertView.findViewById(R.id.item_time)).setText(im.time);
		((TextView) convertView.findViewById(R.id.item_duration)).setText(im.leaveAllDay);
		((TextView) convertView.findViewById(R.id.item_deduct)).setText(im.deductPoint);
		((TextView) convertView.findViewById(R.id.item_state)).setText(im.leaveStateStr);

		return convertView;
	}
}

/*
 * Turns a list of leave Item records into list rows, each showing the item's clname and eight more
 * Item fields in nine text views. Rows are inflated from one layout and reused, with the Holder
 * kept in the view's tag, so the view lookups run only when a row is first inflated. Item ids are
 * just positions, so hasStableIds returns false.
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

public class HistoryAdapter extends BaseAdapter {

	private Context context;
	private List<Item> listItem;

	public HistoryAdapter(Context context, List<Item> listItem) {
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
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A null convertView means no row is free for reuse, and only then are the views inflated
		// and looked up.
		if (null == convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.leave_adapter_teacher_history, null);
			holder.name_class = (TextView) convertView.findViewById(R.id.name_class);
			holder.qjzs = (TextView) convertView.findViewById(R.id.qjzs);
			holder.zxqj = (TextView) convertView.findViewById(R.id.zxqj);
			holder.lxqj = (TextView) convertView.findViewById(R.id.lxqj);
			holder.asxj = (TextView) convertView.findViewById(R.id.asxj);
			holder.bj = (TextView) convertView.findViewById(R.id.bj);
			holder.sj = (TextView) convertView.findViewById(R.id.sj);
			holder.qtqj = (TextView) convertView.findViewById(R.id.qtqj);
			holder.gj = (TextView) convertView.findViewById(R.id.gj);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Every text view is set on each bind, so a reused row keeps none of the previous item's
		// values.
		Item im = listItem.get(position);
		holder.name_class.setText(im.clname);
		holder.qjzs.setText(im.leaveAllDay);
		holder.zxqj.setText(im.inSchool);
		holder.lxqj.setText(im.outSchool);
		holder.asxj.setText(im.falseSalesOnTime);
		holder.bj.setText(im.sickLeave);
		holder.sj.setText(im.thingLeave);
		holder.qtqj.setText(im.otherLeave);
		holder.gj.setText(im.publicLeave);
		
		return convertView;
	}

	/**
	 * Holds the row's text views so getView can reach them without searching the view tree again.
	 */
	public class Holder {
		TextView name_class;
		TextView qjzs;
		TextView zxqj;
		TextView lxqj;
		TextView asxj;
		TextView bj;
		TextView sj;
		TextView qtqj;
		TextView gj;
	}

}

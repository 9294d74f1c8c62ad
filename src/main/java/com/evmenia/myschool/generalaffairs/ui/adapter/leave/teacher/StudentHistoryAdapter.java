package com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;
import com.evmenia.myschool.generalaffairs.ui.activity.leave.teacher.RecordActivity;

import java.util.List;

public class StudentHistoryAdapter extends BaseAdapter {

	private Context context;
	private List<Item> listItem;
	/**
	 * Position of the row whose zhankai panel is expanded, or -1 for none. The
	 * field is public, so the owner can reset it.
	 */
	public int clickPosition = -1;

	public StudentHistoryAdapter(Context context, List<Item> listItem) {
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
		if (null == convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.leave_adapter_teacher_studenthistory, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.qjzs = (TextView) convertView.findViewById(R.id.qjzs);
			holder.zxqj = (TextView) convertView.findViewById(R.id.zxqj);
			holder.lxqj = (TextView) convertView.findViewById(R.id.lxqj);
			holder.asxj = (TextView) convertView.findViewById(R.id.asxj);
			holder.bj = (TextView) convertView.findViewById(R.id.bj);
			holder.sj = (TextView) convertView.findViewById(R.id.sj);
			holder.qtqj = (TextView) convertView.findViewById(R.id.qtqj);
			holder.gj = (TextView) convertView.findViewById(R.id.gj);
			holder.zhankai = (LinearLayout) convertView.findViewById(R.id.zhankai);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Declared final so the layout2 click listener can capture this row's item.
		final Item im = listItem.get(position);
		holder.name.setText(im.name);
		holder.qjzs.setText(im.leaveAllDay);
		holder.zxqj.setText(im.inSchool);
		holder.lxqj.setText(im.outSchool);
		holder.asxj.setText(im.falseSalesOnTime);
		holder.bj.setText(im.sickLeave);
		holder.sj.setText(im.thingLeave);
		holder.qtqj.setText(im.otherLeave);
		holder.gj.setText(im.publicLeave);
		// The row at clickPosition is shown expanded. Every other row is forced collapsed, so at
		// most one row is expanded at a time.
		if (clickPosition == position) {
			holder.layout.setSelected(true);
			holder.zhankai.setVisibility(View.VISIBLE);
		} else {
			holder.zhankai.setVisibility(View.GONE);
			holder.layout.setSelected(false);

		}

		// The listener is set again on every bind, so the captured position always matches the row
		// being shown. A click expands this row, or collapses it if it was already expanded.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickPosition = clickPosition == position ? -1 : position;
				notifyDataSetChanged();
			}
		});
		holder.layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens RecordActivity for this item, passing its id and its leaveState under the
				// key "dateFlag".
				Intent intent = new Intent(context, RecordActivity.class);
				intent.putExtra("id", im.id);
				intent.putExtra("dateFlag", im.leaveState);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public class Holder {
		TextView name;
		TextView qjzs;
		TextView zxqj;
		TextView lxqj;
		TextView asxj;
		TextView bj;
		TextView sj;
		TextView qtqj;
		TextView gj;
		LinearLayout zhankai;
		LinearLayout layout;
		LinearLayout layout2;
	}

}

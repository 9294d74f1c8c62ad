package com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.leave.Item;

import java.util.List;

/**
 * Returns (销假) waiting for approval; each row's box ticks it (Item.isCheck) for the batch decision.
 */
public class PinFalseAdapter extends BaseAdapter {

	private Context context;
	private List<Item> listItem;

	public PinFalseAdapter(Context context, List<Item> listItem) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.leave_adapter_teacher_batch, parent, false);
		}
		final Item im = listItem.get(position);
		((TextView) convertView.findViewById(R.id.item_name)).setText(im.name);
		((TextView) convertView.findViewById(R.id.item_class)).setText(im.mClass);
		((TextView) convertView.findViewById(R.id.item_type)).setText(im.type);
		((TextView) convertView.findViewById(R.id.item_time)).setText(im.time);
		((TextView) convertView.findViewById(R.id.item_state)).setText(im.leaveStateStr);
		((TextView) convertView.findViewById(R.id.item_phone)).setText(im.phone);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.item_check);
		check.setOnCheckedChangeListener(null);
		check.setChecked(im.isCheck);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				im.isCheck = isChecked;
			}
		});
		return convertView;
	}
}

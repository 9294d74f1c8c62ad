/*
 * Binds vote candidates to generalaffairs_person_item rows and keeps each row's checkbox in step
 * with its Item's isCheck flag. A tick is written straight into the Item, so the list itself
 * records which candidates are chosen. The choose value decides whether the checkbox takes taps
 * itself.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.scholarship.student;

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
 * The candidates of a vote: name, votes and a tick for Item.isCheck. With choose "0" (single
 * choice) the list's row tap sets the tick; otherwise each tick toggles its own candidate.
 */
public class VotingListStudentAdapter extends BaseAdapter {

	private Context context;
	private List<Item> list;
	/**
	 * This is only ever compared with "0". Any other value, null included, leaves every checkbox
	 * clickable.
	 */
	private String choose;

	public VotingListStudentAdapter(Context context, List<Item> list, String choose) {
		this.context = context;
		this.list = list;
		this.choose = choose;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.generalaffairs_person_item, parent, false);
		}
		final Item im = list.get(position);
		((TextView) convertView.findViewById(R.id.item_name)).setText(im.name);
		((TextView) convertView.findViewById(R.id.item_count)).setText(im.text_number);
		// The checkbox is made visible on every bind, so each candidate row shows it whatever the
		// layout's default is.
		CheckBox check = (CheckBox) convertView.findViewById(R.id.item_check);
		check.setVisibility(View.VISIBLE);
		// The listener is cleared before setChecked. Without this, restoring a recycled row's tick
		// would fire the old listener and overwrite the isCheck of the Item that row showed
		// before.
		check.setOnCheckedChangeListener(null);
		check.setChecked(im.isCheck);
		// With choose "0" the checkbox ignores direct taps. Its tick then only changes when
		// isCheck is changed elsewhere and the row is bound again.
		check.setClickable(!"0".equals(choose));
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				// im is final and captured on each bind, so a tick always updates the Item the row
				// shows now.
				im.isCheck = checked;
			}
		});
		return convertView;
	}
}

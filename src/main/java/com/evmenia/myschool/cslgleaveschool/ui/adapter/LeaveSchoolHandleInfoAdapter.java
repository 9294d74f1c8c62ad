/*
 * Lists HandleInfo entries, showing each entry's hjpzbt and statusName. Tapping an entry's remark
 * view opens LeaveSchoolShowItemActivity with that entry's four detail fields. Rows are recycled,
 * and a ViewHolder kept in each row's tag saves repeating the view lookups.
 */
package com.evmenia.myschool.cslgleaveschool.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgleaveschool.entity.HandleInfo;
import com.evmenia.myschool.cslgleaveschool.ui.activity.LeaveSchoolShowItemActivity;

import java.util.List;

public class LeaveSchoolHandleInfoAdapter extends BaseAdapter {
	private List<HandleInfo> list;
	private Context con;

	public LeaveSchoolHandleInfoAdapter(Context con, List<HandleInfo> li) {
		this.con = con;
		this.list = li;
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
		// The position doubles as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a fresh row is inflated and looked up; a recycled row gets its holder back from the
		// tag set here.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(con,
					R.layout.item_handle_info_leaveshcool, null);
			holder.workId = (TextView) convertView.findViewById(R.id.tv_workId);
			holder.handleName = (TextView) convertView
					.findViewById(R.id.tv_handleName);
			holder.remark = (TextView) convertView
					.findViewById(R.id.tv_remark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The view named workId shows hjpzbt, the same value the detail screen shows as its name.
		holder.workId.setText(list.get(position).hjpzbt);
		holder.handleName.setText(list.get(position).statusName);
		// A new listener is set on every bind and replaces the one from the row's previous
		// position. It reads the list at click time.
		holder.remark.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

					// These extra keys must match the ones read in
					// LeaveSchoolShowItemActivity.onCreate.
					Intent intent = new Intent(con, LeaveSchoolShowItemActivity.class);
					intent.putExtra("wxblxsBefore", list.get(position).wxblxsBefore);
					intent.putExtra("bldd", list.get(position).bldd);
					intent.putExtra("bz", list.get(position).bz);
					intent.putExtra("hjpzbt", list.get(position).hjpzbt);
					con.startActivity(intent);
			
			}
		});
		return convertView;
	}

	public class ViewHolder {
		TextView workId;
		TextView handleName;
		TextView remark;
	}
}

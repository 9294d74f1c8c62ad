/*
 * Lists HandleInfo entries in a ListView, one row per entry showing work id, handler name, status
 * and remark. getView does not use a view holder. It inflates a fresh item_handle_info_leaveshcool
 * row on every call and looks its four TextViews up each time.
 */
package com.evmenia.myschool.leaveschool.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.leaveschool.entity.HandleInfo;

import java.util.List;

public class LeaveSchoolHandleInfoAdapter extends BaseAdapter {

	private Context con;
	private List<HandleInfo> list;

	public LeaveSchoolHandleInfoAdapter(List<HandleInfo> li, Context context) {
		con = context;
		list = li;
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
		// Position serves as the id, so ids follow positions rather than entries.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HandleInfo mHandleInfo = list.get(position);
		// The passed-in convertView is overwritten, so a recycled row is never reused and each
		// call inflates anew.
		convertView = View
				.inflate(con, R.layout.item_handle_info_leaveshcool, null);
		TextView workId = (TextView) convertView.findViewById(R.id.tv_workId);
		TextView handleName = (TextView) convertView
				.findViewById(R.id.tv_handleName);
		TextView handleStatus = (TextView) convertView
				.findViewById(R.id.tv_handleStatus);
		TextView remark = (TextView) convertView.findViewById(R.id.tv_remark);
		// For a null entry the freshly inflated row is returned with no text set by this code.
		if (mHandleInfo != null) {
			workId.setText(mHandleInfo.workId);
			handleName.setText(mHandleInfo.handleName);
			handleStatus.setText(mHandleInfo.handleStatus);
			remark.setText(mHandleInfo.remark);
		}

		return convertView;
	}

}

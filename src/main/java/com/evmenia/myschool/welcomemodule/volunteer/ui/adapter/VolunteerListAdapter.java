/*
 * Binds StudentModel entries to two-line rows of the item_welcomemodule_select layout. The name
 * line shows getStudentName and the info line shows getStudentId.
 */
package com.evmenia.myschool.welcomemodule.volunteer.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.volunteer.entity.StudentModel;
import java.util.List;

/**
 * The volunteer's students: name and student id.
 */
public class VolunteerListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's list, kept by reference; a change shows after notifyDataSetChanged.
	 */
	private List<StudentModel> mList;

	public VolunteerListAdapter(Activity context, List<StudentModel> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_welcomemodule_select, null);
		}
		// Both lines are written on every bind because the row view may be recycled from another
		// student.
		StudentModel item = mList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.getStudentName());
		((TextView) convertView.findViewById(R.id.info)).setText(item.getStudentId());

		return convertView;
	}
}

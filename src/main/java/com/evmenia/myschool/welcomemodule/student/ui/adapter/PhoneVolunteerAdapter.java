/*
 * Binds PhoneVolunteerBean entries to item_phone_volunteer rows, writing volunteerName and
 * volunteerPhone into two text views. Its constructor accepts any Context, where the other
 * adapters in this package ask for an Activity.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.PhoneVolunteerBean;
import java.util.List;

/**
 * The volunteers who hand out phone cards, with their phone numbers.
 */
public class PhoneVolunteerAdapter extends BaseAdapter {
	private Context mContext;
	private List<PhoneVolunteerBean> mList;

	/**
	 * The context is used only to inflate rows, so any Context that can inflate the layout works.
	 */
	public PhoneVolunteerAdapter(Context context, List<PhoneVolunteerBean> list) {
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
		// A recycled view already holds both text views, so only a new row needs inflating; both
		// fields are still rewritten each time.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_phone_volunteer, null);
		}
		PhoneVolunteerBean item = mList.get(position);
		((TextView) convertView.findViewById(R.id.volunteer_name)).setText(item.volunteerName);
		((TextView) convertView.findViewById(R.id.volunteer_phone)).setText(item.volunteerPhone);

		return convertView;
	}
}

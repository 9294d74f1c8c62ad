/*
 * Binds BuildModel.DormirtoryListBean rooms to two-line rows: the room name comes from
 * getDormirtoryName and the free-bed value from getFreeBed. The adapter keeps no selection index
 * of its own.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.BuildModel;
import java.util.List;

/**
 * The rooms on a floor with their free beds; a tapped room shows selected.
 */
public class RoomItemAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference; the caller updates it and calls notifyDataSetChanged to refresh the
	 * rooms.
	 */
	private List<BuildModel.DormirtoryListBean> mList;

	public RoomItemAdapter(Activity context, List<BuildModel.DormirtoryListBean> list) {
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
		// Both text views are written on every bind, so a recycled row never shows another room's
		// data.
		BuildModel.DormirtoryListBean item = mList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.getDormirtoryName());
		((TextView) convertView.findViewById(R.id.info)).setText(item.getFreeBed());

		return convertView;
	}
}

/*
 * Turns a list of PayModel fees into rows of the item_welcomemodule_select layout, one row per
 * fee. The name line shows OBJECTNAME, and the info line shows ISPAY, the yuan sign and a paid or
 * unpaid label.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.PayModel;
import java.util.List;

/**
 * A student's fees with their amounts and whether each is paid (PAYSTATUS "3").
 */
public class PayAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's list itself, not a copy, so changes to it show after notifyDataSetChanged.
	 */
	private List<PayModel> mList;

	public PayAdapter(Activity context, List<PayModel> list) {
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
		// Only the exact PAYSTATUS "3" reads as paid; null or any other value, such as "1", reads
		// as unpaid.
		PayModel item = mList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.OBJECTNAME);
		((TextView) convertView.findViewById(R.id.info)).setText(item.ISPAY + "元  " + ("3".equals(item.PAYSTATUS) ? "已缴" : "未缴"));

		return convertView;
	}
}

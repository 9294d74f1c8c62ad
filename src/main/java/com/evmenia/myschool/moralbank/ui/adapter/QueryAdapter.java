/*
 * Lists morality bank records as rows showing category, signed points, class name and time. Row
 * views are looked up once per inflation and kept in a ViewHolder stored as the view's tag.
 */
package com.evmenia.myschool.moralbank.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.TbMoralityBanks;

import java.util.ArrayList;

/**
 * One row per points record: category, points, class and time.
 */
public class QueryAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<TbMoralityBanks> data;

	/**
	 * The list is kept by reference, and getCount and getView read from it directly.
	 */
	public QueryAdapter(Context context, ArrayList<TbMoralityBanks> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder exists only for a newly inflated row, so any recycled row already has one in
		// its tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_query_item, null);
			holder = new ViewHolder();
			holder.cateType = (TextView) convertView.findViewById(R.id.query_catetype);
			holder.bankMoney = (TextView) convertView.findViewById(R.id.query_bankmoney);
			holder.className = (TextView) convertView.findViewById(R.id.query_classname);
			holder.addTime = (TextView) convertView.findViewById(R.id.query_addtime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TbMoralityBanks bank = data.get(position);
		// In the next line, status "1" with bankMoney "5" shows "-5". Any other status, null
		// included, shows "+5", because equals is called on the constant.
		holder.cateType.setText(bank.cateType);
		// bankStatus "1" is a deduction.
		holder.bankMoney.setText(("1".equals(bank.bankStatus) ? "-" : "+") + bank.bankMoney);
		holder.className.setText(bank.className);
		holder.addTime.setText(bank.addTime);
		return convertView;
	}

	/**
	 * Holds the four text views that each bind fills, so a recycled row needs no lookups.
	 */
	private class ViewHolder {
		public TextView cateType;
		public TextView bankMoney;
		public TextView className;
		public TextView addTime;
	}
}

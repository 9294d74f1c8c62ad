/*
 * Shows one row per CardConsumeInfo with its date, a type label and the amount. getView inflates a
 * row only when the list hands in no old one, looks up its three TextViews once and keeps them in
 * a ViewHolder stored as the row's tag. Later calls read the holder back from the tag instead of
 * searching the views again.
 */
package com.evmenia.myschool.campuscard.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.campuscard.entity.CardConsumeInfo;

import java.util.ArrayList;

/**
 * 一卡通/补助账户当天消费列表：每行显示交易时间、交易类型和金额。
 */
public class CardConsumeAdapter extends BaseAdapter {

	private Activity context;
	private ArrayList<CardConsumeInfo> data;

	public CardConsumeAdapter(Activity context, ArrayList<CardConsumeInfo> data) {
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of failing. A non-null
		// list is kept by reference, so later changes to it show after notifyDataSetChanged.
		this.data = data == null ? new ArrayList<CardConsumeInfo>() : data;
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
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_card_consume, null);
			holder = new ViewHolder();
			holder.tvLogicDate = (TextView) convertView.findViewById(R.id.tv_logic_date);
			holder.tvTrancode = (TextView) convertView.findViewById(R.id.tv_trancode);
			holder.tvTranamt = (TextView) convertView.findViewById(R.id.tv_tranamt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CardConsumeInfo info = data.get(position);
		holder.tvLogicDate.setText(info.logicDate);
		// 交易码：交费为1，消费为2
		holder.tvTrancode.setText("1".equals(info.trancode) ? "交费" : "2".equals(info.trancode) ? "消费" : "");
		holder.tvTranamt.setText(info.tranamt);
		return convertView;
	}

	private class ViewHolder {
		TextView tvLogicDate, tvTrancode, tvTranamt;
	}
}

/*
 * Shows ItemSkuInfoList price options as rows of skuName, uiSkuPrice with the yuan sign in front,
 * and a RadioButton that mirrors isChoice. The adapter never changes isChoice itself; the caller
 * flips the flags and refreshes.
 */
package com.evmenia.schoollife.driverschool.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evmenia.common.entity.pay.ItemSkuInfoList;
import com.evmenia.schoollife.R;

import java.util.ArrayList;

/**
 * 报考价格列表：每行显示 skuName 和 uiSkuPrice，isChoice 为 true 的一行打勾。
 */
public class PayListAdapter extends BaseAdapter {
	private Activity context;
	private ArrayList<ItemSkuInfoList> list;

	public PayListAdapter(Activity context, ArrayList<ItemSkuInfoList> list) {
		this.context = context;
		this.list = list;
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
			convertView = View.inflate(context, R.layout.item_driverschool_pay, null);
		}
		// The price text is "￥" plus uiSkuPrice, so a uiSkuPrice of 99 shows as ￥99.
		ItemSkuInfoList item = list.get(position);
		((TextView) convertView.findViewById(R.id.skuNameTv)).setText(item.skuName);
		((TextView) convertView.findViewById(R.id.skuPriceTv)).setText("￥" + item.uiSkuPrice);
		((RadioButton) convertView.findViewById(R.id.choiceRb)).setChecked(item.isChoice);
		return convertView;
	}
}

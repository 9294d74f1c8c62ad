/*
 * Backs a grid of recharge amounts from a list of ItemSkuInfoList, one cell per entry showing its
 * skuName. setSeclection stores one position and refreshes. getView then paints that cell red with
 * white text and every other cell grey with dark text.
 */
package com.evmenia.schoollife.paycost.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.entity.pay.ItemSkuInfoList;
import com.evmenia.schoollife.R;

import java.util.ArrayList;

/**
 * 充值金额表格：每格显示一个面额，setSeclection 选中的一格高亮。
 */
public class PayTopGridviewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ItemSkuInfoList> list;
	/**
	 * -1 matches no position, so nothing is highlighted until setSeclection is called.
	 */
	private int selection = -1;

	public PayTopGridviewAdapter(Context context, ArrayList<ItemSkuInfoList> list) {
		this.context = context;
		this.list = list;
	}

	public void setSeclection(int position) {
		selection = position;
		// Rebinds the visible cells, so the old highlight clears and the new one shows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ItemSkuInfoList getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.paycost_item_top, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_sku);
		tv.setText(list.get(position).skuName);
		// Every cell sets its selected state, background and text colour on each bind, so a reused
		// cell that was highlighted is reset.
		tv.setSelected(position == selection);
		tv.setBackgroundColor(position == selection ? 0xffff4342 : 0xffeeeeee);
		tv.setTextColor(position == selection ? 0xffffffff : 0xff333333);
		return convertView;
	}
}

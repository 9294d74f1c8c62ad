/*
 * Binds PayDetailsEntity records to paycost_item_details rows showing order id, order time, type,
 * phone number, price and state. Each value passes through StringTool.getNotNullStr before
 * display; the order id gets a label in front and the price a yuan sign after it.
 */
package com.evmenia.schoollife.paycost.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.paycost.entity.PayDetailsEntity;

import java.util.ArrayList;

/**
 * 充值记录：订单号、时间、类别、号码、金额和交易状态。
 */
public class PayDetailsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list, read by position; refresh with notifyDataSetChanged after changing it.
	 */
	private ArrayList<PayDetailsEntity> list;

	public PayDetailsAdapter(Context context, ArrayList<PayDetailsEntity> list) {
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
			convertView = View.inflate(context, R.layout.paycost_item_details, null);
		}
		// All six text views are rewritten on each bind so a recycled row carries nothing from a
		// previous order; for example, an orderPrice of 50 shows as 50元.
		PayDetailsEntity item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_order_id)).setText("订单号:" + StringTool.getNotNullStr(item.orderId));
		((TextView) convertView.findViewById(R.id.tv_order_time)).setText(StringTool.getNotNullStr(item.orderTime));
		((TextView) convertView.findViewById(R.id.tv_type)).setText(StringTool.getNotNullStr(item.typeDesc));
		((TextView) convertView.findViewById(R.id.tv_phone)).setText(StringTool.getNotNullStr(item.phoneNumber));
		((TextView) convertView.findViewById(R.id.tv_price)).setText(StringTool.getNotNullStr(item.orderPrice) + "元");
		((TextView) convertView.findViewById(R.id.tv_state)).setText(StringTool.getNotNullStr(item.gamesState));
		return convertView;
	}
}

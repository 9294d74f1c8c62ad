/*
 * Binds each Order to a listitem_order row showing the order number, payment state, shop image and
 * name, the pay and discount amounts, and the actual amount, computed as payPrice minus
 * discountPrice. Row views are reused through a ViewHolder stored as the view's tag, so every
 * field is set again on each bind.
 */
package com.evmenia.userself.ui.adapter.myorder;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.myorder.Order;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyOrderListAdapter extends BaseAdapter {

	/**
	 * Must be an Activity, because getView casts it to get the layout inflater.
	 */
	private Context context;
	private ArrayList<Order> list;

	public MyOrderListAdapter(Context context, ArrayList<Order> list) {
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
		ViewHolder holder;

		if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater()
					.inflate(R.layout.listitem_order, null);
			holder = new ViewHolder();
			holder.orderNumText = (TextView) convertView
					.findViewById(R.id.order_num_text);
			holder.orderStateText = (TextView) convertView
					.findViewById(R.id.orser_state_text);
			holder.businessText = (TextView) convertView
					.findViewById(R.id.business_text);
			holder.totalAmountText = (TextView) convertView
					.findViewById(R.id.money_text);
			holder.discontAmountText = (TextView) convertView
					.findViewById(R.id.discount_text);
			holder.actualAmountText = (TextView) convertView
					.findViewById(R.id.actual_text);
			holder.businessImg = (SimpleDraweeView) convertView
					.findViewById(R.id.order_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Order bean = list.get(position);
		// For a null entry nothing is bound, and the row is returned as it was inflated or
		// recycled.
		if (bean != null) {

			holder.orderNumText.setText("订单号：" + bean.orderId);

			// payStatus "0", "1" and "2" map to unpaid, paying and paid. Any other value clears
			// the text.
			if ("0".equals(bean.payStatus)) {
				holder.orderStateText.setText("未支付");
			} else if ("1".equals(bean.payStatus)) {
				holder.orderStateText.setText("支付中");
			} else if ("2".equals(bean.payStatus)) {
				holder.orderStateText.setText("已支付");
			} else {
				holder.orderStateText.setText("");
			}

			// Clearing the image when the URL is empty keeps a recycled row from showing the
			// previous order's picture.
			if (StringTool.isNotNull(bean.typeDescUrl)) {
				holder.businessImg.setImageURI(Uri.parse(bean.typeDescUrl));
			} else {
				holder.businessImg.setImageURI((Uri) null);
			}
			holder.businessText.setText("商家：" + bean.shopName);
			holder.totalAmountText.setText("金额：" + bean.payPrice);
			holder.discontAmountText.setText("已优惠" + bean.discountPrice + "元");
			
			// The pattern ".00" forces two decimals and sets no minimum integer digit. So 12.5
			// minus 2.5 gives "10.00", while 0.75 minus 0.25 gives ".50".
			DecimalFormat df = new DecimalFormat(".00");
            String str=df.format(bean.payPrice-bean.discountPrice);
			holder.actualAmountText.setText("实付金额：" + str);
		}
		return convertView;

	}

	/**
	 * Caches the row's subviews so that binding a recycled row needs no lookups.
	 */
	private class ViewHolder {
		public TextView orderNumText;
		public TextView orderStateText;
		public TextView businessText;
		public TextView totalAmountText;
		public TextView discontAmountText;
		public TextView actualAmountText;
		public SimpleDraweeView businessImg;
	}
}

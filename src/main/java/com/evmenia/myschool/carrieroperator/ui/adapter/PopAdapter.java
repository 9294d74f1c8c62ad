/*
 * Lists ProductModel items in the platform's one-line row layout, with name and price joined in
 * one string. getItem returns the ProductModel itself, so callers need no cast.
 */
package com.evmenia.myschool.carrieroperator.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.carrieroperator.entity.ProductModel;

import java.util.ArrayList;

/**
 * 兑换套餐下拉列表：每行显示套餐名与所需金币。
 */
public class PopAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<ProductModel> products;

	public PopAdapter(Activity activity, ArrayList<ProductModel> products) {
		this.activity = activity;
		this.products = products;
	}

	@Override
	public int getCount() {
		// The list must not be null, as its size is read directly.
		return products.size();
	}

	@Override
	public ProductModel getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(activity, android.R.layout.simple_list_item_1, null);
		}
		// For example, name "1G" with price "10" shows as 1G（10金币）. The text is set on every call,
		// so recycled rows are refreshed.
		ProductModel product = products.get(position);
		((TextView) convertView.findViewById(android.R.id.text1))
				.setText(product.productName + "（" + product.productPrice + "金币）");
		return convertView;
	}
}

/*
 * Feeds a product spinner with one row per ProductInfo, showing its name and its price in yuan. A
 * passed-in row is reused when there is one, and position doubles as the item ID.
 */
package com.evmenia.schoollife.water.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.schoollife.R;
import com.evmenia.schoollife.water.entity.ProductInfo;

import java.util.List;

/**
 * Spinner adapter for water products: each row shows prodName and its price (prodPrice is in
 * fen), in the same row layout as AreaSpinnerAdapter.
 */
public class WaterProductAdapter extends BaseAdapter {

	private FragmentActivity context;

	private List<ProductInfo> productInfoList;

	public WaterProductAdapter(FragmentActivity context, List<ProductInfo> productInfoList) {
		this.context = context;
		this.productInfoList = productInfoList;
	}

	@Override
	public int getCount() {
		return productInfoList.size();
	}

	@Override
	public ProductInfo getItem(int position) {
		return productInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_water_area, null);
		}
		// Dividing by 100.0 yields a double, so a prodPrice of 350 shows as 3.5元 and 300 as 3.0元.
		// The text is set on every bind, so a reused row shows the current product.
		ProductInfo productInfo = getItem(position);
		((TextView) convertView.findViewById(R.id.area_item_tv))
				.setText(productInfo.prodName + " " + productInfo.prodPrice / 100.0 + "元");
		return convertView;
	}
}

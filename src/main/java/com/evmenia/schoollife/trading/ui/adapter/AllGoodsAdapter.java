/*
 * Lists Goodslist items by handing each one's picture URL, title, price and send time to the
 * shared row binder in NewsListAdapter, which inflates or reuses the row. Positions double as item
 * IDs.
 */
package com.evmenia.schoollife.trading.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmenia.schoollife.trading.entity.Goodslist;

import java.util.List;

/**
 * 分类/搜索结果的商品列表，行与 NewsListAdapter 相同。getItem 返回 Goodslist，调用方直接强转。
 */
public class AllGoodsAdapter extends BaseAdapter {

	private Activity context;
	private List<Goodslist> goodslists;

	public AllGoodsAdapter(Activity context, List<Goodslist> goodslists) {
		this.context = context;
		this.goodslists = goodslists;
	}

	@Override
	public int getCount() {
		return goodslists.size();
	}

	@Override
	public Goodslist getItem(int position) {
		return goodslists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Goodslist goods = getItem(position);
		// The binder handles convertView reuse and view caching, so this adapter keeps no view
		// state of its own.
		return NewsListAdapter.GoodsRow.bind(context, convertView, goods.firstGoodsUrl, goods.goodsTitle,
				goods.goodsPrice, goods.sendTime);
	}
}

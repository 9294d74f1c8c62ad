/*
 * Shows the same goods rows as NewsListAdapter for a list of Push items and adds no behaviour of
 * its own.
 */
package com.evmenia.schoollife.trading.ui.adapter;

import android.content.Context;

import com.evmenia.schoollife.trading.entity.Push;

import java.util.List;

/**
 * 二手商品列表（热门推荐），与 NewsListAdapter 同样的行。
 */
public class PushListAdapter extends NewsListAdapter {

	public PushListAdapter(Context context, List<Push> pushs) {
		super(context, pushs);
	}
}

/*
 * Changes nothing in ConsumeAdapter; recharge rows are built from Consume records exactly like the
 * transaction list.
 */
package com.evmenia.myschool.cslgecard.ui.adapter;

import android.app.Activity;

import com.evmenia.myschool.cslgecard.entity.Consume;

import java.util.ArrayList;

/**
 * 充值记录列表，行与消费流水相同。
 */
public class TopRecordAdapter extends ConsumeAdapter {

	public TopRecordAdapter(Activity context, ArrayList<Consume> data) {
		super(context, data);
	}
}

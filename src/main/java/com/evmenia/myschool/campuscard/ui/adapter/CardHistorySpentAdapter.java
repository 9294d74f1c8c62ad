/*
 * Adds nothing to CardConsumeAdapter: rows, recycling and the null-to-empty list all come from it.
 */
package com.evmenia.myschool.campuscard.ui.adapter;

import android.app.Activity;

import com.evmenia.myschool.campuscard.entity.CardConsumeInfo;

import java.util.ArrayList;

/**
 * 所选月份的历史消费列表，行与当天消费相同。
 */
public class CardHistorySpentAdapter extends CardConsumeAdapter {

	public CardHistorySpentAdapter(Activity context, ArrayList<CardConsumeInfo> data) {
		super(context, data);
	}
}

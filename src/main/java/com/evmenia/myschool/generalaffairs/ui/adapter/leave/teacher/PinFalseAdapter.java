package com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher;

import android.content.Context;

import com.evmenia.myschool.generalaffairs.entity.leave.Item;

import java.util.List;

/**
 * Returns (销假) waiting for approval: the same tick rows as the leave batch (Item.isCheck).
 */
public class PinFalseAdapter extends BatchFalseAdapter {

	public PinFalseAdapter(Context context, List<Item> listItem) {
		super(context, listItem);
	}
}

/*
 * Turns a list into rows built from item_dialog_select. The list only sets the number of rows;
 * each row's text comes from the ISelectDialog callback by position, so that callback must accept
 * every index below the list's size.
 */
package com.evmenia.common.view.CommonSelectDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.R;

import java.util.List;

/**
 * Rows of SelectDialog: one per list element, labelled by the caller's setText2View(position).
 */
public class SeletDialogAdapter extends BaseAdapter {

	/** Gives the text shown for the row at position. */
	public interface ISelectDialog {
		public String setText2View(int position);
	}

	private final LayoutInflater inflater;
	private final List list;
	private final ISelectDialog iSelectDialog;

	public SeletDialogAdapter(Context context, List list, ISelectDialog iSelectDialog) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.iSelectDialog = iSelectDialog;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows instead of failing.
		return list == null ? 0 : list.size();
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
			// A recycled row is reused as it is, and only its text is set again below.
			convertView = inflater.inflate(R.layout.item_dialog_select, parent, false);
		}
		((TextView) convertView.findViewById(R.id.select_text)).setText(iSelectDialog.setText2View(position));
		return convertView;
	}
}

/*
 * Binds PackageModel entries to two-line rows, with the package name above its description, and
 * highlights the row whose position matches the selected index. The selection is held only as that
 * index, so it points at a position rather than at a package and shifts if the caller reorders the
 * list.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.evmenia.myschool.R;
import com.evmenia.myschool.welcomemodule.student.entity.PackageModel;
import java.util.List;

/**
 * The phone packages on offer; the chosen one is marked.
 */
public class PhonePackageAdapter extends BaseAdapter {
	private Context mContext;
	private List<PackageModel> mList;
	private int selectItem = -1;

	public PhonePackageAdapter(Activity context, List<PackageModel> list) {
		this.mContext = context;
		this.mList = list;
	}

	/** Marks the row at position as the chosen one; -1 marks none. */
	public void setSelectItem(int selectItem) {
		// Takes effect on the next redraw, which the caller triggers with notifyDataSetChanged; -1
		// clears it.
		this.selectItem = selectItem;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_welcomemodule_select, null);
		}
		// Set on every bind, selected or not, because convertView may have been drawn for another
		// row.
		convertView.setBackgroundResource(position == selectItem ? R.color.welcomemodule_item_selected : R.color.welcomemodule_item_normal);
		PackageModel item = mList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(item.getActivitiesPackageName());
		((TextView) convertView.findViewById(R.id.info)).setText(item.getActivitiesPackageDesc());

		return convertView;
	}
}

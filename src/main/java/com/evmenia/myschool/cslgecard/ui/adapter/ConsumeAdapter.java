/*
 * Backs a list of card transactions with one row for each Consume in data, keeping the row's views
 * in a ViewHolder stored in its tag.
 */
package com.evmenia.myschool.cslgecard.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgecard.entity.Consume;

import java.util.ArrayList;

/**
 * 一卡通流水列表适配器，行与消费列表相同（时间、类型、金额）。
 */
public class ConsumeAdapter extends BaseAdapter {

	private Activity context;
	/**
	 * Held by reference, not copied; it must not be null, and callers update it before calling
	 * notifyDataSetChanged.
	 */
	private ArrayList<Consume> data;

	public ConsumeAdapter(Activity context, ArrayList<Consume> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A new row is inflated only when there is none to recycle; since no parent is given,
			// the layout parameters on the XML root are dropped.
			convertView = context.getLayoutInflater().inflate(R.layout.cslgecard_layout_expense_item, null);
			holder = new ViewHolder();
			holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			holder.typeText = (TextView) convertView.findViewById(R.id.type_text);
			holder.moneyText = (TextView) convertView.findViewById(R.id.money_text);
			// Later calls for a recycled row take the holder back from this tag instead of
			// searching for the views again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Consume record = data.get(position);
		// All three texts are set every time, so a reused row shows only this record.
		holder.timeText.setText(StringTool.getNotNullStr(record.time));
		holder.typeText.setText(StringTool.getNotNullStr(record.type));
		holder.moneyText.setText(StringTool.getNotNullStr(record.money));
		return convertView;
	}

	private class ViewHolder {
		TextView timeText, typeText, moneyText;
	}
}

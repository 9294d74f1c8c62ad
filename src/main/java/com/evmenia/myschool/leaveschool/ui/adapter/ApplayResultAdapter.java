/*
 * Feeds a ListView with one row per ApplyInfo, each row showing four text fields. getView inflates
 * item_leave_school_result only when no recycled row is passed in. It stores that row's four
 * TextViews in a ViewHodler set as the row's tag, so recycled rows skip the findViewById lookups.
 * The list given to the constructor is kept by reference and read again on every call.
 */
package com.evmenia.myschool.leaveschool.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.leaveschool.entity.ApplyInfo;

import java.util.List;

public class ApplayResultAdapter extends BaseAdapter {

	private List<ApplyInfo> list;
	private Context con;

	public ApplayResultAdapter(List<ApplyInfo> li, Context context) {
		list = li;
		con = context;
	}

	@Override
	public int getCount() {
		// Row count is read from the held list on each call, so it follows the list's current
		// size.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so an id follows the position and not the item when
		// entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHodler hodler;
		ApplyInfo applyInfo = list.get(position);
		// A null convertView means the ListView has no row to recycle, so a new one is inflated
		// and its views are looked up once and stored as its tag; otherwise the holder saved by
		// that earlier inflation is reused.
		if (convertView == null) {
			convertView = View.inflate(con,
					R.layout.item_leave_school_result, null);
			hodler = new ViewHodler();
			hodler.applyResult = (TextView) convertView
					.findViewById(R.id.tv_applyResult);
			hodler.countResult = (TextView) convertView
					.findViewById(R.id.tv_countResult);
			hodler.remark = (TextView) convertView.findViewById(R.id.tv_remark);
			hodler.handleName = (TextView) convertView
					.findViewById(R.id.tv_handleName);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// For a null entry no text is set, so a recycled row keeps the text it showed before.
		if (applyInfo != null) {
			// Fall back to a placeholder text for missing or empty values
			String applyResult = "暂无信息";
			String countResult = "暂无信息";
			String remark = "暂无信息";
			String handleName = "暂无信息";
			// Each field falls back on its own, so an item with only remark filled shows that
			// remark and the placeholder in the other three views.
			if (applyInfo.applyResult != null
					&& !"".equals(applyInfo.applyResult)) {
				applyResult = applyInfo.applyResult;
			}
			if (applyInfo.countResult != null
					&& !"".equals(applyInfo.countResult)) {
				countResult = applyInfo.countResult;
			}
			if (applyInfo.remark != null && !"".equals(applyInfo.remark)) {
				remark = applyInfo.remark;
			}
			if (applyInfo.handleName != null
					&& !"".equals(applyInfo.handleName)) {
				handleName = applyInfo.handleName;
			}
			hodler.applyResult.setText(applyResult);
			hodler.countResult.setText(countResult);
			hodler.remark.setText(remark);
			hodler.handleName.setText(handleName);
		}
		return convertView;
	}

	static class ViewHodler {
		private TextView applyResult;
		private TextView countResult;
		private TextView remark;
		private TextView handleName;
	}
}

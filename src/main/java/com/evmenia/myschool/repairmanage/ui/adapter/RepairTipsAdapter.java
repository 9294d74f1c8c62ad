/*
 * Lists repair timeout reminders. Each TipsModel's repair name, order number, message and time are
 * bound into an item_repairmanage_tips row, and the row's unread marker is switched from isRead. A
 * ViewHolder in the row tag keeps the row's views across recycling.
 */
package com.evmenia.myschool.repairmanage.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.repairmanage.entity.TipsModel;

import java.util.List;

/**
 * One row per timeout reminder; an unread one ("0") shows its dot.
 */
public class RepairTipsAdapter extends BaseAdapter {
	private Context mContext;
	private List<TipsModel> mList;

	public RepairTipsAdapter(Context context, List<TipsModel> list) {
		mContext = context;
		mList = list;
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
		ViewHolder holder;
		// A new row looks up its five views once and stores them as its tag, and a recycled row
		// reads them back. This saves a findViewById pass on every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_repairmanage_tips, null);
			holder.title = (TextView) convertView.findViewById(R.id.tip_title);
			holder.no = (TextView) convertView.findViewById(R.id.tip_no);
			holder.content = (TextView) convertView.findViewById(R.id.tip_content);
			holder.time = (TextView) convertView.findViewById(R.id.tip_time);
			holder.unread = convertView.findViewById(R.id.tip_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TipsModel model = mList.get(position);
		holder.title.setText(model.repairsName);
		holder.no.setText(model.repairsNo);
		holder.content.setText(model.messageContent);
		holder.time.setText(model.messageTime);
		// Only the exact string "0" shows the dot; "1", null or any other value hides it.
		// INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift
		// between read and unread.
		holder.unread.setVisibility("0".equals(model.isRead) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	/**
	 * Caches one row's views; it is the object stored as that row's tag.
	 */
	public class ViewHolder {
		public TextView title;
		public TextView no;
		public TextView content;
		public TextView time;
		public View unread;
	}
}

/*
 * Binds a list of feedback entries to list rows and reuses row views through a ViewHolder stored
 * in each row's tag. Each row shows the content, the acceptance status text and a red dot whose
 * visibility depends on the entry's logo field. Content longer than 15 characters is cut to 13
 * characters followed by an ellipsis.
 */
package com.evmenia.userself.ui.adapter.feedback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.userself.R;
import com.evmenia.userself.ui.activity.feedback.bean.MyFeedbackbean;

import java.util.List;

public class MyFeedbackAdapter extends BaseAdapter {
	private List<MyFeedbackbean> list;
	private Activity context = null;

	public MyFeedbackAdapter(Activity context, List<MyFeedbackbean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Assumes the list is not null; only getItem guards against a null or empty list.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list, but an out-of-range position on a non-empty list
		// still throws.
		if (list != null && list.size() > 0) {
			return list.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Child views are inflated and looked up only for a new row; recycled rows take the holder
		// back from their tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_myfeedback, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_feedContent = (TextView) convertView
					.findViewById(R.id.tv_feedContent);
			viewHolder.tv_biaoshi = (TextView) convertView
					.findViewById(R.id.tv_biaoshi);
			viewHolder.im_hongdian = (ImageView) convertView
					.findViewById(R.id.im_hongdian);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 内容
		String contentSTr = list.get(position).getFeedContent();
		if (StringTool.isNotNull(contentSTr)) {
			// For example, a 20-character text shows its first 13 characters plus "...", while
			// texts of 14 or 15 characters are shown whole.
			if (contentSTr.length() > 15) {
				viewHolder.tv_feedContent
						.setText(contentSTr.substring(0, 13) + "...");
			} else {
				viewHolder.tv_feedContent.setText(contentSTr);
			}

		} else {
			// The text must be cleared explicitly, or a recycled row would keep an earlier row's
			// content.
			viewHolder.tv_feedContent.setText("");
		}

		// 受理状态
		viewHolder.tv_biaoshi.setText(list.get(position).getFeedFlag());
		// 是否显示红点
		String isHaveNewReplayStr = list.get(position).getFeedLogo();
		// The dot shows only when the logo is exactly "0"; a null logo hides it.
		if(list.get(position).getFeedLogo()!=null){
			if (list.get(position).getFeedLogo().equals("0")) {
				viewHolder.im_hongdian.setVisibility(View.VISIBLE);
			} else {
				// Every branch sets visibility explicitly, so a recycled row never keeps the
				// previous row's dot.
				viewHolder.im_hongdian.setVisibility(View.GONE);
			}
		} else {
			viewHolder.im_hongdian.setVisibility(View.GONE);
		}
		

		return convertView;
	}

	private class ViewHolder {
		public ImageView im_hongdian;
		public TextView tv_biaoshi, tv_feedContent;
	}

}

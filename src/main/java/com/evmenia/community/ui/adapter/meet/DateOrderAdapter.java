/*
 * Shows a user's meeting orders from MeetListBean entries in date_order_list_item rows. Each bind
 * picks which of three status sections is visible from the status string, then fills join count,
 * description, pay type, meeting type, start time and address. Pay and meeting type names are
 * looked up in the meet_pay_type and meet_type string arrays by their stored ids, with a fixed
 * fallback index when an id is missing or does not parse. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.evmenia.community.ui.adapter.meet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.community.R;
import com.evmenia.community.entity.meet.MeetListBean;
import com.yuntongxun.ecdemo.common.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class DateOrderAdapter extends BaseAdapter {

	private Context context = null;
	private List<MeetListBean> dateInfoList;

	public DateOrderAdapter(Context mContext, List<MeetListBean> dateInfoList) {
		this.context = mContext;
		this.dateInfoList = dateInfoList;
	}

	public int getCount() {
		return dateInfoList.size();
	}

	public MeetListBean getItem(int position) {
		return dateInfoList.get(position);
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		// Read before the holder lookup and kept final; the later getItem(pos) calls return this
		// same bean.
		final MeetListBean dateInfo = dateInfoList.get(pos);
		ViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.date_order_list_item,
					null);
			holder = new ViewHolder();

			holder.dateManName = (TextView) convertView
					.findViewById(R.id.add_date_list_item_reply_num_name_tv);
			holder.desc = (TextView) convertView
					.findViewById(R.id.add_date_list_item_desc_tv);
			holder.payType = (TextView) convertView
					.findViewById(R.id.add_date_list_item_pay_type_tv);
			holder.time = (TextView) convertView
					.findViewById(R.id.add_date_list_item_time_tv);
			holder.address = (TextView) convertView
					.findViewById(R.id.add_date_list_item_address_tv);
			holder.dateType = (TextView) convertView
					.findViewById(R.id.add_date_list_item_date_type_tv);

			holder.orderStatusOne = (LinearLayout) convertView
					.findViewById(R.id.date_list_item_top_ll);
			holder.orderStatusTwo = (LinearLayout) convertView
					.findViewById(R.id.date_add_list_item_bottom_ll);
			holder.orderStatusThree = (LinearLayout) convertView
					.findViewById(R.id.date_add_list_item_center_ll);

			holder.dateManLl = (LinearLayout) convertView
					.findViewById(R.id.add_date_list_item_btn_ly);
			holder.msgTv = (TextView) convertView
					.findViewById(R.id.add_date_list_item_msg_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the section matching the order status is shown
		if ("1".equals(dateInfo.status)) {
			// Status "1" shows the top section, "2" the bottom section and "3" the center section,
			// by the layout ids bound above. In each of these cases the join-button row and
			// message text are hidden.
			holder.orderStatusOne.setVisibility(View.VISIBLE);
			holder.orderStatusTwo.setVisibility(View.GONE);
			holder.orderStatusThree.setVisibility(View.GONE);

			holder.dateManLl.setVisibility(View.GONE);
			holder.msgTv.setVisibility(View.GONE);

		} else
		if ("2".equals(dateInfo.status)) {
			holder.orderStatusOne.setVisibility(View.GONE);
			holder.orderStatusTwo.setVisibility(View.VISIBLE);
			holder.orderStatusThree.setVisibility(View.GONE);

			holder.dateManLl.setVisibility(View.GONE);
			holder.msgTv.setVisibility(View.GONE);

		} else
		if ("3".equals(dateInfo.status)) {
			holder.orderStatusOne.setVisibility(View.GONE);
			holder.orderStatusTwo.setVisibility(View.GONE);
			holder.orderStatusThree.setVisibility(View.VISIBLE);

			holder.dateManLl.setVisibility(View.GONE);
			holder.msgTv.setVisibility(View.GONE);

		}

		// The join count is prefixed to the label, so "3" shows as "3应约者". An empty count clears
		// the text in this bind.
		if (!TextUtils.isEmpty(dateInfo.joinNumber)) {
			holder.dateManName.setText(dateInfo.joinNumber + "应约者");
		} else {
			holder.dateManName.setText("");
		}

		holder.desc.setText(dateInfo.descInfo);
		// Map the stored id to its display name
		String[] payTypeNames = context.getResources().getStringArray(
				R.array.meet_pay_type);
		// Index 2 of meet_pay_type is used when moneyDataId is empty or does not parse. The id is
		// 1-based as MeetAddActivity writes it ("1"-"3"), so "1" selects the first name.
		int index = 2;
		if (StringTool.isNotNull(getItem(pos).moneyDataId)) {
			try {
				// For example "3" gives index 2, the same slot as the fallback, while "abc" throws
				// NumberFormatException, which is printed and leaves index at 2.
				index = Integer.valueOf(getItem(pos).moneyDataId) - 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		holder.payType.setText(payTypeNames[index]);
		// Map the stored id to its display name
		String[] dateTypeNames = context.getResources().getStringArray(
				R.array.meet_type);
		// The meeting type id is used without shifting, unlike the pay type, so "1" selects
		// dateTypeNames[1]; when the id is empty or does not parse, index 4 is used.
		int index1 = 4;
		if (StringTool.isNotNull(getItem(pos).datingDataId)) {
			try {
				index1 = Integer.valueOf(getItem(pos).datingDataId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		holder.dateType.setText(dateTypeNames[index1]);

		// 起始时间
		if ((!TextUtils.isEmpty(dateInfo.startTime))
				&& (!"null".equals(dateInfo.startTime))) {
			Date date = DateUtil.strToDateLong(dateInfo.startTime);
			holder.time.setText(DateUtil.dateToStrLong(date));
		} else {
			holder.time.setText("");
		}

		holder.address.setText(dateInfo.address);

		return convertView;
	}

	/**
	 * Caches the row's child views; the three LinearLayouts are the status sections switched in
	 * getView.
	 */
	private class ViewHolder {

		public TextView dateManName;
		public TextView desc;
		public TextView payType;
		public TextView time;
		public TextView address;
		public TextView dateType;

		public LinearLayout orderStatusOne;
		public LinearLayout orderStatusTwo;
		public LinearLayout orderStatusThree;

		public LinearLayout dateManLl;
		public TextView msgTv;
	}

}

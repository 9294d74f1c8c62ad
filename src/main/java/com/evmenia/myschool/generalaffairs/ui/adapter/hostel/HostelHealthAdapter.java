/*
 * Binds hostel health-check beans to list rows showing an image, class name, address, rating,
 * check time and details. getView takes the ViewHolder from a recycled row's tag, or inflates a
 * new row and caches its six child views, and then fills each view from the bean at that position.
 * The bean's state code becomes both a label and a text colour, and the check time gets a fixed
 * prefix. Null fields, and others that StringTool.isNotNull rejects, are written as empty text or
 * a null image URI, so recycled rows show no stale text or image for them.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.hostel;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.hostel.HostelHealthBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class HostelHealthAdapter extends BaseAdapter {

	private Activity context = null;

	/**
	 * Kept by reference as passed in; getCount and getView use it without a null check.
	 */
	private ArrayList<HostelHealthBean> healthData;

	public HostelHealthAdapter(Activity context,
			ArrayList<HostelHealthBean> healthData) {
		this.context = context;
		this.healthData = healthData;
	}

	@Override
	public int getCount() {
		return healthData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; a non-empty list still throws for an out-of-range
		// position.
		if (null == healthData || healthData.size() <= 0) {
			return null;
		}
		return healthData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position and is not tied to the bean.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation and the six findViewById calls run once per new row; after that the holder in
		// the tag supplies the views.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.layout_hostel_health_item, null);
			holder = new ViewHolder();
			holder.hostelImg = (SimpleDraweeView) convertView
					.findViewById(R.id.hostel_img);
			holder.classNameText = (TextView) convertView
					.findViewById(R.id.class_name_text);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.address_text);
			holder.stateText = (TextView) convertView
					.findViewById(R.id.state_text);
			holder.checkTimeText = (TextView) convertView
					.findViewById(R.id.check_time_text);
			holder.infoText = (TextView) convertView
					.findViewById(R.id.health_info_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HostelHealthBean healthBean = healthData.get(position);

		// A usable image string is parsed as a URI and loaded by the drawee view.
		if (StringTool.isNotNull(healthBean.healthImg)) {
			holder.hostelImg.setImageURI(Uri.parse(healthBean.healthImg));
		} else {
			// A typed null local picks the Uri overload and clears the image a recycled row may
			// still hold.
			Uri uri = null;
			holder.hostelImg.setImageURI(uri);
		}

		if (StringTool.isNotNull(healthBean.clsaaName)) {
			holder.classNameText.setText(healthBean.clsaaName);
		} else {
			holder.classNameText.setText("");
		}

		if (StringTool.isNotNull(healthBean.address)) {
			holder.addressText.setText(healthBean.address);
		} else {
			holder.addressText.setText("");
		}

		// Codes "0", "1" and "2" each set a label and a colour: red for "0", the state_color
		// resource for "1" and gray01 for "2".
		if (StringTool.isNotNull(healthBean.state)) {
			if (healthBean.state.equals("0")) {
				holder.stateText.setText("优秀");
				holder.stateText.setTextColor(Color.RED);
			} else if (healthBean.state.equals("1")) {
				holder.stateText.setText("良好");
				holder.stateText.setTextColor(context.getResources().getColor(
						R.color.state_color));
			} else if (healthBean.state.equals("2")) {
				holder.stateText.setText("差");
				holder.stateText.setTextColor(context.getResources().getColor(
						R.color.gray01));
			}
		} else {
			holder.stateText.setText("");
		}

		if (StringTool.isNotNull(healthBean.checkTime)) {
			// The prefix is added only when a time is present; for example, checkTime "08:30"
			// shows "检查时间：08:30".
			holder.checkTimeText.setText("检查时间：" + healthBean.checkTime);
		} else {
			holder.checkTimeText.setText("");
		}

		if (StringTool.isNotNull(healthBean.detailInfo)) {
			holder.infoText.setText(healthBean.detailInfo);
		} else {
			holder.infoText.setText("");
		}

		// When a recycled view was passed in, the same object is returned, now rebound.
		return convertView;
	}

	private class ViewHolder {
		public SimpleDraweeView hostelImg;
		public TextView classNameText;
		public TextView addressText;
		public TextView stateText;
		public TextView checkTimeText;
		public TextView infoText;
	}
}

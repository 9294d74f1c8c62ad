/*
 * Binds night sign-in beans to list rows that show a submitted count, a state label and a time.
 * getView inflates a row and caches its three text views in a ViewHolder tag only when no recycled
 * view is given, then fills them from the bean at that position. Each text view is first cleared
 * to empty and then overwritten only when the bean has usable data, so a recycled row never shows
 * the previous item's values.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.hostel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.hostel.NightSignBean;

import java.util.ArrayList;

public class NightSignAdapter extends BaseAdapter {

	private Activity context = null;

	/**
	 * Stored as passed in; getCount and getView read it directly, so it must be non-null.
	 */
	private ArrayList<NightSignBean> signData;

	public NightSignAdapter(Activity context, ArrayList<NightSignBean> healthData) {
		this.context = context;
		this.signData = healthData;
	}

	@Override
	public int getCount() {
		return signData.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty or null list yields null instead of throwing.
		if (null == signData || signData.size() <= 0) {
			return null;
		}
		return signData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not values taken from the beans.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflation happens only for a new row; the holder saved as its tag lets later recycled
		// uses skip the view lookups.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.layout_night_sign_item, null);
			holder = new ViewHolder();
			holder.postNumText = (TextView) convertView
					.findViewById(R.id.post_num_text);
			holder.stateText = (TextView) convertView
					.findViewById(R.id.state_text);
			holder.checkTimeText = (TextView) convertView
					.findViewById(R.id.check_time_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Throws IndexOutOfBoundsException for a position outside signData.
		NightSignBean healthBean = signData.get(position);

		// Both counts are needed; if either is missing, the count text is left empty. Example:
		// postNum "12" and totalNum "30" show "已提交人数12/30".
		holder.postNumText.setText("");
		if (StringTool.isNotNull(healthBean.postNum)
				&& StringTool.isNotNull(healthBean.totalNum)) {
			holder.postNumText.setText("已提交人数" + healthBean.postNum + "/"
					+ healthBean.totalNum);
		}


		// States "0", "1" and "2" map to not started, in progress and ended. Any other value leaves
		// the text empty.
		holder.stateText.setText("");
		if (StringTool.isNotNull(healthBean.state)) {
			if(healthBean.state.equals("0")) {
				//未开始
				holder.stateText.setText("未开始");
			}else if (healthBean.state.equals("1")){
				//进行中
				holder.stateText.setText("进行中");
			}else if(healthBean.state.equals("2")) {
				//已结束
				holder.stateText.setText("已结束");
			}
		}


		// Clearing first means a missing sighTime leaves the time empty instead of keeping the
		// last row's time.
		holder.checkTimeText.setText("");
		if (StringTool.isNotNull(healthBean.sighTime)) {
			// The time string is shown unchanged, with no prefix or formatting.
			holder.checkTimeText.setText(healthBean.sighTime);
		}


		// A recycled view comes back as the same object, now showing this position's bean.
		return convertView;
	}

	private class ViewHolder {
		public TextView postNumText;
		public TextView stateText;
		public TextView checkTimeText;
	}
}

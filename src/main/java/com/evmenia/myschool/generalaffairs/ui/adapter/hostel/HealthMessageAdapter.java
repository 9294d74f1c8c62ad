/*
 * Binds a list of health message beans to list rows that show an avatar, a student name, a time
 * and the message text. getView inflates the row layout only for a new row, keeps its four child
 * views in a ViewHolder stored as the row tag, and then sets every view from the bean at that
 * position. Fields that fail StringTool.isNotNull are cleared explicitly, so a recycled row shows
 * nothing left over from an earlier item. The avatar is loaded by URI into a Fresco
 * SimpleDraweeView.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.hostel;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.entity.hostel.HealthMessageBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class HealthMessageAdapter extends BaseAdapter {

	private Activity context = null;

	/**
	 * Stored as passed in; getCount reads its size with no null check, so it must not be null.
	 */
	private ArrayList<HealthMessageBean> msgData;

	public HealthMessageAdapter(Activity context,
			ArrayList<HealthMessageBean> commentData) {
		this.context = context;
		this.msgData = commentData;
	}

	@Override
	public int getCount() {
		return msgData.size();
	}

	@Override
	public Object getItem(int position) {
		// A null or empty list gives null rather than an exception.
		if (null == msgData || msgData.size() <= 0) {
			return null;
		}
		return msgData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row pays for inflation and view lookups; recycled rows take their holder from
		// the tag set below.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.layout_health_message_item, null);
			holder = new ViewHolder();
			holder.msgIcon = (SimpleDraweeView) convertView
					.findViewById(R.id.msg_icon);
			holder.studentNameText = (TextView) convertView
					.findViewById(R.id.student_name_text);
			holder.msgTimeText = (TextView) convertView
					.findViewById(R.id.msg_time_text);
			holder.msgInfoText = (TextView) convertView
					.findViewById(R.id.msg_info_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HealthMessageBean comment = msgData.get(position);

		// A usable avatar string is parsed as a URI and handed to the drawee view to load;
		// otherwise the image is cleared so the last avatar does not remain on a recycled row.
		if (StringTool.isNotNull(comment.avatarUrl)) {
			holder.msgIcon.setImageURI(Uri.parse(comment.avatarUrl));
		} else {
			// The cast selects the Uri overload of setImageURI for the null argument.
			holder.msgIcon.setImageURI((Uri) null);
		}
		if (StringTool.isNotNull(comment.magStudentName)) {
			holder.studentNameText.setText(comment.magStudentName);
		} else {
			holder.studentNameText.setText("");
		}
		if (StringTool.isNotNull(comment.magTime)) {
			holder.msgTimeText.setText(comment.magTime);
		} else {
			holder.msgTimeText.setText("");
		}
		// The message text, like the name and time above, falls back to empty text when missing.
		if (StringTool.isNotNull(comment.magInfo)) {
			holder.msgInfoText.setText(comment.magInfo);
		} else {
			holder.msgInfoText.setText("");
		}

		return convertView;
	}

	private class ViewHolder {
		public SimpleDraweeView msgIcon;
		public TextView studentNameText;
		public TextView msgTimeText;
		public TextView msgInfoText;
	}
}

/*
 * Shows a list of students, each row with an avatar loaded from a URL, the student's name and a
 * chat button. Rows are recycled through a ViewHolder tag. Each bind resets the avatar, the name
 * and the click listener, so no value from an earlier student survives. Tapping the button opens a
 * chat through CCPAppManager with that student's CARD and name.
 */
package com.evmenia.myschool.coursetable.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.StudentBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yuntongxun.ecdemo.common.CCPAppManager;

import java.util.ArrayList;

public class StudentAdapter extends BaseAdapter {

	private Activity context = null;
	private ArrayList<StudentBean> studentData;

	public StudentAdapter(Activity context, ArrayList<StudentBean> studentData) {
		this.context = context;
		this.studentData = studentData;
	}

	@Override
	public int getCount() {
		// Requires a non-null list, unlike getItem, which checks for null.
		return studentData.size();
	}

	@Override
	public Object getItem(int position) {
		if (studentData != null && studentData.size() > 0)
			return studentData.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder viewCache;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_student_item, null);
			viewCache = new ViewHolder();
			viewCache.student_icon = (SimpleDraweeView) convertView
					.findViewById(R.id.student_icon);
			viewCache.student_name = (TextView) convertView.findViewById(R.id.student_name);
			viewCache.student_chat_btn = (ImageView)convertView.findViewById(R.id.student_chat_btn);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewHolder) convertView.getTag();
		}

		final StudentBean student = studentData.get(position);
		//icon
		if (StringTool.isNotNull(student.AVATAR_URL)) {
			viewCache.student_icon.setImageURI(Uri.parse(student.AVATAR_URL));
		} else {
			// A null URI clears the image so a recycled row does not keep another student's
			// avatar.
			viewCache.student_icon.setImageURI((Uri) null);
		}

		//name
		viewCache.student_name.setText(student.USER_ZHNAME);
		// A new listener is attached on every bind and captures this position's student, so a
		// recycled row opens the chat for the student it now shows.
		viewCache.student_chat_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CCPAppManager.startChattingAction(context,student.CARD,student.USER_ZHNAME);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		public ImageView student_chat_btn;
		public SimpleDraweeView student_icon;
		public TextView student_name;
	}

}

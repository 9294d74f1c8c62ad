/*
 * Lists sign-in sessions as rows of layout_sign_list_item, each showing when the session started
 * and how many students did and did not sign in. getView reuses rows through the ViewHolder in the
 * view tag, formats sponsorTime with StringTool.stringTimeFormat, and puts the two counts into
 * fixed label text. Presence of each value is decided by StringTool.isNotNull.
 */
package com.evmenia.myschool.lectures.teacher.ui.adapter.manage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.teacher.entity.manage.SignList;
import com.evmenia.myschool.lectures.view.CourseDialog;

import java.util.ArrayList;

public class SignListAdapter extends BaseAdapter{


	private ArrayList<SignList> signData;
	private Activity context = null;
	
	private CourseDialog dialog;
	
	public SignListAdapter(Activity context,ArrayList<SignList> signData) {
		this.context = context;
		this.signData = signData;
	}


	@Override
	public int getCount() {
		return signData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise the item at position is read straight
		// from the list.
		if (signData != null && signData.size() > 0) {
			return signData.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		// A new row is inflated only when no recycled view is passed in, and its three TextViews
		// are cached in a ViewHolder set as the view's tag.
		if (view == null) {
			view = View.inflate(context,R.layout.layout_sign_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.signTimeText = (TextView) view.findViewById(R.id.start_sign_time_text);
			viewHolder.signedStudentNumText = (TextView) view.findViewById(R.id.signed_student_num_text);
			viewHolder.unsignStudentNumText = (TextView) view.findViewById(R.id.unsign_student_num_text);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		SignList sstudentBean = signData.get(position);


		// Each field is only written when present. A missing value clears the text from the row's
		// earlier use.
		if(StringTool.isNotNull(sstudentBean.sponsorTime)){
			viewHolder.signTimeText.setText(StringTool.stringTimeFormat(sstudentBean.sponsorTime));
		} else {
			viewHolder.signTimeText.setText("");
		}
		if(StringTool.isNotNull(sstudentBean.isSignNum)){
			// The count is placed inside a fixed label, e.g. isSignNum "12" produces "已签到学生12人".
			viewHolder.signedStudentNumText.setText("已签到学生"+sstudentBean.isSignNum+"人");
		} else {
			viewHolder.signedStudentNumText.setText("");
		}
		if(StringTool.isNotNull(sstudentBean.noSignNum)){
			viewHolder.unsignStudentNumText.setText("未签到学生"+sstudentBean.noSignNum+"人");
		} else {
			viewHolder.unsignStudentNumText.setText("");
		}

		return view;
	}
	
	/**
	 * Private holder for the three text views of one row, filled once when the row is inflated.
	 */
	private class ViewHolder {
		//签到时间
		public TextView signTimeText;
		//已签到学生
		public TextView signedStudentNumText;
		//未签到学生
		public TextView unsignStudentNumText;
	}
}

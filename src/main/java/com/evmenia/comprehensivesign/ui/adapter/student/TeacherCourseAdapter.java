/*
 * Binds SignInfoBean records to course rows showing subject, teacher, room, teaching time and a
 * two-way status label. Rows are recycled through a ViewHolder kept as the view's tag. Every bind
 * therefore writes each field, either from the bean or as empty text. A status of "1" gets one
 * label with the signed background, any other non-empty status gets the other label with the
 * unsigned background, and an empty status clears both.
 */
package com.evmenia.comprehensivesign.ui.adapter.student;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.comprehensivesign.R;
import com.evmenia.comprehensivesign.entity.student.SignInfoBean;

import java.util.ArrayList;

public class TeacherCourseAdapter extends BaseAdapter {
	private Activity context = null;
	private ArrayList<SignInfoBean> listBean;
	
	public TeacherCourseAdapter(Activity context, ArrayList<SignInfoBean> listBean) {
		this.context = context;
		this.listBean = listBean;
	}
	
	@Override
	public int getCount() {
		// listBean must be non-null here; an empty list yields no rows.
		return listBean.size();
	}
	
	@Override
	public Object getItem(int position) {
		if (listBean == null || listBean.size() <= 0)
			return null;
		else
			return listBean.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder mHolder = null;
		
		if (view == null) {
			// Uses the same layout as the teacher-package adapter of the same name, but this one
			// also binds the time and state views.
			view = View.inflate(context, R.layout.comsign_layout_teacher_course_item, null);
			mHolder = new ViewHolder();
			mHolder.courseNameText = (TextView) view.findViewById(R.id.sign_course_name_text);
			mHolder.teacherText    = (TextView) view.findViewById(R.id.sign_teacher_text);
			mHolder.addressText    = (TextView) view.findViewById(R.id.sign_address_text);
			mHolder.timeText       = (TextView) view.findViewById(R.id.sign_time_text);
			mHolder.stateText      = (TextView) view.findViewById(R.id.sign_state_text);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		
		SignInfoBean bean = listBean.get(position);
		
		// A field left empty clears whatever text the row view already holds.
		if (StringTool.isNotNull(bean.subjectName))
			mHolder.courseNameText.setText(bean.subjectName);
		else
			mHolder.courseNameText.setText("");
		
		if (StringTool.isNotNull(bean.teacherName))
			mHolder.teacherText.setText(bean.teacherName);
		else
			mHolder.teacherText.setText("");
		
		if (StringTool.isNotNull(bean.classRoom))
			mHolder.addressText.setText(bean.classRoom);
		else
			mHolder.addressText.setText("");
		
		if (StringTool.isNotNull(bean.teachingTimeDepicts))
			mHolder.timeText.setText(bean.teachingTimeDepicts);
		else
			mHolder.timeText.setText("");
		
		// An empty status clears the label.
		if (StringTool.isNotNull(bean.signStatus)) {
			// Only "1" is tested. For example "0", "2" or "4" all fall to the else branch and show
			// "旷课". Text colour is never set, so the layout's colour applies to both labels.
			if (bean.signStatus.equals("1")) { // 出勤
				mHolder.stateText.setText("出勤");
				mHolder.stateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.signed_state_bg));
			} else { // 旷课
				mHolder.stateText.setText("旷课");
				mHolder.stateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.unsigned_state_bg));
			}
		} else {
			// Clearing both the text and the drawable keeps a recycled row from showing the
			// previous bean's status.
			mHolder.stateText.setText("");
			mHolder.stateText.setBackgroundDrawable(null);
		}
		
		return view;
	}
	
	/**
	 * Holds the five lookups so they run once per inflated row.
	 */
	private class ViewHolder {
		public TextView courseNameText;
		public TextView teacherText;
		public TextView addressText;
		public TextView timeText;
		public TextView stateText;
	}
}

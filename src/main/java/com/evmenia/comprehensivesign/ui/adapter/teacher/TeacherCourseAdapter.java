/*
 * Binds TeacherNumberInfoBean records to rows showing subject, teacher and classroom. getView
 * inflates the row layout only when no recycled view is given. It keeps the three TextView lookups
 * in a ViewHolder attached as the view's tag. Each bind writes all three fields, using empty text
 * for empty bean values.
 */
package com.evmenia.comprehensivesign.ui.adapter.teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.comprehensivesign.R;
import com.evmenia.comprehensivesign.entity.teacher.TeacherNumberInfoBean;

import java.util.ArrayList;

public class TeacherCourseAdapter extends BaseAdapter {
	private Activity context = null;
	private ArrayList<TeacherNumberInfoBean> listBean;
	
	public TeacherCourseAdapter(Activity context, ArrayList<TeacherNumberInfoBean> listBean) {
		this.context = context;
		this.listBean = listBean;
	}
	
	@Override
	public int getCount() {
		// listBean must be non-null; an empty list gives zero rows.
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
			// The student adapter also binds this layout's time and state views; here they are
			// never touched and keep what the layout defines.
			view = View.inflate(context, R.layout.comsign_layout_teacher_course_item, null);
			mHolder = new ViewHolder();
			mHolder.courseNameText = (TextView) view.findViewById(R.id.sign_course_name_text);
			mHolder.teacherText    = (TextView) view.findViewById(R.id.sign_teacher_text);
			mHolder.addressText    = (TextView) view.findViewById(R.id.sign_address_text);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		
		// position comes from the list widget and is below getCount.
		TeacherNumberInfoBean bean = listBean.get(position);
		
		// Empty fields are cleared, so a reused row does not keep the previous item's text for them.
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
		
		return view;
	}
	
	/**
	 * Caches the three lookups so findViewById runs once per inflated row.
	 */
	private class ViewHolder {
		public TextView courseNameText;
		public TextView teacherText;
		public TextView addressText;
	}
}

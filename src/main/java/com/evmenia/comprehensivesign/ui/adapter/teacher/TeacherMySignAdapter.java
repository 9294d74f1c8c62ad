/*
 * Binds TeacherSignInfoBean records to rows with subject, teacher, room, teaching time and four
 * labelled counts. Recycled rows are reused through a ViewHolder stored as the view's tag,
 * inflating the layout only when none is offered. The four descriptive fields are written only
 * when non-empty. Each count is either written behind a fixed label prefix or cleared.
 */
package com.evmenia.comprehensivesign.ui.adapter.teacher;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.comprehensivesign.R;
import com.evmenia.comprehensivesign.entity.teacher.TeacherSignInfoBean;

import java.util.ArrayList;

public class TeacherMySignAdapter extends BaseAdapter {
	private Activity context = null;
	private ArrayList<TeacherSignInfoBean> listBean;
	
	public TeacherMySignAdapter(Activity context, ArrayList<TeacherSignInfoBean> listBean) {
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
			view = View.inflate(context, R.layout.comsign_layout_teacher_mysign_item, null);
			mHolder = new ViewHolder();
			mHolder.courseNameText = (TextView) view.findViewById(R.id.sign_course_name_text);
			mHolder.teacherText    = (TextView) view.findViewById(R.id.sign_teacher_text);
			mHolder.addressText    = (TextView) view.findViewById(R.id.sign_address_text);
			mHolder.timeText       = (TextView) view.findViewById(R.id.sign_time_text);
			mHolder.signNumText    = (TextView) view.findViewById(R.id.signed_num_text);
			mHolder.totalNumText   = (TextView) view.findViewById(R.id.total_num_text);
			// lateNumText is bound to holiday_num_text and later filled with leaveNumber;
			// loseNumText is bound to unsign_num_text and filled with cuttingNumber.
			mHolder.lateNumText    = (TextView) view.findViewById(R.id.holiday_num_text);
			mHolder.loseNumText    = (TextView) view.findViewById(R.id.unsign_num_text);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		
		TeacherSignInfoBean bean = listBean.get(position);
		
		// Unlike the counts below, these four fields have no else branch. An empty value leaves
		// whatever text the view already holds, which on a recycled row is the earlier bean's.
		if (StringTool.isNotNull(bean.subjectName))
			mHolder.courseNameText.setText(bean.subjectName);
		
		if (StringTool.isNotNull(bean.teacherName))
			mHolder.teacherText.setText(bean.teacherName);
		
		if (StringTool.isNotNull(bean.classRoom))
			mHolder.addressText.setText(bean.classRoom);
		
		if (StringTool.isNotNull(bean.teachingTimeDepicts))
			mHolder.timeText.setText(bean.teachingTimeDepicts);
		
		// Counts are strings prefixed with a label, e.g. totalNumber "42" shows "应到42". An empty
		// count clears the view's text.
		if (StringTool.isNotNull(bean.totalNumber))
			mHolder.totalNumText.setText("应到" + bean.totalNumber);
		else
			mHolder.totalNumText.setText("");
		
		// Counts are concatenated as text and never parsed. For example, normalSignNumber "30"
		// shows "出勤30", and non-numeric text appears unchanged.
		if (StringTool.isNotNull(bean.normalSignNumber))
			mHolder.signNumText.setText("出勤" + bean.normalSignNumber);
		else
			mHolder.signNumText.setText("");
		
		// leaveNumber goes into lateNumText with the "请假" prefix; the holder field name and the
		// prefix differ, so go by this line when changing the row.
		if (StringTool.isNotNull(bean.leaveNumber))
			mHolder.lateNumText.setText("请假" + bean.leaveNumber);
		else
			mHolder.lateNumText.setText("");
		
		if (StringTool.isNotNull(bean.cuttingNumber))
			mHolder.loseNumText.setText("旷课" + bean.cuttingNumber);
		else
			mHolder.loseNumText.setText("");
		
		return view;
	}
	
	/**
	 * Caches the eight lookups so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	private class ViewHolder {
		public TextView courseNameText;
		public TextView teacherText;
		public TextView addressText;
		public TextView timeText;
		public TextView signNumText;
		public TextView totalNumText;
		public TextView lateNumText;
		public TextView loseNumText;
	}
}

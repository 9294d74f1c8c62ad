/*
 * Binds a list of SignInfoBean records to rows showing course, teacher, room, teaching time, sign
 * time and a status label. getView inflates a row and looks up its six TextViews only when no
 * recycled view is offered, and keeps them in a ViewHolder stored as the view's tag. Each text
 * field is written from the bean or cleared. The status code picks the label text, its colour and
 * its background drawable. The Activity given to the constructor supplies inflation and resources.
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

public class MySignAdapter extends BaseAdapter {
	private Activity context = null;
	private ArrayList<SignInfoBean> listBean;
	
	public MySignAdapter(Activity context, ArrayList<SignInfoBean> listBean) {
		this.context = context;
		this.listBean = listBean;
	}
	
	@Override
	public int getCount() {
		// Reads the list directly, so listBean must be non-null; an empty list gives zero rows.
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
			// The holder is created only here and attached with setTag, so the cast in the else
			// branch holds for every row view this adapter produced.
			view = View.inflate(context, R.layout.comsign_layout_mysign_item, null);
			mHolder = new ViewHolder();
			mHolder.courseNameText = (TextView) view.findViewById(R.id.sign_course_name_text);
			mHolder.teacherText    = (TextView) view.findViewById(R.id.sign_teacher_text);
			mHolder.addressText    = (TextView) view.findViewById(R.id.sign_address_text);
			mHolder.timeText       = (TextView) view.findViewById(R.id.sign_time_text);
			mHolder.stateText      = (TextView) view.findViewById(R.id.sign_state_text);
			mHolder.signTimeText   = (TextView) view.findViewById(R.id.sign_times_text);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}
		
		// position comes from the list widget and stays below getCount.
		SignInfoBean bean = listBean.get(position);
		
		// Each field is set when non-empty. Otherwise the view is cleared, so a reused row does
		// not show an earlier item's text.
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
		
		if (StringTool.isNotNull(bean.signTime))
			mHolder.signTimeText.setText(bean.signTime);
		else
			mHolder.signTimeText.setText("");
		
		// Only codes "0" to "4" are handled. Any other value leaves the label empty with no
		// background.
		mHolder.stateText.setText("");
		mHolder.stateText.setBackgroundDrawable(null);
		// The reset above matters because the row may be recycled: without it a bean with an empty
		// or unknown status would keep the previous row's label and background. Text colour is not
		// reset, but with empty text it has nothing to show.
		if (StringTool.isNotNull(bean.signStatus)) {
			// Codes are compared as exact strings, so "01" or " 1" match no branch. Example:
			// signStatus "2" fails the "1" and "0" tests and gets the third branch's label, colour
			// and late_state_bg drawable.
			if (bean.signStatus.equals("1")) { // 出勤
				mHolder.stateText.setText("出勤");
				mHolder.stateText.setTextColor(context.getResources().getColor(R.color.signed_state_color));
				mHolder.stateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.signed_state_bg));
			} else if (bean.signStatus.equals("0")) { // 未签
				mHolder.stateText.setText("未签");
				mHolder.stateText.setTextColor(context.getResources().getColor(R.color.unsign_text_color));
				mHolder.stateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lose_state_bg));
			} else if (bean.signStatus.equals("2")) { // 迟到
				mHolder.stateText.setText("迟到");
				mHolder.stateText.setTextColor(context.getResources().getColor(R.color.chidao_text_color));
				mHolder.stateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.late_state_bg));
			} else if (bean.signStatus.equals("3")) { // 请假
				mHolder.stateText.setText("请假");
				mHolder.stateText.setTextColor(context.getResources().getColor(R.color.qingjia_text_color));
				// Code "3" uses the unsigned_state_bg drawable, while code "0" uses lose_state_bg.
				mHolder.stateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.unsigned_state_bg));
			} else if (bean.signStatus.equals("4")) { // 旷课
				mHolder.stateText.setText("旷课");
				mHolder.stateText.setTextColor(context.getResources().getColor(R.color.kuangke_text_color));
				mHolder.stateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.kuangke_state_bg));
			}
		}
		
		return view;
	}
	
	/**
	 * Caches the six lookups so findViewById runs once per inflated row rather than on every bind.
	 */
	private class ViewHolder {
		public TextView courseNameText;
		public TextView teacherText;
		public TextView addressText;
		public TextView timeText;
		public TextView stateText;
		public TextView signTimeText;
	}
}

/*
 * Binds ExerciseBean records to rows of layout_exercises_item, one row per entry. getView fills
 * the subject name, a lesson line built from week and lesson number, the teacher, the title and a
 * submission label. Once an exercise is marked as reviewed, it also shows the score and a reviewed
 * icon. Every text and visibility is set on every bind, using an empty string or GONE for missing
 * fields, because rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.evmenia.userself.ui.adapter.exercise;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.common.entity.course.ExerciseBean;
import com.evmenia.userself.R;
import com.evmenia.userself.config.CourseConfig;

import java.util.ArrayList;

public class ExerciseAdapter extends BaseAdapter {

	/**
	 * The hosting Activity, used both to inflate rows and to load the state drawables.
	 */
	private Activity context = null;
	private ArrayList<ExerciseBean> exerciseData;
	
	public ExerciseAdapter(Activity context, ArrayList<ExerciseBean> studentData){
		this.context = context;
		this.exerciseData = studentData;
	}
	
	@Override
	public int getCount() {
		return exerciseData.size();
	}

	@Override
	public Object getItem(int position) {
		// An empty or null list yields null instead of indexing; otherwise position must be in
		// range.
		return exerciseData != null && exerciseData.size() > 0 ? exerciseData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if(view == null){
			// Inflated only for a new row; the holder built next is stored as its tag for later
			// reuse.
			view = View.inflate(context, R.layout.layout_exercises_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameText = (TextView) view.findViewById(R.id.subject_name_text);
			viewHolder.weekText = (TextView) view.findViewById(R.id.subject_week_text);
			viewHolder.teacherText = (TextView) view.findViewById(R.id.teacher_text);
			viewHolder.scoreText = (TextView) view.findViewById(R.id.score_text);
			viewHolder.titleText = (TextView) view.findViewById(R.id.title_text);
			viewHolder.submitStateText = (TextView) view.findViewById(R.id.exercise_state_text);
			viewHolder.stateImg = (ImageView) view.findViewById(R.id.state_img);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) view.getTag();
		}
		ExerciseBean bean = exerciseData.get(position);
		if(StringTool.isNotNull(bean.subjectName)){
			viewHolder.nameText.setText(bean.subjectName);
		}else{
			viewHolder.nameText.setText("");
		}
		
		// Starts from a fixed label and appends each present part after a space. With no week and
		// node "3", it ends as the label plus " 第3节课"; with neither part, the label stands alone.
		String subjectInfo = "课节信息：";
		if(StringTool.isNotNull(bean.week)){
			// The raw week value is turned into its display text by CourseConfig.getWeekShowValue.
			subjectInfo += " " + CourseConfig.getWeekShowValue(bean.week);
		}
		if(StringTool.isNotNull(bean.node)){
			subjectInfo += " "+"第"+bean.node+"节课";
		}
		viewHolder.weekText.setText(subjectInfo);
		
		if(StringTool.isNotNull(bean.teacherName)){
			viewHolder.teacherText.setText("教师："+bean.teacherName);
		}else{
			viewHolder.teacherText.setText("");
		}
		// A missing isSubmit hides the label; "1" shows the submitted text, and any other
		// non-empty value shows the not-submitted text.
		if(StringTool.isNotNull(bean.isSubmit)){
			viewHolder.submitStateText.setVisibility(View.VISIBLE);
			if("1".equals(bean.isSubmit)){
				viewHolder.submitStateText.setText("已提交");
			}else{
				viewHolder.submitStateText.setText("未提交");
			}
		}else{
			viewHolder.submitStateText.setVisibility(View.GONE);
		}
		if(StringTool.isNotNull(bean.exerciseTitle)){
			viewHolder.titleText.setText("标题："+bean.exerciseTitle);
		}else{
			viewHolder.titleText.setText("");
		}
		
		// Only isReviewing equal to "1" counts as reviewed; any other value hides the score and
		// shows the unreviewed icon.
		if(StringTool.isNotNull(bean.isReviewing) && "1".equals(bean.isReviewing)){
			// Even when reviewed, the score line is hidden if no score is present, so a recycled
			// row never shows a stale score.
			if(StringTool.isNotNull(bean.score)){
				viewHolder.scoreText.setVisibility(View.VISIBLE);
				viewHolder.scoreText.setText("得分:"+bean.score+"分");
			}else{
				viewHolder.scoreText.setVisibility(View.GONE);
			}
			viewHolder.stateImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_yiyue));
		}else{
			viewHolder.scoreText.setVisibility(View.GONE);
			viewHolder.stateImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_weiyue));
		}
		
		return view;
	}
	private class ViewHolder{
		public TextView nameText;
		public TextView weekText;
		public TextView teacherText;
		public TextView submitStateText;
		public TextView titleText;
		public TextView scoreText;
		public ImageView stateImg;
	}

}

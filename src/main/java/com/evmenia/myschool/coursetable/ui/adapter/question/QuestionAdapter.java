/*
 * Binds a list of QAResultBean question records to list rows, inflating layout_question_item once
 * per row view and reusing it through a ViewHolder kept in the view's tag. Each bind fills a
 * status icon, the question and subject names and a lesson line, then sets click handlers. Tapping
 * the info area or the result button opens QuestionResultActivity. The answer button passes the
 * question id to the host's solutionAction callback. The show-answer button opens
 * ExplainListActivity. Screens started for result use request code 0, so their results return to
 * the host Activity's onActivityResult.
 */
package com.evmenia.myschool.coursetable.ui.adapter.question;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcoursetable.config.CourseConfig;
import com.evmenia.myschool.lectures.student.entity.QAResultBean;
import com.evmenia.myschool.coursetable.ui.activity.ExplainListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.question.QuestionResultActivity;

import java.util.ArrayList;

public class QuestionAdapter extends BaseAdapter{
	/**
	 * An Activity rather than a plain Context, because it both inflates rows and calls
	 * startActivityForResult.
	 */
	private Activity context=null;
	/**
	 * Rows in display order; getView indexes this list directly with its position, and getItemId
	 * returns that same position.
	 */
	private ArrayList<QAResultBean> studentData;
	/**
	 * Host-supplied callback; only the answer button calls it, passing the question id.
	 */
	public solutionAction solutionAction;
	public QuestionAdapter(Activity context,ArrayList<QAResultBean> studentData,solutionAction solutionAction){
		this.context=context;
		this.studentData=studentData;
		this.solutionAction = solutionAction;
	}
	/**
	 * Reads the list size directly, so the list must be non-null before the adapter is attached.
	 */
	public int getCount() {
		return studentData.size();
	}

	/**
	 * Returns null for an empty list; a position out of range on a non-empty list still throws
	 * from ArrayList.get.
	 */
	public Object getItem(int position) {
		if(studentData!=null&&studentData.size()>0){
			return studentData.get(position);
		}else{
			return null;
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is offered; otherwise the cached holder is
		// read back from the tag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.layout_question_item, null);
			holder = new ViewHolder();
			holder.questionTypeImg = (ImageView) convertView.findViewById(R.id.type_icon);
			holder.answerImg = (ImageView) convertView.findViewById(R.id.answer_icon);
			holder.questionTitle = (TextView) convertView.findViewById(R.id.quesyion_title_text);
			holder.subjectName = (TextView) convertView.findViewById(R.id.subject_name_text);
			holder.subjectInfo = (TextView) convertView.findViewById(R.id.subject_info_text);
			holder.answerBtn = (TextView) convertView.findViewById(R.id.answer_btn);
			holder.answerQuestionBtn = (TextView) convertView.findViewById(R.id.answer_question_btn);
			holder.showAnswerBtn = (TextView) convertView.findViewById(R.id.show_answer_btn);
			holder.infoLay = (RelativeLayout) convertView.findViewById(R.id.info_lay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// This bean drives the display; the click handlers below fetch the item again by position
		// when clicked.
		final QAResultBean courseInfoBean=(QAResultBean) studentData.get(position);
		//是否发布    isPublish 1已发布，0未发布
		if (StringTool.isNotNull(courseInfoBean.isPublish)) {
			if ("1".equals(courseInfoBean.isPublish)) {
				if (CommonTool.isTeacher()) {
					holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_yiyue));
				} else{
					holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_yida));
				}
			} else {
				if (CommonTool.isTeacher()) {
					holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_weiyue));
				} else {
					holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_weida));
				}
			}
		}
		
		if(StringTool.isNotNull(courseInfoBean.questionName)){
			holder.questionTitle.setText(courseInfoBean.questionName);
		}
		if(StringTool.isNotNull(courseInfoBean.questionName)){
			holder.questionTitle.setText(courseInfoBean.questionName);
		}
		if(StringTool.isNotNull(courseInfoBean.subjectName)){
			holder.subjectName.setText(courseInfoBean.subjectName);
		}
		// Only present parts are appended, e.g. studyWeek "3", a week value mapped by
		// CourseConfig.getWeekShowValue and node "2" give the label, " 第3周", the weekday text and
		// " 第2节课"; with none set only the label shows.
		String weekAndNode = "课节信息：";
		if (StringTool.isNotNull(courseInfoBean.studyWeek)) {
			weekAndNode += " 第" + courseInfoBean.studyWeek + "周";
		}
		if (StringTool.isNotNull(courseInfoBean.week)) {
			weekAndNode += " " + CourseConfig.getWeekShowValue(courseInfoBean.week);
		}
		if(StringTool.isNotNull(courseInfoBean.node)){
			weekAndNode +=" 第"+courseInfoBean.node+"节课";
		}
		holder.subjectInfo.setText(weekAndNode);
		
		
		// Handlers are set again on every bind so a recycled row acts for its current position,
		// which is captured as final.
		holder.infoLay.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, QuestionResultActivity.class);
				intent.putExtra("questionId", ((QAResultBean) studentData.get(position)).questionId);
				context.startActivityForResult(intent, 0);
			}
			
		});
		holder.answerBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A question must be published; then teachers may always proceed, while students
				// proceed only when isanswer is "1". Example: a student with isanswer "0" on a
				// published question gets the second toast, not the callback.
				if("1".equals(((QAResultBean) studentData.get(position)).isPublish)){
					CommonTool.showLog("isPublish --- "+((QAResultBean) studentData.get(position)).isPublish+" CourseConfig.isTeacher() === "+CommonTool.isTeacher()+"  isanswer ---- "+((QAResultBean) studentData.get(position)).isanswer);
					if (CommonTool.isTeacher() || (!CommonTool.isTeacher() && "1".equals(((QAResultBean) studentData.get(position)).isanswer))) {
						solutionAction.querySolution(((QAResultBean) studentData.get(position)).questionId);
					} else {
						UiTool.showToast(context, "未提交问答，不能进行解答");
					}
				}else{
					UiTool.showToast(context, "尚未公布答案，不能进行解答！");
				}
			}
		});
		//查看解答
		holder.showAnswerBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only published questions open the explanation list, which receives both the id
				// and the name.
				if("1".equals(((QAResultBean) studentData.get(position)).isPublish)){
					Intent intent = new Intent(context, ExplainListActivity.class);
					intent.putExtra("questionId", ((QAResultBean) studentData.get(position)).questionId);
					intent.putExtra("questionName", ((QAResultBean) studentData.get(position)).questionName);
					context.startActivityForResult(intent, 0);
				} else {
					UiTool.showToast(context, "尚未公布答案，不能查看解答！");
				}
			}
		});
		//查看问答结果
		holder.answerQuestionBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the same result screen as tapping the info area.
				Intent intent = new Intent(context, QuestionResultActivity.class);
				intent.putExtra("questionId", ((QAResultBean) studentData.get(position)).questionId);
				context.startActivityForResult(intent, 0);
			}
		});
		return convertView;
	}
	
	 private class ViewHolder{
		 public ImageView questionTypeImg;
		 public ImageView answerImg;
		 public TextView questionTitle;
		 public TextView subjectName;
		 public TextView subjectInfo;
		 public TextView answerBtn;
		 public TextView answerQuestionBtn;
		 public TextView showAnswerBtn;
		 public RelativeLayout infoLay;
	 }
	 
	 /**
	  * Callback for the answer buttons; StudentQuestionAdapter takes this same type.
	  */
	 public interface solutionAction{
		 public void querySolution(String questionId);
	 }
}

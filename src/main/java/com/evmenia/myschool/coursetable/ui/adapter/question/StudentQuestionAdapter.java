/*
 * Student-side adapter over the same QAResultBean list, using question_item rows cached through a
 * ViewHolder tag. The status icon depends on whether the student has answered, and lesson and week
 * are shown on two separate lines. The three buttons run the shared solutionAction callback, open
 * ExplainListActivity with startActivity, or route to an answering screen chosen by the answered
 * and published flags.
 */
package com.evmenia.myschool.coursetable.ui.adapter.question;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcoursetable.config.CourseConfig;
import com.evmenia.myschool.lectures.student.entity.QAResultBean;
import com.evmenia.myschool.coursetable.ui.activity.ExplainListActivity;
import com.evmenia.myschool.coursetable.ui.activity.student.question.QusertionActivity;

import java.util.ArrayList;

public class StudentQuestionAdapter extends BaseAdapter{
	private Activity context=null;
	/**
	 * Indexed directly by position; getCount needs it non-null.
	 */
	private ArrayList<QAResultBean> studentData;
	public QuestionAdapter.solutionAction solutionAction;
	public StudentQuestionAdapter(Activity context,ArrayList<QAResultBean> studentData,QuestionAdapter.solutionAction solutionAction){
		this.context=context;
		this.studentData=studentData;
		this.solutionAction = solutionAction;
	}
	public int getCount() {
		return studentData.size();
	}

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

	/**
	 * Rows are inflated only when no recycled view is given; the handlers are reattached on each
	 * bind with the position captured as final.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.question_item, null);
			holder = new ViewHolder();
			holder.questionTypeImg = (ImageView) convertView.findViewById(R.id.type_icon1);
			holder.answerImg = (ImageView) convertView.findViewById(R.id.answer_icon1);
			holder.questionTitle = (TextView) convertView.findViewById(R.id.quesyion_title_text1);
			holder.subjectName = (TextView) convertView.findViewById(R.id.subject_name_text1);
			holder.subjectInfo = (TextView) convertView.findViewById(R.id.subject_info_text1);
			holder.subjectInfo1 = (TextView) convertView.findViewById(R.id.subject_info1);
			holder.question_jieda = (TextView) convertView.findViewById(R.id.question_item_jieda);
			holder.question_chakan = (TextView) convertView.findViewById(R.id.question_item_chakan);
			holder.questionAnswerBtn = (TextView) convertView.findViewById(R.id.question_item_answer);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final QAResultBean courseInfoBean=(QAResultBean) studentData.get(position);
		//是否发布    isPublish 1已发布，0未发布
		if (StringTool.isNotNull(courseInfoBean.isPublish)) {
				if("1".equals(courseInfoBean.isanswer)){
			holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_yida));
				}else{
					holder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_weida));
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
		// E.g. node "4" gives the label followed by "4节"; without node only the label shows.
		String weekAndNode = "课节：";
		if(StringTool.isNotNull(courseInfoBean.node)){
			weekAndNode +=courseInfoBean.node+"节";
		}
		holder.subjectInfo.setText(weekAndNode);
		weekAndNode = "周次：";
		// Both week and studyWeek must be present, e.g. studyWeek "5" gives "第5周 " plus the
		// weekday text; if either is missing only the label is shown.
		if (StringTool.isNotNull(courseInfoBean.week) && StringTool.isNotNull(courseInfoBean.studyWeek)) {
			weekAndNode += "第" + courseInfoBean.studyWeek + "周 " + CourseConfig.getWeekShowValue(courseInfoBean.week);
		}
		holder.subjectInfo1.setText(weekAndNode);

		holder.question_jieda.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same gate as in QuestionAdapter: it must be published, and a non-teacher needs
				// isanswer "1" before the callback runs.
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
		holder.question_chakan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if("1".equals(((QAResultBean) studentData.get(position)).isPublish)){
					Intent intent = new Intent(context, ExplainListActivity.class);
					intent.putExtra("questionId", ((QAResultBean) studentData.get(position)).questionId);
					intent.putExtra("questionName", ((QAResultBean) studentData.get(position)).questionName);
					// Started without a request code, so the host gets no result back from this
					// screen.
					context.startActivity(intent);
				} else {
					UiTool.showToast(context, "尚未公布答案，不能查看解答！");
				}
			}
		});
		//答题或查看我的回答
		holder.questionAnswerBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				QAResultBean qaResultBean = ((QAResultBean) studentData.get(position));
				// The screen for "uikey_myanswer" is resolved through UiTool before branching; it
				// is used by two of the three paths.
				Class<?> uiClass = UiTool.getUiClass(context, "uikey_myanswer");
				// isanswer "0" with isPublish "1" goes to the resolved screen; isanswer "0"
				// otherwise opens QusertionActivity; any other isanswer, including null, goes to
				// the resolved screen. Example: isanswer "0", isPublish "0" opens
				// QusertionActivity.
				if ("0".equals(qaResultBean.isanswer)) {
					if ("1".equals(qaResultBean.isPublish)) {
						Intent intent = new Intent(context, uiClass);
						intent.putExtra("questionId", qaResultBean.questionId);
						context.startActivityForResult(intent, 0);
					} else {
						Intent intent = new Intent(context, QusertionActivity.class);
						intent.putExtra("questionId", qaResultBean.questionId);
						context.startActivityForResult(intent, 0);
					}
				} else {
					Intent intent = new Intent(context, uiClass);
					intent.putExtra("questionId", qaResultBean.questionId);
					context.startActivityForResult(intent, 0);
				}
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
		 public TextView subjectInfo1;
		 private TextView question_jieda;
		 private TextView question_chakan;
		 private TextView questionAnswerBtn;
	 }
}

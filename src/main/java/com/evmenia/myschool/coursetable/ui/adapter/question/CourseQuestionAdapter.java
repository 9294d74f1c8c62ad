/*
 * Lists classroom questions, with each row showing a title, a choice-type label, a count of
 * correct answers, and a status icon chosen by publish state and by whether the current user is a
 * teacher. Every bind also attaches four click handlers. The info area and the result button both
 * open QuestionResultActivity with the question id. The show-answer button opens
 * ExplainListActivity, but only after the answer is published. The answer button passes the
 * question id to the solutionAction callback when the answer is published and the user is a
 * teacher or has already answered; otherwise a toast explains why not. The handlers look up the
 * bean by position at click time, so they act on whatever the list holds at that position when
 * tapped.
 */
package com.evmenia.myschool.coursetable.ui.adapter.question;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.QAResultBean;
import com.evmenia.myschool.coursetable.ui.activity.ExplainListActivity;
import com.evmenia.myschool.coursetable.ui.activity.teacher.question.QuestionResultActivity;

import java.util.ArrayList;

/** *@description 课堂问答列表*/
public class CourseQuestionAdapter extends BaseAdapter{
    
    private Activity context = null;
    private ArrayList<QAResultBean> studentData;
    /**
     * Callback from the owning screen; its querySolution receives the question id when a solution
     * is requested. The field is public, so it can be replaced after construction.
     */
    public QuestionAdapter.solutionAction solutionAction;
    
    public CourseQuestionAdapter(Activity context, ArrayList<QAResultBean> studentData, QuestionAdapter.solutionAction solutionAction) {
        this.context = context;
        this.studentData = studentData;
        this.solutionAction = solutionAction;
    }
    
    @Override
    public int getCount() {
        return studentData.size();
    }
    
    @Override
    public Object getItem(int position) {
        // Null instead of an index lookup when the list is empty or null.
        if (studentData != null && studentData.size() > 0) {
            return studentData.get(position);
        }
        return null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_course_question_item, null);
            viewHolder = new ViewHolder();
            viewHolder.questionTypeImg = (ImageView) convertView.findViewById(R.id.type_icon);
            viewHolder.answerImg = (ImageView) convertView.findViewById(R.id.answer_icon);
            viewHolder.questionTitle = (TextView) convertView.findViewById(R.id.question_title_text);
            viewHolder.rightText = (TextView) convertView.findViewById(R.id.right_text);
            viewHolder.answerTypeText = (TextView) convertView.findViewById(R.id.answer_type_text);
            viewHolder.answerBtn = (TextView) convertView.findViewById(R.id.answer_btn);
            viewHolder.answerQuestionBtn = (TextView) convertView.findViewById(R.id.answer_question_btn);
            viewHolder.showAnswerBtn = (TextView) convertView.findViewById(R.id.show_answer_btn);
            viewHolder.infoLay = (LinearLayout) convertView.findViewById(R.id.info_lay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        QAResultBean bean=studentData.get(position);
        // Only "1" counts as published. The icon pair is chosen by role: a teacher gets icon_yiyue
        // or icon_weiyue, a student icon_yida or icon_weida. When isPublish is empty, this bind
        // does not set the icon.
        if(StringTool.isNotNull(bean.isPublish)){
        	if("1".equals(bean.isPublish)){
        		if(CommonTool.isTeacher()){
        			viewHolder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_yiyue));
        		}else{
        			viewHolder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_yida));
        		}
        	}else{
        		if(CommonTool.isTeacher()){
        			viewHolder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_weiyue));
        		}else{
        			viewHolder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_weida));
        		}
        	}
        }
        if (StringTool.isNotNull(bean.questionName)) {
            viewHolder.questionTitle.setText(bean.questionName);
        }
        if (StringTool.isNotNull(bean.answerType)) {
            // answerType "1" is labelled multiple choice; any other non-empty value is labelled
            // single choice.
            if("1".equals(bean.answerType)){
            	viewHolder.answerTypeText.setText("多项选择题");
            }else{
            	viewHolder.answerTypeText.setText("单项选择题");
            }
        }
        // correctNum is concatenated directly into the label text.
        viewHolder.rightText.setText("正确"+bean.correctNum+"人");
        
        // Listeners are replaced on every bind, so a recycled row never fires the previous item's
        // action; position is declared final so these handlers can capture it.
        viewHolder.infoLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                Intent intent = new Intent(context,QuestionResultActivity.class);
                intent.putExtra("questionId", studentData.get(position).questionId);
                context.startActivity(intent);
			}
		});
        
        viewHolder.answerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The publish check comes first, so nobody, teachers included, can request a
				// solution before the answer is published.
				if("1".equals(studentData.get(position).isPublish)){
		            CommonTool.showLog("isPublish --- "+studentData.get(position).isPublish+" CourseConfig.isTeacher() === " +CommonTool.isTeacher()+"  isanswer ---- "+studentData.get(position).isanswer);
		            // The condition reduces to "not a teacher and isanswer is not "1"". For a
		            // teacher the first operand is false, so teachers always reach the solution
		            // call. A student with isanswer "1" reaches it too, and any other value,
		            // including null, shows the toast.
		            if(!CommonTool.isTeacher() && (CommonTool.isTeacher()?false:!"1".equals(studentData.get(position).isanswer))){//如果用户未答题  教师一定可以进行解答
		            	UiTool.showToast(context, "未提交问答，不能进行解答");
		            }else{//解答
		                // The adapter does not fetch the solution itself; it hands only the
		                // question id to the callback.
		                solutionAction.querySolution(studentData.get(position).questionId);
		            }
				}else{
	            	UiTool.showToast(context, "尚未公布答案，不能进行解答！");
	            }
			}
		});
        
        viewHolder.showAnswerBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Besides the id, the question name is passed so the explanation screen receives
				// the title along with the id.
				if("1".equals(studentData.get(position).isPublish)){//答案公布
	                Intent intent = new Intent(context,ExplainListActivity.class);
	                intent.putExtra("questionId", studentData.get(position).questionId);
	                intent.putExtra("questionName", studentData.get(position).questionName);
	                context.startActivity(intent);
	            }else{
	            	UiTool.showToast(context, "尚未公布答案，不能查看解答！");
	            }
			}
		});
        
        viewHolder.answerQuestionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                // Opens the same result screen with the same extra as the info area, so both
                // controls lead to one place.
                Intent intent = new Intent(context,QuestionResultActivity.class);
                intent.putExtra("questionId", studentData.get(position).questionId);
                context.startActivity(intent);
			}
		});
        return convertView;
    }
    
    private class ViewHolder {
        public ImageView questionTypeImg;
        public ImageView answerImg;
        public TextView questionTitle;
        public TextView rightText;
        public TextView answerTypeText;//回答类型
        public TextView answerBtn;//回答
        public TextView showAnswerBtn;//答案
        public TextView answerQuestionBtn;//查看问答结果
        public LinearLayout infoLay;
    }

}

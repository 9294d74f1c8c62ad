/*
 * Lists questions, each row showing an answered or unanswered icon, the question title, subject
 * name, period and week. Each row has two buttons that act on the question at its position, and
 * both work only when the question is published. The answer button passes questionId to the
 * solutionAction callback if the user is a teacher or has answered. The view button opens the
 * screen registered under "uikey_explain_list" with the question id and name. Otherwise each
 * button shows a toast. Both listeners read studentData at click time, so they follow whatever the
 * list holds at that index.
 */
package com.evmenia.userself.ui.adapter.question;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.userself.R;
import com.evmenia.userself.config.CourseConfig;
import com.evmenia.userself.entity.myquestion.QAResultBean;

import java.util.ArrayList;

public class QuestionAdapter extends BaseAdapter {


    /**
     * Callback for the answer button. It is set in the constructor but is public, so callers can
     * replace it.
     */
    public solutionAction solutionAction;

    /**
     * Implemented by the host to show or fetch the solution for one question.
     */
    public interface solutionAction {
        public void querySolution(String questionId);
    }

    /**
     * Held as an Activity because the view button starts the explain screen for a result.
     */
    private Activity context = null;

    private ArrayList<QAResultBean> studentData;

    public QuestionAdapter(Activity context, ArrayList<QAResultBean> studentData, QuestionAdapter.solutionAction action) {
        super();
        this.context = context;
        this.studentData = studentData;
        this.solutionAction = action;
    }

    @Override
    public int getCount() {
        return studentData.size();
    }

    @Override
    public Object getItem(int position) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.question_item, null);
            holder = new ViewHolder();
            holder.questionTypeImg = (ImageView) convertView
                    .findViewById(R.id.type_icon1);
            holder.answerImg = (ImageView) convertView
                    .findViewById(R.id.answer_icon1);
            holder.questionTitle = (TextView) convertView
                    .findViewById(R.id.quesyion_title_text1);
            holder.subjectName = (TextView) convertView
                    .findViewById(R.id.subject_name_text1);
            holder.subjectInfo = (TextView) convertView
                    .findViewById(R.id.subject_info_text1);
            holder.subjectInfo1 = (TextView) convertView
                    .findViewById(R.id.subject_info1);

            holder.question_jieda = (TextView) convertView
                    .findViewById(R.id.question_item_jieda);
            holder.question_chakan = (TextView) convertView
                    .findViewById(R.id.question_item_chakan);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QAResultBean bean = studentData.get(position);
        // The icon follows isanswer ("1" gives the answered icon) but is shown only when isPublish
        // is non-empty; otherwise the icon is cleared.
        if (StringTool.isNotNull(bean.isPublish)) {
            if ("1".equals(bean.isanswer)) {
                holder.answerImg.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.icon_yida));
            } else {
                holder.answerImg.setImageDrawable(context.getResources().getDrawable(
                        R.drawable.icon_weida));
            }
        } else {
            holder.answerImg.setImageDrawable(null);
        }
        if (StringTool.isNotNull(bean.questionName)) {
            holder.questionTitle.setText(bean.questionName);
        } else {
            holder.questionTitle.setText("");
        }
        if (StringTool.isNotNull(bean.subjectName)) {
            holder.subjectName.setText(bean.subjectName);
        } else {
            holder.subjectName.setText("");
        }

        // The label prefix is always shown, and the period is appended only when node is
        // non-empty; for example, node "3" gives the prefix followed by "3节".
        String nodeStr = "课节：";
        if (StringTool.isNotNull(bean.node)) {
            nodeStr = nodeStr + bean.node + "节";
        }
        holder.subjectInfo.setText(nodeStr);

        String weekStr = "周次：";
        // The text is added when week is non-empty and combines studyWeek with the weekday label
        // that CourseConfig.getWeekShowValue derives from week.
        if (StringTool.isNotNull(bean.week)) {
            weekStr = weekStr + "第" + bean.studyWeek + "周 " + CourseConfig.getWeekShowValue(bean.week);
        }
        holder.subjectInfo1.setText(weekStr);


        holder.question_jieda.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //是否公布问答
                if ("1".equals(studentData.get(position).isPublish)) {
                    CommonTool.showLog("isPublish --- " + studentData.get(position).isPublish + " CourseConfig.isTeacher() === " + CourseConfig.isTeacher() + "  isanswer ---- " + studentData.get(position).isanswer);

                    //是否为老师，或者是否已经回答
                    if (CourseConfig.isTeacher() || (!CourseConfig.isTeacher() && "1".equals(studentData.get(position).isanswer))) {
                        solutionAction.querySolution(studentData.get(position).questionId);
                    } else {
                        UiTool.showToast(QuestionAdapter.this.context, "未提交问答，不能进行解答");
                    }

                } else {
                    UiTool.showToast(QuestionAdapter.this.context, "尚未公布答案，不能进行解答！");
                }


            }
        });
        holder.question_chakan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //是否公布问答
                if ("1".equals(studentData.get(position).isPublish)) {
                    // The target screen class is looked up by key through UiTool; if no class
                    // comes back, the tap does nothing.
                    Class<?> expalinClaz = UiTool.getUiClass(QuestionAdapter.this.context, "uikey_explain_list");
                    if (expalinClaz != null) {
                        Intent intent = new Intent(QuestionAdapter.this.context, expalinClaz);
                        intent.putExtra("questionId", studentData.get(position).questionId);
                        intent.putExtra("questionName", studentData.get(position).questionName);
                        // Started for a result with request code 0, so the hosting Activity's
                        // onActivityResult sees the return.
                        QuestionAdapter.this.context.startActivityForResult(intent, 0);
                    }
                } else {
                    UiTool.showToast(QuestionAdapter.this.context, "尚未公布答案，不能查看解答！");
                }
            }
        });

        return convertView;

    }


    /**
     * Caches the row's subviews; questionTypeImg is looked up but not set in getView.
     */
    private class ViewHolder {
        public ImageView questionTypeImg;
        public ImageView answerImg;
        public TextView questionTitle;
        public TextView subjectName;
        public TextView subjectInfo;     //课节
        public TextView subjectInfo1;    //周次
        public TextView question_jieda;
        public TextView question_chakan;
    }


}

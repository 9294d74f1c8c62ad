/*
 * Lists courses that can be evaluated, one row per EvaluationMainVo, and opens the comment screen
 * when a row's evaluate button is tapped. Rows are recycled through a ViewHolder kept in the view
 * tag. showGUI fills the holder's text fields and shortens long course and department names.
 * Before opening the comment screen, the click handler compares the teacher number saved in shared
 * preferences with the row's teacher id, so a teacher cannot evaluate their own course.
 */
package com.evmenia.myschool.cslgevaluation.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.CommonTool;
import com.evmenia.common.SharedPreferencesConfig;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.cslgevaluation.response.entity.TeacherBean;
import com.evmenia.myschool.cslgevaluation.response.vo.EvaluationMainVo;
import com.evmenia.myschool.cslgevaluation.ui.comment.CommentActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 评价主界面的课程显示适配器
 */
public class EvaluationMainAdapter extends BaseAdapter {
    private Context context;
    private List<EvaluationMainVo> list;
    /**
     * Passed unchanged to the comment screen as the "teacher" extra.
     */
    private TeacherBean teacher;

    public EvaluationMainAdapter(Context context, List<EvaluationMainVo> list, TeacherBean teacher) {
        this.context = context;
        this.list = list;
        this.teacher = teacher;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public EvaluationMainVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its holder stored in the tag only when there is no view to
        // reuse. A reused view gets its holder back from the tag, so findViewById runs once per
        // row view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.evaluation_main_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 点击评价跳转到评价界面
        convertView.findViewById(R.id.evaluation_dp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否能评价自己的课程
                String teacherGhStr = SharedPreferencesConfig.getStringConfig(context, "teacherGH");
                CommonTool.showLog("teacherGhStr --- " + teacherGhStr);
                // If no teacher number is saved or the row has no teacher id, the tap does
                // nothing.
                if (StringTool.isNotNull(teacherGhStr) && list.get(position) != null && list.get(position).gettId() != null) {
                    if (teacherGhStr.equals(list.get(position).gettId())) {
                        UiTool.showToast(context, "不能评价自己的课程!");
                    } else {
                        Intent intent = new Intent(context, CommentActivity.class);
                        Bundle bundle = new Bundle();
                        // The row object is sent as Serializable, so EvaluationMainVo must
                        // implement it for this cast to succeed.
                        bundle.putSerializable("data", (Serializable) list.get(position));
                        bundle.putString("user_kcid", list.get(position).user_kcid);
                        bundle.putSerializable("teacher", teacher);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            }
        });

        showGUI(viewHolder, getItem(position));
        return convertView;
    }

    /**
     * 显示UI
     */
    private void showGUI(ViewHolder holder, EvaluationMainVo vo) {
        // 教师名称
        holder.tName.setText(vo.gettName());
        // 课程名称
        if (StringTool.isNotNull(vo.getLessonName())) {
            // Names longer than 25 characters keep their first 24 and get "..." appended. For
            // example, a 30-character name becomes 24 characters plus "...", while a 25-character
            // name is shown in full.
            if (vo.getLessonName().length() > 25) {
                holder.lessonName.setText(vo.getLessonName().substring(0, 24) + "...");
            } else {
                holder.lessonName.setText(vo.getLessonName());
            }
        } else {
            // The text is cleared because the row may be reused and would otherwise keep the
            // previous course's name.
            holder.lessonName.setText("");
        }
        // 班级人数
        holder.peopleNum.setText(vo.getPeopleNum());
        // 上课时间地点
        if (StringTool.isNotNull(vo.getTime())) {
            holder.time.setText("上课时间地点:   " + vo.getTime());
        } else {
            holder.time.setText("");
        }
        // 课程ID
        holder.classId.setText(vo.getClassId());
        // 所属系
        if (StringTool.isNotNull(vo.getDepName())) {
            // Uses the same cut as the course name: a name over 25 characters shows its first 24
            // plus "...".
            if (vo.getDepName().length() > 25) {
                holder.depName.setText(vo.getDepName().substring(0, 24) + "...");
            } else {
                holder.depName.setText(vo.getDepName());
            }
        } else {
            holder.depName.setText("");
        }
        // 上课班级
        holder.className.setText("上课班级:   " + vo.getClassName());
        // 课程类别
        holder.type.setText(vo.getType());
    }

    private class ViewHolder {
        private TextView tName; // 教师
        private TextView lessonName; // 课程名称
        private TextView peopleNum; // 班级人数
        private TextView time; // 上课时间地点
        private TextView classId; // 课程ID
        private TextView depName; // 所属系
        private TextView className; // 上课班级
        private TextView type; // 课程类别

        public ViewHolder(View view) {
            tName = (TextView) view.findViewById(R.id.evaluation_item_name);
            lessonName = (TextView) view.findViewById(R.id.evaluation_item_lesson_name);
            peopleNum = (TextView) view.findViewById(R.id.evaluation_item_people_num);
            time = (TextView) view.findViewById(R.id.evaluation_item_time);
            classId = (TextView) view.findViewById(R.id.evaluation_item_class_id);
            depName = (TextView) view.findViewById(R.id.evaluation_item_dept_name);
            className = (TextView) view.findViewById(R.id.evaluation_item_class_name);
            type = (TextView) view.findViewById(R.id.evaluation_item_type);
        }
    }
}

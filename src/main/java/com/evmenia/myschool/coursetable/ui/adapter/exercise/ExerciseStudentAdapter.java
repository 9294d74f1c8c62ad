/*
 * Shows the students attached to an exercise, one row per ExerciseStudentBean, each with an
 * avatar, a name and a status icon. getView follows the usual holder pattern: it inflates and
 * looks up the views once per fresh row, keeps them in a ViewHolder tagged on the row, and rebinds
 * all three shown values on every call. The avatar goes through the Fresco SimpleDraweeView, which
 * loads from a Uri built from the bean's URL string. The status icon depends only on the bean's
 * isReviewing value.
 */
package com.evmenia.myschool.coursetable.ui.adapter.exercise;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.ExerciseStudentBean;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 功    能：习题学生列表适配器
 */
public class ExerciseStudentAdapter extends BaseAdapter{
    private Activity context = null;
    /**
     * The caller's list held by reference; size and items are read from it on each call.
     */
    private ArrayList<ExerciseStudentBean> studentData;

    private CourseDialog dialog;
    
    public ExerciseStudentAdapter(Activity context, ArrayList<ExerciseStudentBean> signData) {
        this.context = context;
        this.studentData = signData;
    }
    
    @Override
    public int getCount() {
        return studentData.size();
    }
    
    @Override
    public Object getItem(int position) {
        // Returns null for an empty or null list instead of reading an index.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_exercise_student_item, null);
            viewHolder = new ViewHolder();
            viewHolder.studentIcon = (SimpleDraweeView) convertView.findViewById(R.id.student_icon);
            viewHolder.studentName = (TextView) convertView.findViewById(R.id.student_name_text);
            viewHolder.checkBtn = (Button) convertView.findViewById(R.id.check_exercise_btn);
            viewHolder.answerImg = (ImageView) convertView.findViewById(R.id.answer_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        ExerciseStudentBean sstudentBean=studentData.get(position);
        // A present URL string is parsed into a Uri for the drawee view to load.
        if (StringTool.isNotNull(sstudentBean.avatarUrl)) {
            viewHolder.studentIcon.setImageURI(Uri.parse(sstudentBean.avatarUrl));
        } else {
            // With no URL the image is cleared with a null Uri, so a recycled row does not keep
            // the previous student's avatar; the cast selects the Uri overload of setImageURI.
            viewHolder.studentIcon.setImageURI((Uri) null);
        }
        // The name is blanked when missing, again so reused rows show nothing stale.
        if (StringTool.isNotNull(sstudentBean.studentName)) {
            viewHolder.studentName.setText(sstudentBean.studentName);
        } else {
            viewHolder.studentName.setText("");
        }
        // Only the exact string "1" picks the first icon; any other value, including null, picks
        // the second, and the constant-first equals never throws on null.
        if("1".equals(sstudentBean.isReviewing)){//已批阅
            viewHolder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_yiyue_left));
        }else{//未批阅
            viewHolder.answerImg.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_weiyue_left));
        }
        return convertView;
    }
    
    private class ViewHolder {
        public SimpleDraweeView studentIcon;
        public TextView studentName;
        public Button checkBtn;
        public ImageView answerImg;
    }
}

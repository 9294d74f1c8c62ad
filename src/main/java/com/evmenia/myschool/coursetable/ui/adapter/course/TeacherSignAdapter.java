/*
 * Binds SignedStudentBean records as sign-in sessions, each row showing when the session started
 * and how many students have and have not signed. Here alreadySign and notSign are displayed as
 * counts, while SignAdapter treats alreadySign as a "0" or "1" flag. Rows reuse a cached
 * ViewHolder and attach no listeners.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.SignedStudentBean;
import com.evmenia.myschool.coursetable.ui.view.CourseDialog;

import java.util.ArrayList;

/**
 * 签到列表
 *
 */
public class TeacherSignAdapter extends BaseAdapter {
    private Activity context = null;
    private ArrayList<SignedStudentBean> signData;
    private CourseDialog dialog;

    /**
     * The list is kept by reference, not copied.
     */
    public TeacherSignAdapter(Activity context,ArrayList<SignedStudentBean> signData){
        this.context = context;
        this.signData = signData;
    }

    @Override
    public int getCount() {
        return signData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty list. Otherwise the position goes straight to
        // ArrayList.get.
        return (signData != null) && (signData.size() > 0)?signData.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if(view == null){
            view = View.inflate(context,R.layout.layout_sign_list_item,null);
            viewHolder = new ViewHolder();
            viewHolder.signTimeText = (TextView)view.findViewById(R.id.start_sign_time_text);
            viewHolder.signedStudentNumText = (TextView)view.findViewById(R.id.signed_student_num_text);
            viewHolder.unsignStudentNumText = (TextView)view.findViewById(R.id.unsign_student_num_text);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        // An empty field clears its text, so a recycled row shows no old text for an empty
        // field.
        SignedStudentBean sstudentBean = signData.get(position);
        //开始签到时间
        if(StringTool.isNotNull(sstudentBean.sponsorTime)){
            // The raw sponsorTime string goes through StringTool.stringTimeFormat before it is
            // displayed.
            viewHolder.signTimeText.setText(StringTool.stringTimeFormat(sstudentBean.sponsorTime));
        }else{
            viewHolder.signTimeText.setText("");
        }

        //已签到学生数
        if(StringTool.isNotNull(sstudentBean.alreadySign)){
            // The count is placed between fixed words, so an alreadySign of "12" shows as
            // 已签到学生12人.
            viewHolder.signedStudentNumText.setText("已签到学生" + sstudentBean.alreadySign + "人");
        }else{
            viewHolder.signedStudentNumText.setText("");
        }

        //未签到学生数
        if(StringTool.isNotNull(sstudentBean.notSign)){
            viewHolder.unsignStudentNumText.setText("未签到学生" + sstudentBean.notSign + "人");
        }else{
            viewHolder.unsignStudentNumText.setText("");
        }

        return view;
    }

    /**
     * Holds the row's three text views in the row's tag, so lookups happen only when a row view is
     * first inflated.
     */
    private class ViewHolder {
        public TextView signTimeText;
        public TextView signedStudentNumText;
        public TextView unsignStudentNumText;
    }
}

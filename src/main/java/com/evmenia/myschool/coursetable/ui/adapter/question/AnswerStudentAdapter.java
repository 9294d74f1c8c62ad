/*
 * Shows a student list with an avatar, a name, an appointed marker and an answer button per row.
 * The class also implements SectionIndexer, so a fast-scroll index can jump to the first student
 * whose sortLetters begins with a given letter. Section values are character codes rather than
 * positions in an array. getSectionForPosition reports the code of a row's first sort character,
 * and getPositionForSection scans the list for the first row whose upper-cased first character has
 * that code. The isAnswer flag is fixed at construction and decides whether answer buttons are
 * hidden.
 */
package com.evmenia.myschool.coursetable.ui.adapter.question;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.AnswerStudentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/** *@description 学生列表*/
public class AnswerStudentAdapter extends BaseAdapter implements SectionIndexer{
    
    private Activity context = null;
    private ArrayList<AnswerStudentBean> studentData;
    /**
     * When false, every row hides its answer button; it cannot be changed after construction.
     */
    private boolean isAnswer = false;
    
    public AnswerStudentAdapter(Activity context, ArrayList<AnswerStudentBean> studentData,boolean isAnswer) {
        this.context = context;
        this.studentData = studentData;
        this.isAnswer=isAnswer;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_answer_student_item, null);
            viewHolder = new ViewHolder();
            viewHolder.student_icon = (SimpleDraweeView) convertView.findViewById(R.id.student_icon);
            viewHolder.student_name = (TextView) convertView.findViewById(R.id.student_name);
            viewHolder.answerBtn = (TextView) convertView.findViewById(R.id.answer_btn);
            viewHolder.stateText = (TextView) convertView.findViewById(R.id.answer_State);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        AnswerStudentBean student=studentData.get(position);
        // The avatar is set only when a URL is present.
        if (StringTool.isNotNull(student.avatarUrl)) {
            viewHolder.student_icon.setImageURI(Uri.parse(student.avatarUrl));
        }
        // Only isAppoint "1" shows the state label; any other value hides it with GONE, so it
        // takes no space in the row.
        if(StringTool.isNotNull(student.isAppoint) && "1".equals(student.isAppoint)){
        	viewHolder.stateText.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.stateText.setVisibility(View.GONE);
        }
        viewHolder.student_name.setText(student.studentName);
        // Because isAnswer is the same for every row of this adapter, the buttons are either
        // hidden on all rows or never touched, which leaves the layout's own visibility in place.
        if(!isAnswer){
        	viewHolder.answerBtn.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    private class ViewHolder {
        public SimpleDraweeView student_icon;
        public TextView student_name;
        public TextView answerBtn;
        public TextView stateText;
    }
    
	/**
	 * The section is the character code of the first sort letter, e.g. sortLetters "Zhang" gives
	 * 90; sortLetters must be non-null and non-empty.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return studentData.get(position).sortLetters.charAt(0);
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
        // A linear scan returns the first row whose upper-cased first character equals the section
        // code, e.g. 66 matches the first entry starting with "b" or "B"; -1 means no row matches.
        for(int i = 0; i < getCount(); i++) {
            String sortStr = studentData.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if(firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
	}

    @SuppressWarnings("unused")
	private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }

    }

    @Override
    public Object[] getSections() {
        return null;
    }
}

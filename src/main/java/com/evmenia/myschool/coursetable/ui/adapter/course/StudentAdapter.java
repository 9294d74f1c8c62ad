/*
 * Binds StudentBean records to rows that show an avatar, the student's Chinese name and a chat
 * button. Positions are mapped to and from the first character of sortLetters in the same way as
 * in SignAdapter. Avatar paths are turned into full addresses with a fixed server prefix before
 * SimpleDraweeView loads them. The chat button starts a conversation addressed by the student's
 * CARD.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.student.entity.StudentBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yuntongxun.ecdemo.common.CCPAppManager;

import java.util.ArrayList;

/**
 * 学生适配器
 *
 */
public class StudentAdapter extends BaseAdapter implements SectionIndexer{
    private Activity context = null;
    private ArrayList<StudentBean> studentData;

    public StudentAdapter(Activity context,ArrayList<StudentBean> studentData){
        this.context = context;
        this.studentData = studentData;
    }

    @Override
    public int getCount() {
        return studentData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty list. Otherwise the position goes straight to
        // ArrayList.get.
        return (studentData != null) && (studentData.size() > 0)?studentData.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if(view == null){
            view = View.inflate(context,R.layout.layout_student_item,null);
            viewHolder = new ViewHolder();
            viewHolder.student_icon = (SimpleDraweeView)view.findViewById(R.id.student_icon);
            viewHolder.student_name = (TextView)view.findViewById(R.id.student_name);
            viewHolder.student_chat_btn = (ImageView)view.findViewById(R.id.student_chat_btn);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }

        //学生信息
        final StudentBean student = studentData.get(position);
        //加载头像
        if(StringTool.isNotNull(student.AVATAR_URL)){
            // A URL that already contains the server prefix is used as given. Anything else is
            // treated as a path and appended to the prefix, so "/img/1.png" becomes the prefix
            // followed by "/img/1.png". The test uses contains, not startsWith, so the prefix may
            // appear anywhere in the string.
            if(student.AVATAR_URL.contains("http://app.school.example:8891/magus")){
                viewHolder.student_icon.setImageURI(Uri.parse(student.AVATAR_URL));
            }else{
                viewHolder.student_icon.setImageURI(Uri.parse("http://app.school.example:8891/magus" + student.AVATAR_URL));
            }
        }else{
            // A null Uri clears any image left on a recycled row.
            viewHolder.student_icon.setImageURI((Uri) null);
        }

        //姓名
        viewHolder.student_name.setText(student.USER_ZHNAME);

        // The name is captured in a final local, and student is final too, so the listener uses
        // this row's values when tapped.
        final String studentName = student.USER_ZHNAME;
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a recycled row never opens the previous student's chat.
        viewHolder.student_chat_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the student's CARD and the name read at bind time to the chat manager.
                CCPAppManager.startChattingAction(context, student.CARD, studentName);
            }
        });

        return view;
    }

    /**
     * Holds the row's child views in the row's tag, so lookups happen only when a row view is
     * first inflated.
     */
    private class ViewHolder {
        public SimpleDraweeView student_icon;
        public TextView student_name;
        public ImageView student_chat_btn;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the raw code of sortLetters' first character, without uppercasing. An empty
        // string throws.
        return studentData.get(position).sortLetters.charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Searches linearly on the uppercased first character and returns -1 when no entry starts
        // with that letter.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = studentData.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用	#代替
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        // Blank input throws. Otherwise it returns the first trimmed character in upper case if it
        // is a letter from A to Z, and "#" if not.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }

    }
}

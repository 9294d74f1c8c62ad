/*
 * Lists the students who gave a particular answer, showing each student's avatar from avatarUrl,
 * their name, and an appointed marker that is visible only when isAppoint is "1". Row views are
 * reused through a ViewHolder stored as the view's tag.
 */
package com.evmenia.userself.ui.adapter.question;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.userself.R;
import com.evmenia.userself.entity.myquestion.AnswerStudentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class StudentAnswerAdapter extends BaseAdapter {

    private Context mcontext;
    /**
     * Built once from the context in the constructor and reused for every row.
     */
    private LayoutInflater inflater;
    private ArrayList<AnswerStudentBean> mlist;


    public StudentAnswerAdapter(Context context,
                                ArrayList<AnswerStudentBean> result) {
        super();
        this.mlist = result;
        mcontext = context;
        inflater = LayoutInflater.from(mcontext);
    }


    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.student_item, null);
            holder.item_name = (TextView) convertView.findViewById(R.id.student_name);
            holder.icon1 = (SimpleDraweeView) convertView.findViewById(R.id.student_icon);

            holder.student_zhiding = (TextView) convertView.findViewById(R.id.student_zhiding);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An empty avatar URL clears the image so a recycled row does not keep the last student's
        // picture.
        if (StringTool.isNotNull(mlist.get(position).avatarUrl)) {
            holder.icon1.setImageURI(Uri.parse(mlist.get(position).avatarUrl));
        } else {
            holder.icon1.setImageURI((Uri) null);
        }
        holder.item_name.setText(mlist.get(position).studentName);

        // Both branches set visibility, so a reused row never keeps the marker from the previous
        // student.
        if ("1".equals(mlist.get(position).isAppoint)) {
            holder.student_zhiding.setVisibility(View.VISIBLE);
        } else {
            holder.student_zhiding.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Stored as the row view's tag so recycled rows skip findViewById.
     */
    class ViewHolder {

        SimpleDraweeView icon1;
        TextView item_name;
        TextView student_zhiding;
    }


}

/*
 * Feeds a list view with course rows showing subject, teacher, address and period from the given
 * CourseBean list. getView reuses recycled rows through a ViewHolder tag, binds the bean at that
 * position, and attaches one click listener to the row's detail area and add button. Tapping the
 * detail area opens AddCourseActivity with the course, while tapping add hands the position back
 * through the AddClassIf callback supplied by the owner. The caller's list is kept, not copied,
 * and must be non-null because getCount reads its size directly.
 */
package com.evmenia.myschool.coursetable.ui.adapter.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CourseBean;
import com.evmenia.myschool.coursetable.ui.activity.AddCourseActivity;

import java.util.ArrayList;

public class CourseAdapter extends BaseAdapter {

    private Activity context = null;
    private ArrayList<CourseBean> courseData;
    public String currentWeek = "";
    private LayoutInflater layoutInflater;
    private AddClassIf addClassIf;
    private CourseBean course;

    /**
     * Implemented by the screen that owns the list; addClass receives the adapter position of the
     * tapped row, which indexes the list passed to the constructor.
     */
    public interface AddClassIf {
        public void addClass(int position);
    }

    public CourseAdapter(Activity context, ArrayList<CourseBean> data, AddClassIf addClassIf) {
        this.context = context;
        this.courseData = data;
        this.addClassIf = addClassIf;
    }

    @Override
    public int getCount() {
        return courseData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; a position outside a non-empty list still throws.
        Object o = null;
        if (courseData != null && courseData.size() > 0)
            o = courseData.get(position);
        return o;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the layout parameters on the XML root are not
            // applied against the list.
            convertView = context.getLayoutInflater().inflate(R.layout.layout_course_item, null);
            holder = new ViewHolder();

            holder.courseNameText = (TextView) convertView.findViewById(R.id.cl_course_name);
            holder.courseTeacherText = (TextView) convertView.findViewById(R.id.cl_teacher_name);
            holder.courseAddressText = (TextView) convertView.findViewById(R.id.cl_address_name);
            holder.courseNodeText = (TextView) convertView.findViewById(R.id.cl_node_name);
            holder.courseClassmatesText = (TextView) convertView.findViewById(R.id.cl_student_name);
            holder.detailBtn = (ImageButton) convertView.findViewById(R.id.cl_detail_btn);
            holder.addBtn = (Button) convertView.findViewById(R.id.cl_add_btn);
            holder.detailLay = (RelativeLayout) convertView.findViewById(R.id.course_detail_lay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Stored in a field but overwritten on every bind; the click listener below reads from
        // courseData at click time instead.
        course = courseData.get(position);

        // Empty fields are cleared, so a reused row does not keep the text of an earlier course.
        if (StringTool.isNotNull(course.subjectName)) {
            holder.courseNameText.setText(course.subjectName);
        } else {
            holder.courseNameText.setText("");
        }
        if (StringTool.isNotNull(course.teacherName)) {
            // Teacher and address are prefixed with a string-resource label; an empty value clears
            // the whole line, label included.
            holder.courseTeacherText.setText(context.getResources().getString(R.string.teacher) + course.teacherName);
        } else {
            holder.courseTeacherText.setText("");
        }
        if (StringTool.isNotNull(course.address)) {
            holder.courseAddressText.setText(context.getResources().getString(R.string.course_address) + course.address);
        } else {
            holder.courseAddressText.setText("");
        }
        // The period line is always set, with no empty check on course.node.
        holder.courseNodeText.setText(context.getResources().getString(R.string.node) + course.node);
        holder.courseClassmatesText.setText("2位同学");

        // A new listener is built on each bind so that it captures this call's position; a
        // recycled row therefore acts on the course it now shows, not the one it first displayed.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.course_detail_lay) {
                    // Opens the edit screen with type 1 and the course serialized into a Bundle
                    // under "course", which is itself put under the "data" extra; the receiver
                    // must read both keys.
                    Intent intent = new Intent(context, AddCourseActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("course", courseData.get(position));
                    intent.putExtra("type", 1);
                    intent.putExtra("data", bundle);
                    context.startActivity(intent);
                } else if (v.getId() == R.id.cl_add_btn) {
                    // The list itself is not changed here; any change is left to the callback.
                    addClassIf.addClass(position);
                }
            }
        };

        holder.detailLay.setOnClickListener(listener);
        holder.addBtn.setOnClickListener(listener);

        return convertView;
    }

    /**
     * Child views found once per inflated row and reused on each bind.
     */
    private class ViewHolder {
        public TextView courseNameText;
        public TextView courseTeacherText;
        public TextView courseAddressText;
        public TextView courseNodeText;
        public TextView courseClassmatesText;
        public Button addBtn;
        public ImageButton detailBtn;
        public RelativeLayout detailLay;
    }
}

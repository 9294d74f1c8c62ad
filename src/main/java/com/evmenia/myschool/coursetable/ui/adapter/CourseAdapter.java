/*
 * Binds course beans to list rows using the ViewHolder pattern. Each row shows the subject, then
 * the teacher, address and node with prefixes from string resources, and a fixed classmates label.
 * Tapping the row's detail area opens AddCourseActivity with that course in a Bundle and type 1.
 * Tapping the add button hands the row position to the AddClassIf callback supplied by the owner.
 */
package com.evmenia.myschool.coursetable.ui.adapter;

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
	private LayoutInflater layoutInflater;
	/**
	 * Overwritten on every getView, so it holds only the last row bound; the click listener reads
	 * from courseData by position instead.
	 */
	private CourseBean course;
	public String currentWeek = "";
	private ArrayList<CourseBean> courseData;
	private AddClassIf addClassIf;

	/**
	 * Implemented by the owning screen, which receives the position of the row whose add button
	 * was pressed.
	 */
	public interface AddClassIf {
		public void addClass(int position);
	}

	public CourseAdapter(Activity context, ArrayList<CourseBean> courseData,
			AddClassIf addClassIf) {
		this.context = context;
		this.courseData = courseData;
		this.addClassIf = addClassIf;

	}

	@Override
	public int getCount() {
		return courseData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is empty; otherwise the position must be within the list's
		// bounds.
		return courseData == null || courseData.size() <= 0 ? null
				: courseData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 重写getView()函数 从写函数会在每个孩子展示的时候调用 position表示当前调用孩子的序列值
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(
					R.layout.layout_course_item, null);
			viewHolder = new ViewHolder();
			viewHolder.courseNameText = (TextView) convertView
					.findViewById(R.id.cl_course_name);
			viewHolder.courseTeacherText = (TextView) convertView
					.findViewById(R.id.cl_teacher_name);
			viewHolder.courseAddressText = (TextView) convertView
					.findViewById(R.id.cl_address_name);
			viewHolder.courseNodeText = (TextView) convertView
					.findViewById(R.id.cl_node_name);
			viewHolder.courseClassmatesText = (TextView) convertView
					.findViewById(R.id.cl_student_name);
			viewHolder.detailBtn = (ImageButton) convertView
					.findViewById(R.id.cl_detail_btn);
			viewHolder.addBtn = (Button) convertView
					.findViewById(R.id.cl_add_btn);
			viewHolder.detailLay = (RelativeLayout) convertView
					.findViewById(R.id.course_detail_lay);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		course = (CourseBean) courseData.get(position);
		// Text fields are blanked when empty, because a recycled row would otherwise keep the
		// previous course's text.
		if (StringTool.isNotNull(course.subjectName)) {
			viewHolder.courseNameText.setText(course.subjectName);
		} else {
			viewHolder.courseNameText.setText("");
		}
		if (StringTool.isNotNull(course.teacherName)) {
			viewHolder.courseTeacherText.setText(context.getResources()
					.getString(R.string.teacher) + course.teacherName);
		} else {
			viewHolder.courseTeacherText.setText("");
		}
		if (StringTool.isNotNull(course.address)) {
			viewHolder.courseAddressText.setText(context.getResources()
					.getString(R.string.course_address) + course.address);
		} else {
			viewHolder.courseAddressText.setText("");
		}
		// The node is appended after its prefix without any empty check.
		viewHolder.courseNodeText.setText(context.getResources().getString(
				R.string.node)
				+ course.node);
		// This label is a constant and does not come from the course bean.
		viewHolder.courseClassmatesText.setText("2位同学");
		
		// A fresh listener is created on each bind and captures the final position, so a recycled
		// row always acts on the course it currently shows.
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.course_detail_lay) {
					Intent intent = new Intent(context,
							AddCourseActivity.class);
					Bundle data = new Bundle();
					// The course travels inside a nested Bundle: "course" inside the "data" extra,
					// which requires CourseBean to be Serializable.
					data.putSerializable("course", courseData.get(position));
					intent.putExtra("type", 1);
					intent.putExtra("data", data);
					context.startActivity(intent);
				} else if (v.getId() == R.id.cl_add_btn) {
					addClassIf.addClass(position);
				}

			}
		};
		// One listener serves both views and tells them apart by view id.
		viewHolder.detailLay.setOnClickListener(listener);
		viewHolder.addBtn.setOnClickListener(listener);
		return convertView;
	}

	private class ViewHolder {
		public TextView courseNameText;
		public TextView courseTeacherText;
		public TextView courseAddressText;
		public TextView courseNodeText;
		public TextView courseClassmatesText;
		public ImageButton detailBtn;
		public Button addBtn;
		public RelativeLayout detailLay;
	}

}

/*
 * Feeds an expandable list in which each group is one course (an AddCourseBean) showing its name,
 * teacher and an add button, and each child is one of that course's time entries from its
 * nodeList. Groups and children are read straight from the list given to the constructor, so
 * changes to that list show up on the next redraw. Tapping the add button of a course whose
 * isSelective is "1" passes the bean to the AddCourseIf callback; other courses get a grey button
 * with no listener. Every group and child view is inflated anew and convertView is ignored.
 */
package com.evmenia.myschool.newcoursetable.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.newcoursetable.entity.AddCourseBean;
import com.evmenia.myschool.newcoursetable.entity.AddCourseDateBean;

import java.util.ArrayList;

public class AddCourseListAdapter extends BaseExpandableListAdapter {

	private Activity activity;
	private ArrayList<AddCourseBean> responList;
	/**
	 * Receives the course when its add button is tapped; click listeners run on the UI thread, so
	 * the callback does too.
	 */
	private AddCourseIf addCourseIf;


	public AddCourseListAdapter(Activity activity,
			ArrayList<AddCourseBean> responList,AddCourseIf addCourseIf) {
		super();
		this.activity = activity;
		this.responList = responList;
		this.addCourseIf=addCourseIf;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are display-only; returning false keeps the time rows from being clicked or
		// selected.
		return false;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// All ids are 0 and hasStableIds is false, so the list cannot track rows by id across data
		// changes.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getGroupCount() {
		return responList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group counts as having no children, but any non-null group must carry a non-null
		// nodeList.
		return responList.get(groupPosition) != null ?
				responList.get(groupPosition).nodeList.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns null only for an empty list; an out-of-range position still throws from get.
		return responList != null && responList.size() > 0 ?
				responList.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return responList.get(groupPosition) != null ?
				responList.get(groupPosition).nodeList.get(childPosition) : null;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, so nothing set for a previous group carries over.
		View parentLayout =  View.inflate(activity, R.layout.layout_add_course_list_item,null);
		TextView courseNameText  = (TextView) parentLayout.findViewById(R.id.cl_course_name);
		TextView courseTeacherText = (TextView) parentLayout.findViewById(R.id.cl_teacher_name);
		TextView addBtn = (TextView) parentLayout.findViewById(R.id.cl_add_btn);
		final AddCourseBean bean = (AddCourseBean) getGroup(groupPosition);
		if(bean != null){
			if(StringTool.isNotNull(bean.subjectClassDepicts)){
				// Names longer than 10 characters are cut to their first 10 plus "...", so a
				// 14-character name shows as 10 characters followed by "...".
				if(bean.subjectClassDepicts.length() > 10){
					courseNameText.setText(bean.subjectClassDepicts.substring(0,10)+"...");
				}else{
					courseNameText.setText(bean.subjectClassDepicts);
				}
			}
			if(StringTool.isNotNull(bean.teacherName)){
				courseTeacherText.setText(bean.teacherName);
			}
			// Only the exact string "1" enables the button; null, empty or any other value falls
			// to the grey branch.
			if(StringTool.isNotNull(bean.isSelective) && bean.isSelective.equals("1")){
				addBtn.setBackground(activity.getResources().getDrawable(R.drawable.add_btn_bg_unpress));
				addBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addCourseIf.addCourse(bean);
					}
				});
			}else{
				addBtn.setBackground(activity.getResources().getDrawable(R.drawable.btn_gray_corners));
				// Clearing the listener makes the grey button do nothing when tapped.
				addBtn.setOnClickListener(null);
			}
		}

		return parentLayout;
	}


	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_course_detail_time, null);
		TextView mweekText = (TextView) view.findViewById(R.id.detail_weekday);
		TextView maddressText = (TextView) view.findViewById(R.id.detail_address_name);
		TextView mnodeText = (TextView) view.findViewById(R.id.detail_node_name);
		ImageView mweekImg = (ImageView) view.findViewById(R.id.detail_weekday_icon);
		ImageView mnodeImg = (ImageView) view.findViewById(R.id.detail_node_icon);
		ImageView maddressImg = (ImageView) view.findViewById(R.id.detail_address_icon);
		// Only a course's first time entry shows the weekday, node and address icons; later
		// entries use INVISIBLE rather than GONE so their text stays aligned with the first row.
		if(childPosition == 0){
			mweekImg.setVisibility(View.VISIBLE);
			mnodeImg.setVisibility(View.VISIBLE);
			maddressImg.setVisibility(View.VISIBLE);
		}else{
			mweekImg.setVisibility(View.INVISIBLE);
			mnodeImg.setVisibility(View.INVISIBLE);
			maddressImg.setVisibility(View.INVISIBLE);
		}
		// Relies on getChild returning a non-null entry, which holds for positions below
		// getChildrenCount of an existing group.
		mweekText.setText(((AddCourseDateBean)getChild(groupPosition, childPosition)).weekDay);
		ArrayList<AddCourseDateBean> timeDateilList = ((AddCourseBean)getGroup(groupPosition)).nodeList;
		// Classroom and node are filled only when nodeList has entries; the child positions the
		// list asks for come from the size of this same list.
		if(timeDateilList != null && timeDateilList.size() > 0){
			// The classroom comes from this child's own time entry.
			maddressText.setText((timeDateilList.get(childPosition)).classRoom);
			mnodeText.setText(((AddCourseDateBean)getChild(groupPosition, childPosition)).node);
		}

		return view;
	}
	/**
	 * Implemented by the hosting screen to act on a course chosen for adding.
	 */
	public interface AddCourseIf{
		public void addCourse(AddCourseBean bean);
	}
}

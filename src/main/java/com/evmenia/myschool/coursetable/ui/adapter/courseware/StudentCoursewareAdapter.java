/*
 * Feeds a two-level expandable list in which the groups are the names in groupArray and each
 * group's children are the CoursewareBean list stored in the map under that name. Group rows show
 * the name and an up or down arrow that follows the expansion state. Child rows are plain
 * TextViews built in code that show the year and term. Neither kind of row reuses convertView.
 * getChildrenCount reports 0 when a group's name has no list, so the list never asks getChild or
 * getChildView for a child that the map cannot supply.
 */
package com.evmenia.myschool.coursetable.ui.adapter.courseware;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CoursewareBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudentCoursewareAdapter extends BaseExpandableListAdapter {

	// 是一个字符串，表示组的名字
	private ArrayList<String> groupArray;
	// 按组名存放组中的项
	private HashMap<String, List<CoursewareBean>> array;
	private Activity activity;

	public StudentCoursewareAdapter(Activity activity,
			ArrayList<String> groupArray,
			HashMap<String, List<CoursewareBean>> array) {
		this.activity = activity;
		this.groupArray = groupArray;
		this.array = array;
	}

	@Override
	public CoursewareBean getChild(int groupPosition, int childPosition) {
		return array.get(groupArray.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The count stays 0 when the map is empty or has no entry for the name. For example,
		// groupArray ["Math"] with a map that lacks "Math" gives 0, so that group expands to
		// nothing.
		int size = 0;
		if (array.size() > 0) {
			if (array.get(groupArray.get(groupPosition)) != null) {
				size = array.get(groupArray.get(groupPosition)).size();
			} else {
				size = 0;
			}
		} else {
			size = 0;
		}
		return size;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String group = groupArray.get(groupPosition);
		// Looks up the same bean twice to join schoolYear and schoolTerm with fixed text between
		// them.
		String child = array.get(groupArray.get(groupPosition)).get(childPosition).schoolYear+"年第"+array.get(groupArray.get(groupPosition)).get(childPosition).schoolTerm+"学期";
		// A new TextView is built for every call, and convertView is not reused.
		return getGenericView(child);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupArray.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A fresh layout is inflated on every call instead of reusing convertView.
		View parentView = View.inflate(activity, R.layout.layout_subject_attachment_item, null);
		TextView parentTextView = (TextView) parentView.findViewById(R.id.sa_name_text);
		parentTextView.setText(groupArray.get(groupPosition));

		ImageView parentImageViw = (ImageView) parentView.findViewById(R.id.sa_img);

		// The arrow points up while the group is expanded and down while it is collapsed.
		if (isExpanded) {
			parentImageViw.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.list_pull_icon_up));
		} else {
			parentImageViw.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.list_pull_icon_down));

		}
		return parentView;
	}

	/**
	 * Builds a standalone row that is full width and as tall as its text, with text size 14
	 * (scaled pixels by default) and padding in raw pixels of 36 on the left and 18 above and
	 * below.
	 */
	public TextView getGenericView(String string) {
		// Layout parameters for the ExpandableListView
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,	ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(activity);
		textView.setTextSize(14);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setPadding(36, 18, 0, 18);
		textView.setText(string);
		return textView;
	}

	
	/**
	 * Ids are plain positions, so they do not follow items when the data changes; false tells the
	 * list not to rely on them.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}

/*
 * Drives a teacher's expandable picker. Group titles come from responList, and group i's
 * TeacherCourseInfoBean children come from childList[i]. Each child row has an add button that
 * passes the item to addCourseIf, sets RESULT_OK and finishes the hosting Activity, so one tap
 * hands the choice back and closes the screen. Tapping a child's name instead opens
 * TeacherCoursewareDetailActivity for that item. childList needs at least as many slots as
 * responList has entries, and null slots count as empty groups.
 */
package com.evmenia.myschool.coursetable.ui.adapter.courseware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.TeacherCourseBean;
import com.evmenia.myschool.coursetable.entity.TeacherCourseInfoBean;
import com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.TeacherCoursewareDetailActivity;

import java.util.ArrayList;

public class SubjectAttachmentAdapter extends BaseExpandableListAdapter {

	private Activity activity;
	/**
	 * A raw list whose elements are cast to String when group titles are drawn.
	 */
	private ArrayList responList;
	/**
	 * Slot i holds the children of group i, and null means the group has none.
	 */
	private ArrayList[] childList;
	/**
	 * Receives the chosen child before the Activity is closed.
	 */
	private AddCourseIf addCourseIf;
	private TeacherCourseBean course;

	public SubjectAttachmentAdapter(Activity activity, ArrayList responList,
			ArrayList[] childList, AddCourseIf addCourseIf,
			TeacherCourseBean course) {
		this.activity = activity;
		this.responList = responList;
		this.childList = childList;
		this.addCourseIf = addCourseIf;

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// A null slot gives null here instead of throwing.
		return childList[groupPosition] != null ? childList[groupPosition]
				.get(childPosition) : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Every child id and group id is 0, which fits hasStableIds returning false.
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row and binds new listeners that capture this row's final group
		// and child positions.
		View view = inflater.inflate(R.layout.layout_subject_child_item, null);
		TextView txtName = (TextView) view.findViewById(R.id.child_text);
		txtName.setText(((TeacherCourseInfoBean) getChild(groupPosition,
				childPosition)).courseWareName);
		Button addBtn = (Button) view.findViewById(R.id.child_add_btn);
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before setResult and finish, so the receiver gets the item
				// while the Activity is still alive. The result carries no data Intent, so the
				// choice is delivered only through the callback.
				addCourseIf
						.addCourse((TeacherCourseInfoBean) getChild(
								groupPosition, childPosition));

				activity.setResult(Activity.RESULT_OK, null);
				activity.finish();
			}
		});
		txtName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The item's courseWareId is passed to the detail screen under the extra key
				// "courseWareId".
				Intent intent = new Intent(activity,TeacherCoursewareDetailActivity.class);
				intent.putExtra("courseWareId", ((TeacherCourseInfoBean) getChild(
					groupPosition, childPosition)).courseWareId);
				activity.startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null slot counts as zero children, matching getChild.
		return childList[groupPosition] != null ? childList[groupPosition]
				.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return responList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return responList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View parentView = View.inflate(activity, R.layout.layout_subject_attachment_item, null);
		TextView parentTextView = (TextView) parentView.findViewById(R.id.sa_name_text);
		// A non-String element in responList throws ClassCastException here.
		parentTextView.setText((String) responList.get(groupPosition));

		ImageView parentImageViw = (ImageView) parentView.findViewById(R.id.sa_img);

		if (isExpanded) {
			parentImageViw.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.list_pull_icon_up));
		} else {
			parentImageViw.setImageDrawable(activity.getResources()
					.getDrawable(R.drawable.list_pull_icon_down));

		}
		return parentView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows cannot be selected as list items; all interaction goes through the button and
		// name listeners.
		return false;
	}

	/**
	 * 自定义接口
	 */
	public interface AddCourseIf {
		/**
		 * Called once per add tap with the tapped child.
		 */
		void addCourse(TeacherCourseInfoBean info);
	}

}

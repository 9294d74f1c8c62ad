/*
 * Feeds an ExpandableListView from two matching structures: groups.get(i) is the label of group i,
 * and children[i] is its member list. The array therefore needs one list for every group position.
 * Every row, group or child, is a one-line platform layout whose text1 shows String.valueOf of the
 * element, so any element type works.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.contactlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The contact groups (their names) and under each group its members' names.
 */
public class ContactListAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<?> groups;
	/**
	 * This array is indexed by group position. A missing or null entry makes getChildrenCount and
	 * getChild throw for that group.
	 */
	private List<?>[] children;

	public ContactListAdapter(Context context, List<?> groups, List<?>[] children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children[groupPosition].size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition].get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions only, and hasStableIds returns false, so the list does not expect ids
		// to survive data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at zero in each group, so they are unique only within their group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(android.R.layout.simple_expandable_list_item_1, convertView, parent, getGroup(groupPosition));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return text(android.R.layout.simple_list_item_1, convertView, parent, getChild(groupPosition, childPosition));
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private View text(int layout, View convertView, ViewGroup parent, Object value) {
		// The row layout is inflated only when the list offers no recycled view. A reused view
		// just gets new text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(String.valueOf(value));
		return convertView;
	}
}

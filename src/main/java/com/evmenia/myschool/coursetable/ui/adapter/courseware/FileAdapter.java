/*
 * Shows the file name of each attachment in a row. The list is held by reference, with null
 * replaced by an empty list, so a delete here also changes the caller's list. Each getView reads
 * the static CoursewareDetailActivity.flag, so the screen must redraw the list after changing the
 * flag before the delete marks appear or vanish.
 */
package com.evmenia.myschool.coursetable.ui.adapter.courseware;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.AttachmentBean;
import com.evmenia.myschool.coursetable.ui.activity.teacher.courseware.CoursewareDetailActivity;

import java.util.ArrayList;

/**
 * The attachments of a courseware in CoursewareDetailActivity. Each row has a hidden download
 * progress area the screen shows on a tap; while the screen is in edit mode (flag 1) a delete mark
 * removes the file from the list.
 */
public class FileAdapter extends BaseAdapter {

	private ArrayList<AttachmentBean> list;
	private LayoutInflater inflater;

	public FileAdapter(ArrayList<AttachmentBean> list, Context context) {
		// Falling back to an empty list keeps getCount and getView from failing on a null list.
		this.list = list != null ? list : new ArrayList<AttachmentBean>();
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AttachmentBean getItem(int position) {
		// Returns null for a position out of range instead of throwing.
		return position >= 0 && position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are reused, which is why each call below sets both the visibility and the listener
		// of the delete mark.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_file_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.file_name_text)).setText(list.get(position).courseAttachName);
		ImageView deleteImg = (ImageView) convertView.findViewById(R.id.file_delete_img);
		if (CoursewareDetailActivity.flag == 1) {
			deleteImg.setVisibility(View.VISIBLE);
			deleteImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener keeps the position it was bound with, so the list must be
					// redrawn after each removal. For example, with 3 files, removing index 0
					// leaves 2 files, and a row still bound to 2 would point past the end.
					list.remove(position);
					CoursewareDetailActivity.Filedelete(position);
				}
			});
		} else {
			deleteImg.setVisibility(View.GONE);
			// Clears the listener so that a recycled row from edit mode cannot still delete.
			deleteImg.setOnClickListener(null);
		}
		return convertView;
	}
}

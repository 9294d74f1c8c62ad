/*
 * Binds Comment entries to adapter_lecture_comment rows through a ViewHolder kept in each row's
 * tag. Every field is checked with StringTool.isNotNull before use, so missing values give empty
 * text or a null avatar URI. LectureContentAdapter reuses this binding unchanged for the student's
 * side.
 */
package com.evmenia.myschool.lectures.teacher.ui.adapter.manage;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.lectures.teacher.entity.manage.Comment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * A lecture's comments: the writer's avatar and name, the time and the text.
 */
public class CommentAdapter extends BaseAdapter {

	private Activity context;
	/**
	 * The caller's list, held by reference. Changes to it show after notifyDataSetChanged.
	 */
	private ArrayList<Comment> comments;

	public CommentAdapter(Activity context, ArrayList<Comment> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Only a null convertView is inflated, with no parent. The holder lookups then run
			// once per inflated row.
			convertView = View.inflate(context, R.layout.adapter_lecture_comment, null);
			holder = new ViewHolder();
			holder.head = (SimpleDraweeView) convertView.findViewById(R.id.comment_head);
			holder.name = (TextView) convertView.findViewById(R.id.comment_name);
			holder.time = (TextView) convertView.findViewById(R.id.comment_time);
			holder.content = (TextView) convertView.findViewById(R.id.comment_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comment comment = comments.get(position);
		// setImageURI is called on every bind. When lectRemarkHead fails the check it gets null
		// instead of a parse.
		holder.head.setImageURI(StringTool.isNotNull(comment.lectRemarkHead) ? Uri.parse(comment.lectRemarkHead) : null);
		holder.name.setText(text(comment.lectRemarkName));
		// The ready-made time description comes first and lectRemarkTime is the fallback. If both
		// fail the check, the time shows as empty.
		holder.time.setText(StringTool.isNotNull(comment.lectRemarkTimeDesc) ? comment.lectRemarkTimeDesc : text(comment.lectRemarkTime));
		holder.content.setText(text(comment.lectRemarkContent));
		return convertView;
	}

	private static String text(String value) {
		// Maps anything StringTool.isNotNull rejects to "", so setText never receives null from
		// this helper.
		return StringTool.isNotNull(value) ? value : "";
	}

	/**
	 * Caches the four row views so that recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		SimpleDraweeView head;
		TextView name;
		TextView time;
		TextView content;
	}
}

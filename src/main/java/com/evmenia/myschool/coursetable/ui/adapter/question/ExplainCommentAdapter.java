/*
 * Binds comment beans to rows that show an avatar, a gender icon, a name, an age, a time and the
 * comment text, reusing row views through a ViewHolder kept in the view tag. Every field is either
 * set or cleared on each bind, so a recycled row never shows the previous comment's values.
 */
package com.evmenia.myschool.coursetable.ui.adapter.question;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.coursetable.entity.CommentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ExplainCommentAdapter extends BaseAdapter {

	private Activity context = null;
	/**
	 * Read directly at bind time; the caller owns this list and must notify the adapter after
	 * changing it.
	 */
	private ArrayList<CommentBean> commentData;

	public ExplainCommentAdapter(Activity context, ArrayList<CommentBean> commentData) {
		this.context = context;
		this.commentData = commentData;
	}

	@Override
	public int getCount() {
		// Throws on a null list, while getItem returns null for a null or empty list.
		return commentData.size();
	}

	@Override
	public Object getItem(int position) {
		return commentData != null && commentData.size() > 0 ? commentData
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.layout_comment_item, null);
			viewHolder = new ViewHolder();
			viewHolder.commentIcon = (SimpleDraweeView) view.findViewById(R.id.comment_icon);
			viewHolder.commentSexType = (ImageView) view.findViewById(R.id.comment_sex_icon);
			viewHolder.commentNameText = (TextView) view.findViewById(R.id.comment_name);
			viewHolder.commentAgeText = (TextView) view.findViewById(R.id.comment_age);
			viewHolder.commentInfoText = (TextView) view.findViewById(R.id.comment_info_text);
			viewHolder.commentTimeText = (TextView) view.findViewById(R.id.comment_time);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		CommentBean comment = commentData.get(position);
		if (StringTool.isNotNull(comment.avatarUrl)) {
			// avatarUrl is parsed here as a complete URI. Passing a null URI in the else branch
			// clears the image left in a reused row.
			viewHolder.commentIcon.setImageURI(Uri.parse(comment.avatarUrl));
		} else {
			viewHolder.commentIcon.setImageURI((Uri) null);
		}
		// Only the exact values 男 and 女 show an icon (ico_n and ico_m respectively); anything
		// else, including null, hides it.
		if ("男".equals(comment.sex)) {
			viewHolder.commentSexType.setVisibility(View.VISIBLE);
			viewHolder.commentSexType.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.ico_n));
		} else if ("女".equals(comment.sex)) {
			viewHolder.commentSexType.setVisibility(View.VISIBLE);
			viewHolder.commentSexType.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.ico_m));
		} else {
			viewHolder.commentSexType.setVisibility(View.GONE);
		}
		if (StringTool.isNotNull(comment.xm)) {
			viewHolder.commentNameText.setText(comment.xm);
		} else {
			viewHolder.commentNameText.setText("");
		}
		if (StringTool.isNotNull(comment.age)) {
			// The age is shown with the 岁 suffix, so "12" becomes "12岁"; a null or empty age
			// clears the text.
			viewHolder.commentAgeText.setText(comment.age + "岁");
		} else {
			viewHolder.commentAgeText.setText("");
		}
		if (StringTool.isNotNull(comment.discussTime)) {
			viewHolder.commentTimeText.setText(comment.discussTime);
		} else {
			viewHolder.commentTimeText.setText("");
		}
		if (StringTool.isNotNull(comment.discussContent)) {
			viewHolder.commentInfoText.setText(comment.discussContent);
		} else {
			viewHolder.commentInfoText.setText("");
		}
		return view;
	}

	/**
	 * Child views found once per inflated row and reused through the tag.
	 */
	private class ViewHolder {
		public SimpleDraweeView commentIcon;
		public ImageView commentSexType;
		public TextView commentNameText;
		public TextView commentAgeText;
		public TextView commentInfoText;
		public TextView commentTimeText;
	}
}

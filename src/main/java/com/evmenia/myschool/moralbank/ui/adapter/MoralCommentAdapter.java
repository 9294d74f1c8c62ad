/*
 * Feeds a list of MoralCommentBean to a list view, each row showing an avatar loaded through a
 * Fresco SimpleDraweeView plus the commenter's name, the comment text and its time. Rows are
 * reused through a ViewHolder kept in the view's tag. Each of the four fields is written on every
 * bind, with empty values cleared, so a recycled row never keeps the previous comment's content.
 */
package com.evmenia.myschool.moralbank.ui.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.moralbank.entity.MoralCommentBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class MoralCommentAdapter extends BaseAdapter {

	private Activity context = null;
	private ArrayList<MoralCommentBean> commentData = null;
	public MoralCommentAdapter(Activity context,ArrayList<MoralCommentBean> commentData){
		this.context = context;
		this.commentData = commentData;
	}
	@Override
	public int getCount() {
		// Needs a non-null list; size() is called without a check.
		return commentData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only for a null or empty list; other out-of-range positions throw.
		return commentData != null && commentData.size() > 0 ? commentData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up once per new row and cached in the holder, so scrolling avoids
		// repeated findViewById calls.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.layout_moral_comment_item, null);
			holder = new ViewHolder();
			holder.commentIcon = (SimpleDraweeView)convertView.findViewById(R.id.moral_comment_icon);
			holder.commentNameText = (TextView)convertView.findViewById(R.id.moral_comment_name);
			holder.commentInfoText = (TextView)convertView.findViewById(R.id.moral_comment_info_text);
			holder.commentTimeText = (TextView)convertView.findViewById(R.id.moral_comment_time);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		MoralCommentBean comment = commentData.get(position);
		// An empty URL clears the drawee view instead of requesting an image. A non-empty one is
		// parsed and handed to the drawee view to load.
		if(StringTool.isNotNull(comment.avatarUrl)){
			holder.commentIcon.setImageURI(Uri.parse(comment.avatarUrl));
		}else{
			holder.commentIcon.setImageURI((Uri) null);
		}
		if(StringTool.isNotNull(comment.name)){
			holder.commentNameText.setText(comment.name);
		}else{
			holder.commentNameText.setText("");
		}
		if(StringTool.isNotNull(comment.discussTime)){
			// discussTime is shown as the raw string, with no date parsing or formatting.
			holder.commentTimeText.setText(comment.discussTime);
		}else{
			holder.commentTimeText.setText("");
		}
		if(StringTool.isNotNull(comment.discussInfo)){
			holder.commentInfoText.setText(comment.discussInfo);
		}else{
			holder.commentInfoText.setText("");
		}
		return convertView;
	}
	private class ViewHolder{
		public SimpleDraweeView commentIcon;
		public TextView commentNameText;
		public TextView commentInfoText;
		public TextView commentTimeText;
	}
}

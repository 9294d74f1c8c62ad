/*
 * Binds comment beans to list rows using the ViewHolder pattern. Each row shows the avatar, a
 * gender icon, the name, the age, the time and the text. Each field is set or blanked on every
 * bind, because rows are recycled and would otherwise keep the previous comment's values.
 */
package com.evmenia.myschool.coursetable.ui.adapter;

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

public class CommentAdapter extends BaseAdapter{
	private Activity context = null;
	private ArrayList<CommentBean> commentData;
	
	public CommentAdapter(Activity context, ArrayList<CommentBean> commentData) {
        this.context = context;
        this.commentData = commentData;
    }
	
	@Override
	public int getCount() {
		return commentData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the list is empty; otherwise the position must be within the list's
		// bounds.
		return commentData == null || commentData.size() <= 0 ? null
				: commentData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 重写getView()函数
	 * 从写函数会在每个孩子展示的时候调用
	 * position表示当前调用孩子的序列值
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Views are looked up once per new row and cached in the holder stored as the row's
			// tag.
			convertView = View.inflate(context,R.layout.layout_comment_item, null);
			viewHolder = new ViewHolder();
			viewHolder.commentIcon = (SimpleDraweeView) convertView.findViewById(R.id.comment_icon);
			viewHolder.commentSexType = (ImageView) convertView.findViewById(R.id.comment_sex_icon);
			viewHolder.commentNameText = (TextView) convertView.findViewById(R.id.comment_name);
			viewHolder.commentAgeText = (TextView) convertView.findViewById(R.id.comment_age);
			viewHolder.commentInfoText = (TextView) convertView.findViewById(R.id.comment_info_text);
			viewHolder.commentTimeText = (TextView) convertView.findViewById(R.id.comment_time); 
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		CommentBean comment = (CommentBean) commentData.get(position);
		// Each field has an else branch. Without it, a reused row that showed "20岁" would keep
		// that text for a comment with no age.
		if(StringTool.isNotNull(comment.avatarUrl)){
			viewHolder.commentIcon.setImageURI(Uri.parse(comment.avatarUrl));
		}else{
			// A null URI clears any avatar left over from a recycled row.
			viewHolder.commentIcon.setImageURI((Uri) null);
		}
		// One string value selects ico_n and the other selects ico_m; any other value, including
		// null, hides the icon.
		if("男".equals(comment.sex)){
			viewHolder.commentSexType.setVisibility(View.VISIBLE);
			viewHolder.commentSexType.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_n));
		}else if("女".equals(comment.sex)){
			viewHolder.commentSexType.setVisibility(View.VISIBLE);
			viewHolder.commentSexType.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_m));
		}else{
			viewHolder.commentSexType.setVisibility(View.GONE);
		}
		if(StringTool.isNotNull(comment.xm)){
			viewHolder.commentNameText.setText(comment.xm);
		}else{
			viewHolder.commentNameText.setText("");
		}
		if(StringTool.isNotNull(comment.age)){
			// The age is shown with the 岁 suffix, so "20" is displayed as "20岁".
			viewHolder.commentAgeText.setText(comment.age + "岁");
		}else{
			viewHolder.commentAgeText.setText("");
		}
		if(StringTool.isNotNull(comment.discussTime)){
			viewHolder.commentTimeText.setText(comment.discussTime);
		}else{
			viewHolder.commentTimeText.setText("");
		}
		if(StringTool.isNotNull(comment.discussContent)){
			viewHolder.commentInfoText.setText(comment.discussContent);
		}else{
			viewHolder.commentInfoText.setText("");
		}
		return convertView;
	}
	private class ViewHolder {
		public SimpleDraweeView commentIcon;
		public ImageView commentSexType;
		public TextView commentNameText;
		public TextView commentAgeText;
		public TextView commentInfoText;
		public TextView commentTimeText;
	}

}

/*
 * Lists GoodsCommentList entries; each row shows the commenter's avatar, a display name, the
 * comment text and its time. A row layout is inflated only when none is passed in. Every field is
 * set again on each bind, so a reused row shows nothing from an earlier entry.
 */
package com.evmenia.schoollife.trading.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.schoollife.R;
import com.evmenia.schoollife.trading.entity.GoodsCommentList;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 商品留言列表：头像、昵称（无昵称时用姓名）、留言内容、时间。
 */
public class InfoAdapter extends BaseAdapter {

	private Context context;
	private List<GoodsCommentList> comments;

	public InfoAdapter(Context context, List<GoodsCommentList> comments) {
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public GoodsCommentList getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.trading_comment_item, null);
		}
		// All four views are looked up on every bind, since no holder is cached in the row.
		GoodsCommentList comment = getItem(position);
		((SimpleDraweeView) convertView.findViewById(R.id.comment_avatar))
				.setImageURI(TextUtils.isEmpty(comment.avatarUrl) ? null : Uri.parse(comment.avatarUrl));
		((TextView) convertView.findViewById(R.id.comment_name))
				.setText(comment.nickName != null ? comment.nickName : comment.zhName);
		((TextView) convertView.findViewById(R.id.comment_info)).setText(comment.commentInfo);
		((TextView) convertView.findViewById(R.id.comment_time)).setText(comment.addTime);
		// An empty or null avatar URL passes null instead of parsing it. nickName is used whenever
		// it is not null, even if empty; only a null nickName falls back to zhName.
		return convertView;
	}
}

/*
 * Binds each MeetCommentBean in the supplied list to an item_meet_comment row for a list widget.
 * getCount and getItem read the caller's list directly, so the adapter keeps no copy of the
 * comments. getView inflates a row only when no recycled view is offered, caches its child views
 * in a ViewHolder stored as the row's tag, and then rewrites every field from the comment at that
 * position.
 */
package com.evmenia.community.ui.adapter.meet;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.community.R;
import com.evmenia.community.entity.meet.MeetCommentBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yuntongxun.ecdemo.common.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Shared with the caller rather than copied, so changes to it show up once the adapter is told
	 * to refresh.
	 */
	private List<MeetCommentBean> listBeans;

	public CommentAdapter(Context context, List<MeetCommentBean> listBeans) {
		super();
		this.context = context;
		this.listBeans = listBeans;
	}

	@Override
	public int getCount() {
		return listBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return listBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_meet_comment, null);
			holder.headImg = (SimpleDraweeView) convertView.findViewById(R.id.detail_comment_head_img);
			holder.whichFloorTv = (TextView) convertView.findViewById(R.id.detail_comment_whichFloor_tv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.detail_comment_name_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.detail_comment_time_tv);
			holder.contentTv = (TextView) convertView.findViewById(R.id.detail_comment_content_tv);
			// Keep the layout's floor text with its placeholder for recycled views
			holder.floorTemplate = holder.whichFloorTv.getText().toString();
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		MeetCommentBean comment = listBeans.get(position);
		
		// A null or empty URL clears the image, so a recycled row never keeps the previous
		// comment's avatar.
		if(!TextUtils.isEmpty(comment.avatarUrl)){
			holder.headImg.setImageURI(Uri.parse(comment.avatarUrl));
		}else{
			holder.headImg.setImageURI((Uri) null);
		}
		
		holder.headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		
		// The floor number is 1-based: position 0 replaces %1$s with "1". The saved template is
		// used because after the first bind the TextView no longer holds the placeholder.
		holder.whichFloorTv.setText(holder.floorTemplate.replace("%1$s", (position+1)+""));
		
		holder.nameTv.setText(comment.nickName);
		
		// The stored time text is parsed and reformatted through DateUtil, so the shown text takes
		// dateToStrLong's format.
		Date date = DateUtil.strToDateLong(comment.commentTime);
		holder.timeTv.setText(DateUtil.dateToStrLong(date));
		
		holder.contentTv.setText(comment.commentInfo);
		
		return convertView;

	}

	private class ViewHolder {
		SimpleDraweeView headImg;
		TextView whichFloorTv;
		TextView nameTv;
		TextView timeTv;
		TextView contentTv;
		String floorTemplate;
	}

}

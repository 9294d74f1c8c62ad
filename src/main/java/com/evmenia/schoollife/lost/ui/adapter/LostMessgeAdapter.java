/*
 * Renders comment rows for a lost-item post from a list of Message objects and reuses recycled
 * rows through a ViewHolder tag. Each row shows an avatar, name, time, content and a floor number
 * derived from its position. Clicking the avatar opens the main screen or a user profile,
 * depending on whether the comment's card matches the logged-in user name. The context must be an
 * Activity, because the click handler casts it for UiTool.getUiClass.
 */
package com.evmenia.schoollife.lost.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.lost.entity.Message;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LostMessgeAdapter extends BaseAdapter {
	private Context context;
	private List<Message> MessageList;

	public LostMessgeAdapter(Context context,List<Message> MessageList ) {

		this.context = context;
		this.MessageList = MessageList;
	}

	@Override
	public int getCount() {
		return MessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return MessageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.listitem_lost_comment, null);
			viewHolder.headImg = (SimpleDraweeView) convertView
					.findViewById(R.id.detail_comment_head_img);
			viewHolder.whichFloorTv = (TextView) convertView
					.findViewById(R.id.detail_comment_whichFloor_tv);
			// The floor text is read from the freshly inflated layout before any setText call, so
			// the %1$s template survives recycling. For example, position 0 turns it into 1.
			viewHolder.floorTemplate = viewHolder.whichFloorTv.getText().toString();
			viewHolder.nameTv = (TextView) convertView
					.findViewById(R.id.detail_comment_name_tv);
			viewHolder.timeTv = (TextView) convertView
					.findViewById(R.id.detail_comment_time_tv);
			viewHolder.contentTv = (TextView) convertView
					.findViewById(R.id.detail_comment_content_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final Message message = MessageList.get(position);

		// Both branches set the avatar, so a recycled row never keeps the previous comment's
		// image.
		if (!TextUtils.isEmpty(message.avatarUrl)) {
			viewHolder.headImg.setImageURI(Uri.parse(message.avatarUrl));
		}else{

			viewHolder.headImg.setImageURI((Uri) null);
		}

		// Resets the name first, so an empty nickname leaves the row blank instead of showing a
		// recycled name.
		viewHolder.nameTv.setText("");
		if (!TextUtils.isEmpty(message.nickName)) {

			viewHolder.nameTv.setText(message.nickName);
		
		}

		// A new listener is attached on every bind, so it captures this row's message and not the
		// one the view showed before.
		viewHolder.headImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the comment's card equals the current user name, the main UI opens with type
				// 4. Otherwise the user-info UI opens with that card. A null class from UiTool
				// skips navigation.
				if (GlobalParams.getUserName().equals(message.card)) {
					Class<?> descClass = UiTool.getUiClass((Activity) context, "uikey_main");
					if (descClass != null) {
						Intent intent = new Intent(context, descClass);
						intent.putExtra("type", "4");
						context.startActivity(intent);
					}
				} else {

					Class<?> descClass = UiTool.getUiClass((Activity) context, "uikey_user_info");
					if (descClass != null) {
						Intent intent = new Intent(context, descClass);
						intent.putExtra("CARD", message.card);
						context.startActivity(intent);
					}
				}

			}
		});

		// 在TextView上填写相应显示层数的数字
		viewHolder.whichFloorTv.setText(viewHolder.floorTemplate
				.replace("%1$s", (position + 1) + ""));

		viewHolder.timeTv.setText(message.mtime);
		viewHolder.contentTv.setText(message.mcontent);
		return convertView;
	}

	private class ViewHolder {
		// 头像
		SimpleDraweeView headImg;
		// 哪一层评论
		TextView whichFloorTv;
		// 层数文字模板
		String floorTemplate;
		// 用户名
		TextView nameTv;
		// 时间
		TextView timeTv;
		// 评论内容
		TextView contentTv;
	}

}

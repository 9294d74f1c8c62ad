/*
 * Binds each PostListBean in a list to a post row, filling author, time, counts, title,
 * description and an optional first image, and wiring click handling. getView reuses rows through
 * a ViewHolder stored as the row's tag, so every bind has to set both branches of each visibility
 * or image choice. controlVisible decides from the post's intentParams JSON whether the
 * participant count shows. Taps on the avatar, name or time open either the signed-in user's main
 * screen or another user's profile, and the join button opens participant management for the post.
 */
package com.evmenia.community.ui.adapter.organization;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.community.R;
import com.evmenia.community.entity.PostListBean;
import com.evmenia.community.ui.activity.organizations.ActivePersonManagerActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

public class ActiveListAdapter extends BaseAdapter {
	private Activity context;
	/**
	 * Rows read this list by position at bind time, so getCount and getView reflect whatever it
	 * holds when the list view asks.
	 */
	private ArrayList<PostListBean> listBeans;

	public ActiveListAdapter(Activity context,
			ArrayList<PostListBean> listBeans) {
		this.context = context;
		this.listBeans = listBeans;
	}

	@Override
	public int getCount() {
		return listBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated row runs findViewById; recycled rows get their holder back from
		// the tag set below.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_organization_active_list, null);

			holder.userIconIv = (SimpleDraweeView) convertView
					.findViewById(R.id.userIconIv);
			holder.userNameTv = (TextView) convertView
					.findViewById(R.id.userNameTv);
			holder.postTimeTv = (TextView) convertView
					.findViewById(R.id.postTimeTv);
			holder.commentNumTv = (TextView) convertView
					.findViewById(R.id.commentNumTv);
			holder.scanNumTv = (TextView) convertView
					.findViewById(R.id.scanNumTv);
			holder.postTitleTv = (TextView) convertView
					.findViewById(R.id.postTitleTv);
			holder.postDescTv = (TextView) convertView
					.findViewById(R.id.postDescTv);
			holder.firstImgIv = (SimpleDraweeView) convertView
					.findViewById(R.id.firstImgIv);
			holder.userLayout = (RelativeLayout) convertView
					.findViewById(R.id.userLayout);
			holder.joinNumTv = (TextView) convertView
					.findViewById(R.id.joinNumTv);
			holder.joinPersonBtn = (TextView) convertView
					.findViewById(R.id.joinPersonBtn);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PostListBean listBean = listBeans.get(position);
		controlVisible(holder, listBean);
		holder.userNameTv.setText(listBean.nickName);
		holder.postTimeTv.setText(listBean.addTime);
		// Missing counts fall back to zero, so a post whose commentCount fails
		// StringTool.isNotNull shows "评论:0"; the read count does the same with pv.
		holder.commentNumTv
				.setText("评论:"
						+ (StringTool.isNotNull(listBean.commentCount) ? listBean.commentCount
								: "0"));
		holder.scanNumTv.setText("阅读量:"
				+ (StringTool.isNotNull(listBean.pv) ? listBean.pv : "0"));
		holder.postTitleTv.setText(listBean.postsTitle);
		holder.postDescTv.setText(UiTool.dealImageString(
				listBean.postsInfo, context));
		// The default avatar is set explicitly because a recycled row would otherwise keep the
		// previous post's picture.
		if (listBean.avatarUrl != null) {
			holder.userIconIv
					.setImageURI(Uri.parse(listBean.avatarUrl));
		} else {
			holder.userIconIv.setImageResource(R.drawable.ico_sq_tx);
		}

		// The first image is hidden when absent and made visible again when present, since the
		// same view may have been hidden by an earlier bind.
		if (listBean.firstPostsUrl != null) {
			holder.firstImgIv.setVisibility(View.VISIBLE);
			holder.firstImgIv.setImageURI(Uri
					.parse(listBean.firstPostsUrl));
		} else {
			holder.firstImgIv.setVisibility(View.GONE);
		}

		// A new listener is built on every bind and captures this row's listBean, so a reused view
		// always acts on the post it currently shows.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.userIconIv
						|| v.getId() == R.id.userNameTv
						|| v.getId() == R.id.postTimeTv) {
					// When the post's card equals the signed-in user name, the screen registered
					// as "uikey_main" opens with type "4"; otherwise the "uikey_user_info" screen
					// opens with the author's card and userid. A null class from UiTool.getUiClass
					// means nothing is started.
					if (GlobalParams.getUserName().equals(listBean.card)) {
						Class<?> descClass = UiTool.getUiClass(context,
								"uikey_main");
						if (descClass != null) {
							Intent intent = new Intent(context, descClass);
							intent.putExtra("type", "4");
							context.startActivity(intent);
						}
					} else {
						Class<?> descClass = UiTool.getUiClass(
								context, "uikey_user_info");
						if (descClass != null) {
							Intent intent = new Intent(context,
									descClass);
							intent.putExtra("CARD",
									listBean.card);
							intent.putExtra("userid",
									listBean.userId);
							context.startActivity(intent);
						}
					}
				} else if (v.getId() == R.id.joinPersonBtn) {
					Intent intent = new Intent(context,
							ActivePersonManagerActivity.class);
					intent.putExtra("postId", listBean.postsId);
					context.startActivity(intent);
				}
			}
		};
		holder.userIconIv.setOnClickListener(listener);
		holder.userNameTv.setOnClickListener(listener);
		holder.postTimeTv.setOnClickListener(listener);
		holder.joinPersonBtn.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * Shows joinNumTv only when intentParams parses to a map whose isJoin is "1". A missing isJoin
	 * throws inside the try, the exception is printed, and joinNumTv is hidden.
	 */
	public void controlVisible(ViewHolder holder, PostListBean listBean) {
		if (StringTool.isNotNull(listBean.intentParams)) {
			HashMap<String, Object> map = (HashMap<String, Object>) JsonTool
					.paraseObject(listBean.intentParams, HashMap.class);
			try {
				String isJoin = map.get("isJoin").toString();
				if ("1".equals(isJoin)) {
					// a recycled row may have hidden this view earlier
					holder.joinNumTv.setVisibility(View.VISIBLE);
					if (StringTool.isNotNull(listBean.joinNum)) {
						holder.joinNumTv.setText(listBean.joinNum + "人已参与");
					} else {
						holder.joinNumTv.setText("0人已参与");
					}
				} else {
					holder.joinNumTv.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.joinNumTv.setVisibility(View.GONE);
			}
		} else {
			holder.joinNumTv.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds the child views found once per inflated row, so later binds skip the lookups.
	 */
	public class ViewHolder {
		public SimpleDraweeView userIconIv;
		public TextView userNameTv, postTimeTv, commentNumTv, scanNumTv,
				postTitleTv, postDescTv, joinNumTv, joinPersonBtn;
		public SimpleDraweeView firstImgIv;
		public RelativeLayout userLayout;
	}
}

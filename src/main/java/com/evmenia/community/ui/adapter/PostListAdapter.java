/*
 * Binds a list of post beans to recycled rows of the item_post_list layout, caching each row's
 * child views in a ViewHolder kept on the row tag. getView fills the text, like icon, avatar and
 * first image, then calls controlVisible for the join count and sponsor views. It also wires one
 * click listener per bind: like and share go to the PostOperaionImp callback with the row
 * position. Avatar, name and time clicks open OrganizationDetailActivity when type is 1; otherwise
 * they open a screen resolved through UiTool.getUiClass, chosen by whether the post's card matches
 * the logged-in user name.
 */
package com.evmenia.community.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.community.R;
import com.evmenia.community.entity.PostListBean;
import com.evmenia.community.ui.activity.organizations.OrganizationDetailActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;

public class PostListAdapter extends BaseAdapter
{

	/**
	 * The caller's list is stored without copying, so getCount and getView read its current
	 * contents on each call.
	 */
	private ArrayList<PostListBean> listBeans;
	private Activity context;
	/**
	 * Receives like and share clicks, together with the row position they came from.
	 */
	private PostOperaionImp postOperaionImp;
	/**
	 * A value of 1 prefixes the name with assnName and makes header clicks open the organization
	 * screen; any other value uses user-profile navigation.
	 */
	private int type = 0;

	public PostListAdapter(Activity context, ArrayList<PostListBean> list, PostOperaionImp postOperaionImp, int type)
	{
		super();
		this.context = context;
		this.listBeans = list;
		this.postOperaionImp = postOperaionImp;
		this.type = type;
	}

	@Override
	public int getCount()
	{
		return listBeans.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Always returns null, so callers must read beans from their own list by position.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent)
	{
		ViewHolder vh;
		// Child views are looked up only when a row is first inflated; recycled rows reuse the
		// holder stored in their tag.
		if (v == null)
		{
			vh = new ViewHolder();
			v = View.inflate(context, R.layout.item_post_list, null);
			vh.userIconIv = (SimpleDraweeView) v.findViewById(R.id.userIconIv);
			vh.userNameTv = (TextView) v.findViewById(R.id.userNameTv);
			vh.postTimeTv = (TextView) v.findViewById(R.id.postTimeTv);
			vh.commentNumTv = (TextView) v.findViewById(R.id.commentNumTv);
			vh.scanNumTv = (TextView) v.findViewById(R.id.scanNumTv);
			vh.postTitleTv = (TextView) v.findViewById(R.id.postTitleTv);
			vh.postDescTv = (TextView) v.findViewById(R.id.postDescTv);
			vh.firstImgIv = (SimpleDraweeView) v.findViewById(R.id.firstImgIv);
			vh.zanBtn = (ImageView) v.findViewById(R.id.zanBtn);
			vh.shareBtn = (ImageView) v.findViewById(R.id.shareBtn);
			vh.userLayout = (RelativeLayout) v.findViewById(R.id.userLayout);
			vh.joinNumTv = (TextView) v.findViewById(R.id.joinNumTv);

			vh.sponsorLayout = (LinearLayout) v.findViewById(R.id.sponsorLayout);
			vh.oneSponsorTv = (TextView) v.findViewById(R.id.oneSponsorTv);
			vh.allSponsorTv = (TextView) v.findViewById(R.id.allSponsorTv);
			vh.arrowIv = (ImageView) v.findViewById(R.id.arrowIv);
			v.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) v.getTag();
		}
		// Every field below is set on each call, because a recycled row still shows its previous
		// post until overwritten.
		final PostListBean listBean = listBeans.get(position);
		controlVisible(vh, listBean);
		if (type == 1)
		{
			// Both parts go through getNotNullStr and are joined by one space, e.g. assnName "A"
			// and nickName "B" give "A B".
			vh.userNameTv.setText(StringTool.getNotNullStr(listBean.assnName) + " " + StringTool.getNotNullStr(listBean.nickName));
		}
		else
		{
			vh.userNameTv.setText(listBean.nickName);
		}

		vh.postTimeTv.setText(listBean.addTime);
		// Counts that fail isNotNull show "0" after the label instead.
		vh.commentNumTv.setText("评论:" + (StringTool.isNotNull(listBean.commentCount) ? listBean.commentCount : "0"));
		vh.scanNumTv.setText("阅读量:" + (StringTool.isNotNull(listBean.pv) ? listBean.pv : "0"));
		vh.postTitleTv.setText(listBean.postsTitle);
		vh.postDescTv.setText(UiTool.dealImageString(listBean.postsInfo, context));
		if (listBean.like)
		{
			vh.zanBtn.setImageResource(R.drawable.ico_sq_zan_press);
		}
		else
		{
			vh.zanBtn.setImageResource(R.drawable.ico_sq_zan_unpress);
		}
		// Only null falls back to the default avatar; any other string is parsed as a URI.
		if (listBean.avatarUrl != null)
		{
			vh.userIconIv.setImageURI(Uri.parse(listBean.avatarUrl));
		}
		else
		{
			vh.userIconIv.setImageResource(R.drawable.ico_sq_tx);
		}
		if (listBean.firstPostsUrl != null)
		{
			// VISIBLE is set again here because a recycled row may have hidden this view for a
			// post without an image.
			vh.firstImgIv.setVisibility(View.VISIBLE);
			vh.firstImgIv.setImageURI(Uri.parse(listBean.firstPostsUrl));
		}
		else
		{
			vh.firstImgIv.setVisibility(View.GONE);
		}

		// The whole row view is captured so the share callback gets the item rather than the
		// tapped button.
		final View v2 = v;
		// A new listener is made on each bind and captures this position and bean, so a recycled
		// row acts on its current post; it dispatches on the clicked view's id.
		OnClickListener listener = new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (v.getId() == R.id.zanBtn)
				{
					postOperaionImp.zanClick(position);
				}
				else if (v.getId() == R.id.shareBtn)
				{
					postOperaionImp.shareClick(position, v2);
				}
				else if (v.getId() == R.id.userIconIv || v.getId() == R.id.userNameTv || v.getId() == R.id.postTimeTv)
				{
					// 社团成员
					if (type == 1)
					{
						Intent intent = new Intent(context, OrganizationDetailActivity.class);
						intent.putExtra("assnId", listBean.assnId);
						intent.putExtra("plateId", listBean.plateId);
						context.startActivity(intent);
					}
					// 校园用户
					else
					{
						// 本人
						if (GlobalParams.getUserName().equals(listBean.card))
						{
							// The screen is looked up by key, and nothing happens when no class is
							// returned.
							Class<?> descClass = UiTool.getUiClass(context, "uikey_main");
							if (descClass != null)
							{
								Intent intent = new Intent(context, descClass);
								intent.putExtra("type", "4");
								context.startActivity(intent);
							}
						}
						// 他人
						else
						{
							Class<?> descClass = UiTool.getUiClass(context, "uikey_user_info");
							if (descClass != null)
							{
								Intent intent = new Intent(context, descClass);
								intent.putExtra("CARD", listBean.card);
								intent.putExtra("userid", listBean.userId);
								context.startActivity(intent);
							}
						}
					}
				}
			}
		};
		// userLayout is looked up in getView but gets no listener.
		vh.zanBtn.setOnClickListener(listener);
		vh.shareBtn.setOnClickListener(listener);
		vh.userIconIv.setOnClickListener(listener);
		vh.userNameTv.setOnClickListener(listener);
		vh.postTimeTv.setOnClickListener(listener);
		return v;
	}

	/**
	 * Shows the join count only when intentParams holds isJoin "1". A missing isJoin key throws,
	 * the exception is caught and printed, and the count is hidden. Sponsor views show only for a
	 * non-empty sponsor list.
	 */
	public void controlVisible(ViewHolder vh, PostListBean listBean)
	{
		if (StringTool.isNotNull(listBean.intentParams))
		{
			// The intentParams JSON is read as a map and searched for the isJoin flag.
			HashMap map = JsonTool.paraseObject(listBean.intentParams, HashMap.class);
			try
			{
				String isJoin = map.get("isJoin").toString();
				if ("1".equals(isJoin))
				{
					vh.joinNumTv.setVisibility(View.VISIBLE);
					// A joinNum of "12" gives "12人已参与"; a value failing isNotNull shows 0 instead.
					if (StringTool.isNotNull(listBean.joinNum))
					{
						vh.joinNumTv.setText(listBean.joinNum + "人已参与");
					}
					else
					{
						vh.joinNumTv.setText("0人已参与");
					}
				}
				else
				{
					vh.joinNumTv.setVisibility(View.GONE);
				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
				vh.joinNumTv.setVisibility(View.GONE);
			}
		}
		else
		{
			vh.joinNumTv.setVisibility(View.GONE);
		}
		if (listBean.associationSponsorList != null && listBean.associationSponsorList.size() > 0)
		{
			vh.sponsorLayout.setVisibility(View.VISIBLE);
			// The arrow shows only when there are at least two sponsors.
			if (listBean.associationSponsorList.size() > 1)
			{
				vh.arrowIv.setVisibility(View.VISIBLE);
			}
			else
			{
				vh.arrowIv.setVisibility(View.GONE);
			}
			// oneSponsorTv shows the first sponsor, and allSponsorTv lists every name, each
			// followed by a newline, so names "A" and "B" give "A\nB\n".
			vh.oneSponsorTv.setText(listBean.associationSponsorList.get(0).sponsorName);
			String text = "";
			for (int i = 0; i < listBean.associationSponsorList.size(); i++)
			{
				text = text + listBean.associationSponsorList.get(i).sponsorName + "\n";
			}
			vh.allSponsorTv.setVisibility(View.VISIBLE);
			vh.allSponsorTv.setText(text);
		}
		else
		{
			vh.sponsorLayout.setVisibility(View.GONE);
			vh.arrowIv.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds one row's child views so that rebinding skips findViewById.
	 */
	public class ViewHolder
	{

		public SimpleDraweeView userIconIv;
		public TextView userNameTv;
		public TextView postTimeTv;
		public TextView commentNumTv;
		public TextView scanNumTv;
		public TextView postTitleTv;
		public TextView postDescTv;
		public SimpleDraweeView firstImgIv;
		public ImageView zanBtn;
		public ImageView shareBtn;
		public RelativeLayout userLayout;
		public TextView joinNumTv;
		public LinearLayout sponsorLayout;
		public ImageView arrowIv;
		public TextView oneSponsorTv;
		public TextView allSponsorTv;
	}

	/**
	 * Implemented by the host screen to handle like and share taps for a given row.
	 */
	public interface PostOperaionImp
	{
		public void zanClick(int position);

		public void shareClick(int position, View view);
	}
}

/*
 * Binds reply entries to rows of the item_post_reply layout, each showing "nickName:", the reply
 * text prefixed with "@rNickName", and the reply time. Tapping the name opens the main screen for
 * the logged-in user's own reply, or a user info screen for anyone else. Tapping the content
 * passes the reply and a comment position to PostDetailOperaionImp.replyInfoClick. That position
 * is fixed when the adapter is built, so every row in it reports the same value.
 */
package com.evmenia.community.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.common.UiTool;
import com.evmenia.community.R;
import com.evmenia.community.entity.ReplyInfoList;
import com.evmenia.community.ui.adapter.PostDetailAdapter.PostDetailOperaionImp;

import java.util.ArrayList;

public class ReplyAdapter extends BaseAdapter
{
	private Activity context;
	private ArrayList<ReplyInfoList> replylist;
	/**
	 * Index of the comment these replies belong to, sent unchanged with every content click.
	 */
	private int selectPosition;
	private PostDetailOperaionImp	postDetailOperaionImp;
	public ReplyAdapter(Activity context, ArrayList<ReplyInfoList> replylist, PostDetailOperaionImp postDetailOperaionImp,int commentPosition)
	{
		super();
		this.context = context;
		this.replylist = replylist;
		this.postDetailOperaionImp = postDetailOperaionImp;
		this.selectPosition = commentPosition;
	}

	@Override
	public int getCount()
	{
		return replylist.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Always returns null, so callers read replies from their own list.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent)
	{
		ViewHolder holder;
		if (v == null)
		{
			holder = new ViewHolder();
			v = View.inflate(context, R.layout.item_post_reply, null);
			holder.userNameTv = (TextView) v.findViewById(R.id.userNameTv);
			holder.replyContentTv = (TextView) v.findViewById(R.id.replyContentTv);
			holder.replyTimeTv = (TextView) v.findViewById(R.id.replyTimeTv);
			v.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) v.getTag();
		}
		final ReplyInfoList list = replylist.get(position);
		holder.userNameTv.setText(list.nickName + ":");
		// Only a non-empty message is shown, e.g. rNickName "A" and message "hi" give "@A hi"
		// before image handling; otherwise the text is cleared so a recycled row shows nothing
		// stale.
		if (StringTool.isNotNull(list.replyMessage))
		{
			holder.replyContentTv.setText(UiTool.dealImageString("@" + list.rNickName + " " + list.replyMessage,context));
		}
		else
		{
			holder.replyContentTv.setText("");
		}
		holder.replyTimeTv.setText(list.replyTime);
		// A new listener per bind captures this row's reply.
		OnClickListener listener = new OnClickListener()
		{
			
			@Override
			public void onClick(View view)
			{
				if (view.getId() == R.id.userNameTv)
				{
					//本人
					if(GlobalParams.getUserName().equals(list.card))
					{
						Class<?> descClass = UiTool.getUiClass(context, "uikey_main");
						if(descClass!=null)
						{
							Intent intent = new Intent(context, descClass);
							intent.putExtra("type", "4");
							context.startActivity(intent);
						}
					}
					//他人
					else
					{
						// No screen starts when the key resolves to no class.
						Class<?> descClass = UiTool.getUiClass(context, "uikey_user_info");
						if(descClass!=null)
						{
							Intent intent = new Intent(context, descClass);
							intent.putExtra("CARD", list.card);
							intent.putExtra("userid", list.userId);
							context.startActivity(intent);
						}
					}
					
				}
				else if (view.getId() == R.id.replyContentTv)
				{
					// The adapter-wide comment index is passed, not this row's position.
					postDetailOperaionImp.replyInfoClick(list, selectPosition);
				}
			}
		};
		holder.userNameTv.setOnClickListener(listener);
		holder.replyContentTv.setOnClickListener(listener);
		return v;
	}

	/**
	 * Caches one row's three text views as the row tag.
	 */
	private class ViewHolder
	{
		private TextView userNameTv;
		private TextView replyContentTv;
		private TextView replyTimeTv;
	}
}

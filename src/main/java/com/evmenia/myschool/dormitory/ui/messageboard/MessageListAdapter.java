/*
 * Backs the message-board list, turning each BoardListEntity into one row of author, text, avatar,
 * time, up to six photos, likers and replies. getView reuses rows through a view holder kept in
 * the row's tag, then showGUI fills every child view, so each part of a row must be reset on every
 * bind. Clicks do not change data here: they post a BoardEvent or a praise list to the default
 * EventBus under the tags "deleteMessage", "zanMessage", "replyMessage" or "showZanPopup", or open
 * CommonBigPhoto with a photo address. Events carry the row position so subscribers can find the
 * entry in the same list this adapter holds by reference.
 */
package com.evmenia.myschool.dormitory.ui.messageboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.UiTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.dormitory.ui.common.CommonBigPhoto;
import com.evmenia.myschool.dormitory.ui.messageboard.entity.BoardListEntity;
import com.evmenia.myschool.dormitory.ui.messageboard.entity.MsgReplyListBean;
import com.evmenia.myschool.dormitory.ui.messageboard.entity.PraiseRecordListBean;
import com.evmenia.myschool.dormitory.ui.messageboard.event.BoardEvent;
import com.evmenia.myschool.dormitory.util.DormitoryUitl;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 留言板Adapter
 * 
 * 
 */
public class MessageListAdapter extends BaseAdapter {
	/**
	 * Held by reference from the constructor, not copied; getCount and getItem read it directly,
	 * so it must not be null.
	 */
	private List<BoardListEntity> list;
	private Context context;

	public MessageListAdapter(final List<BoardListEntity> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BoardListEntity getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when entries are inserted or
		// removed.
		return position;
	}

	/**
	 * Caches each child view lookup once per inflated row, so a recycled row skips every
	 * findViewById call.
	 */
	private class BoardViewHolder {
		private TextView name;
		private TextView content;
		private TextView time;
		private TextView delete;
		private TextView people;
		private ImageView header;
		private ImageView zan;
		private ImageView reply;
		private LinearLayout zanPeople;
		private LinearLayout message;
		private ImageView image1;
		private ImageView image2;
		private ImageView image3;
		private ImageView image4;
		private ImageView image5;
		private ImageView image6;

		public BoardViewHolder(View view) {
			this.name = (TextView) view.findViewById(R.id.board_item_name);
			this.content = (TextView) view
					.findViewById(R.id.board_item_content);
			this.time = (TextView) view.findViewById(R.id.board_item_time);
			this.delete = (TextView) view.findViewById(R.id.board_item_delete);
			this.people = (TextView) view
					.findViewById(R.id.board_item_zan_people_tv);
			this.header = (ImageView) view.findViewById(R.id.board_item_header);
			this.zan = (ImageView) view.findViewById(R.id.board_item_zan);
			this.reply = (ImageView) view.findViewById(R.id.board_item_reply);
			this.image1 = (ImageView) view.findViewById(R.id.board_item_photo1);
			this.image2 = (ImageView) view.findViewById(R.id.board_item_photo2);
			this.image3 = (ImageView) view.findViewById(R.id.board_item_photo3);
			this.image4 = (ImageView) view.findViewById(R.id.board_item_photo4);
			this.image5 = (ImageView) view.findViewById(R.id.board_item_photo5);
			this.image6 = (ImageView) view.findViewById(R.id.board_item_photo6);
			this.zanPeople = (LinearLayout) view
					.findViewById(R.id.board_item_zan_people);
			this.message = (LinearLayout) view
					.findViewById(R.id.board_item_message);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BoardViewHolder holder = null;
		// A null convertView means there is no row to reuse, so a new row is inflated and its
		// holder stored in the tag for later reuse.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.board_list_item, null);
			holder = new BoardViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BoardViewHolder) convertView.getTag();
		}
		BoardListEntity item = getItem(position);
		// Because the row may still show an earlier post, showGUI has to set every view's state,
		// not only the ones that differ from the layout defaults.
		showGUI(item, holder, position);
		return convertView;
	}

	private void showGUI(final BoardListEntity item, BoardViewHolder holder,
			int position) {
		holder.name.setText(item.getAuthorName());
		holder.content
				.setText(UiTool.dealImageString(item.getMsgContent(), context));
		// The avatar value is a path appended to a fixed server base address.
		holder.header
				.setImageURI(Uri.parse("http://app.school.example:8891/magus" + item
						.getAvatarUrl()));
		holder.time.setText(item.getMsgTime());

		// The delete control is shown only on the current user's own posts; equals is called on
		// the author id, so it must not be null.
		if (item.getAuthorId().equals(GlobalParams.getId())) {
			holder.delete.setVisibility(View.VISIBLE);
		} else {
			holder.delete.setVisibility(View.GONE);
		}
		showPhotos(item, holder);
		// Builds a leading-comma list and strips the first character: likers "Ann" and "Bo" give
		// ",Ann,Bo", then "Ann,Bo". With no likers the string stays empty and the liker strip is
		// hidden.
		String zanName = "";
		for (PraiseRecordListBean zanItem : item.getPraiseRecordList()) {
			zanName = zanName + "," + zanItem.getPraiseUsername();
		}
		if (TextUtils.isEmpty(zanName.trim())) {
			holder.zanPeople.setVisibility(View.GONE);
		} else {
			holder.zanPeople.setVisibility(View.VISIBLE);
			zanName = zanName.substring(1);
			holder.people.setText(zanName);
		}
		showReplyMessage(item, holder, position);
		setOnItemClickListener(item, holder, position);
	}

	private void setOnItemClickListener(final BoardListEntity item,
			BoardViewHolder holder, int position) {
		// Each clickable view gets an ItemClick holding this row's item and position; ItemClick
		// picks the action from the clicked view's id.
		holder.delete.setOnClickListener(new ItemClick(item, position));
		holder.zanPeople.setOnClickListener(new ItemClick(item, position));
		holder.delete.setOnClickListener(new ItemClick(item, position));
		holder.zan.setOnClickListener(new ItemClick(item, position));
		holder.reply.setOnClickListener(new ItemClick(item, position));
		holder.image1.setOnClickListener(new ItemClick(item, position));
		holder.image2.setOnClickListener(new ItemClick(item, position));
		holder.image3.setOnClickListener(new ItemClick(item, position));
		holder.image4.setOnClickListener(new ItemClick(item, position));
		holder.image5.setOnClickListener(new ItemClick(item, position));
		holder.image6.setOnClickListener(new ItemClick(item, position));
	}

	/**
	 * 显示图片，最多六张
	 */
	private void showPhotos(BoardListEntity item, BoardViewHolder holder) {
		// All six slots are hidden first so a recycled row does not keep photos from the post it
		// showed before.
		holder.image1.setVisibility(View.GONE);
		holder.image2.setVisibility(View.GONE);
		holder.image3.setVisibility(View.GONE);
		holder.image4.setVisibility(View.GONE);
		holder.image5.setVisibility(View.GONE);
		holder.image6.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(item.getPictureName())) {
			// The picture field is a comma-separated list of names; index i fills slot i+1, so
			// "a,b" shows slots one and two. Any names after the sixth are ignored. These slots
			// load the thumbnail address from imgGetLSUri.
			String[] photos = item.getPictureName().split(",");
			for (int i = 0; i < photos.length; i++) {
				if (i == 0) {
					holder.image1.setVisibility(View.VISIBLE);
					holder.image1.setImageURI(Uri.parse(DormitoryUitl
							.imgGetLSUri(photos[i], URL)));
				} else if (i == 1) {
					holder.image2.setVisibility(View.VISIBLE);
					holder.image2.setImageURI(Uri.parse(DormitoryUitl
							.imgGetLSUri(photos[i], URL)));
				} else if (i == 2) {
					holder.image3.setVisibility(View.VISIBLE);
					holder.image3.setImageURI(Uri.parse(DormitoryUitl
							.imgGetLSUri(photos[i], URL)));
				} else if (i == 3) {
					holder.image4.setVisibility(View.VISIBLE);
					holder.image4.setImageURI(Uri.parse(DormitoryUitl
							.imgGetLSUri(photos[i], URL)));
				} else if (i == 4) {
					holder.image5.setVisibility(View.VISIBLE);
					holder.image5.setImageURI(Uri.parse(DormitoryUitl
							.imgGetLSUri(photos[i], URL)));
				} else if (i == 5) {
					holder.image6.setVisibility(View.VISIBLE);
					holder.image6.setImageURI(Uri.parse(DormitoryUitl
							.imgGetLSUri(photos[i], URL)));
				}
			}
		}
	}

	/**
	 * 显示批复信息
	 */
	private void showReplyMessage(BoardListEntity item,
			BoardViewHolder holder, final int position) {
		// Reply views are built afresh on each bind, so old ones are cleared first; without this a
		// recycled row would pile up replies.
		holder.message.removeAllViews();
		ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);
		for (final MsgReplyListBean bean : item.getMsgReplyList()) {
			TextView textView = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(0, 10, 0, 10);
			textView.setLayoutParams(params);
			String replyMessage;
			SpannableStringBuilder style;
			// Type "2" renders "A回复B:text". The two-character word 回复 sits between the names, so
			// for A "Li" and B "Wang" A spans 0 to 2 and B spans 4 to 8. A second span object is
			// needed because setting one span object again on the same Spannable moves it instead
			// of adding a range.
			if (bean.getReplyType().equals("2")) {
				replyMessage = bean.getReplyUsername() + "回复"
						+ bean.getReplyTargetname() + ":"
						+ bean.getReplyContent();
				style = UiTool.dealImageString(replyMessage, context);
				int replyNameEnd = bean.getReplyUsername().length();
				int targetNameEnd = replyNameEnd + 2 + bean.getReplyTargetname().length();
				ForegroundColorSpan blueSpan2 = new ForegroundColorSpan(
						Color.BLUE);
				style.setSpan(blueSpan, 0, replyNameEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				style.setSpan(blueSpan2, replyNameEnd + 2, targetNameEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// Any other type renders "A:text" with only the author's name in blue.
				replyMessage = bean.getReplyUsername() + ":"
						+ bean.getReplyContent();
				style = UiTool.dealImageString(replyMessage, context);
				int replyNameEnd = bean.getReplyUsername().length();
				style.setSpan(blueSpan, 0, replyNameEnd,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			textView.setText(style);
			// Tapping a reply starts a reply to that reply's author: the event's target becomes
			// the reply's author, and its type is "1" when that reply was aimed at the current
			// user, else "2".
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					BoardEvent event = new BoardEvent();
					event.setMsgId(bean.getMsgId());
					event.setPosition(position);
					if (bean.getReplyTargetid().equals(GlobalParams.getId())) {
						event.setReplyType("1");
					} else {
						event.setReplyType("2");
					}
					event.setReplyTargetid(bean.getReplyUserid());
					event.setReplyTargetname(bean.getReplyUsername());
					EventBus.getDefault().post(event,
							"replyMessage");
				}
			});
			holder.message.addView(textView);
		}
	}

	/**
	 * Handles every button in a row by view id; position is captured at bind time and is refreshed
	 * when the row is bound again, because a new ItemClick is created on each bind.
	 */
	private class ItemClick implements View.OnClickListener {
		private BoardListEntity item;
		private int position;

		public ItemClick(BoardListEntity item, int Position) {
			this.item = item;
			this.position = Position;
		}

		@Override
		public void onClick(View view) {
			int id = view.getId();
			// Delete sends the row position and message id so the subscriber can remove the entry
			// from the list and from the server.
			if (id == R.id.board_item_delete) {
				BoardEvent event = new BoardEvent();
				event.setPosition(position);
				event.setMsgId(item.getMsgId());
				EventBus.getDefault().post(event,
						"deleteMessage");
			} else if (id == R.id.board_item_zan) {
				BoardEvent event = new BoardEvent();
				event.setMsgId(item.getMsgId());
				event.setPosition(position);
				EventBus.getDefault().post(event,
						"zanMessage");
			} else if (id == R.id.board_item_reply) {
				BoardEvent event = new BoardEvent();
				event.setMsgId(item.getMsgId());
				event.setPosition(position);
				// The reply button posts type "1" with no target id or name set, unlike a tap on
				// an existing reply.
				event.setReplyType("1");
				EventBus.getDefault().post(event,
						"replyMessage");
			} else if (id == R.id.board_item_zan_people) {
				// The likers strip posts the raw praise list itself, not a BoardEvent.
				EventBus.getDefault().post(
						item.getPraiseRecordList(), "showZanPopup");
			} else if (id == R.id.board_item_photo1) {
				// Each photo slot splits the picture field again and opens the full image from
				// imgGetUri at the index matching the slot, not the thumbnail used in the list.
				String[] photos = item.getPictureName().split(",");
				Intent lanunchIntent = new Intent(context, CommonBigPhoto.class);
				lanunchIntent.putExtra("uri", DormitoryUitl.imgGetUri(photos[0], URL));
				context.startActivity(lanunchIntent);
			} else if (id == R.id.board_item_photo2) {
				String[] photos = item.getPictureName().split(",");
				Intent lanunchIntent = new Intent(context, CommonBigPhoto.class);
				lanunchIntent.putExtra("uri", DormitoryUitl.imgGetUri(photos[1], URL));
				context.startActivity(lanunchIntent);
			} else if (id == R.id.board_item_photo3) {
				String[] photos = item.getPictureName().split(",");
				Intent lanunchIntent = new Intent(context, CommonBigPhoto.class);
				lanunchIntent.putExtra("uri", DormitoryUitl.imgGetUri(photos[2], URL));
				context.startActivity(lanunchIntent);
			} else if (id == R.id.board_item_photo4) {
				String[] photos = item.getPictureName().split(",");
				Intent lanunchIntent = new Intent(context, CommonBigPhoto.class);
				lanunchIntent.putExtra("uri", DormitoryUitl.imgGetUri(photos[3], URL));
				context.startActivity(lanunchIntent);
			} else if (id == R.id.board_item_photo5) {
				String[] photos = item.getPictureName().split(",");
				Intent lanunchIntent = new Intent(context, CommonBigPhoto.class);
				lanunchIntent.putExtra("uri", DormitoryUitl.imgGetUri(photos[4], URL));
				context.startActivity(lanunchIntent);
			} else if (id == R.id.board_item_photo6) {
				String[] photos = item.getPictureName().split(",");
				Intent lanunchIntent = new Intent(context, CommonBigPhoto.class);
				lanunchIntent.putExtra("uri", DormitoryUitl.imgGetUri(photos[5], URL));
				context.startActivity(lanunchIntent);
			}
		}
	}

	/**
	 * Relative path passed to DormitoryUitl for both thumbnail and full-size photo addresses.
	 */
	private final static String URL = "/messageboard/downAttach";
}

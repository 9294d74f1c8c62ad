/*
 * Lists the people who asked to join a meeting, from PersonBean entries, and lets the host accept
 * or reject the pending ones. Each row shows avatar, sex badge, age and name, then, depending on
 * how checkState matches JoinStatusEnum, either agree and refuse buttons or a status label. Button
 * taps are not handled here: they go with the row position to the MeetPersonOperationIF given to
 * the constructor. A new checkState appears only after the caller updates the list and refreshes
 * the adapter. Rows are recycled through a ViewHolder stored in the view tag.
 */
package com.evmenia.community.ui.adapter.meet;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.common.entity.PersonBean;
import com.evmenia.community.R;
import com.evmenia.community.entity.meet.JoinStatusEnum;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DateManAdapter extends BaseAdapter {

	private Context context;
	private List<PersonBean> datingUserList;
	/**
	 * Receives agree and refuse callbacks; the one instance serves every row.
	 */
	private MeetPersonOperationIF personOperationIF;

	public DateManAdapter(Context dateManListActivity,
			List<PersonBean> datingUserList,
			MeetPersonOperationIF personOperationIF) {
		context = dateManListActivity;
		this.datingUserList = datingUserList;
		this.personOperationIF = personOperationIF;
	}

	@Override
	public int getCount() {
		return datingUserList.size();
	}

	@Override
	public Object getItem(int pos) {
		return datingUserList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_meet_person, null);
			holder.headImg = (SimpleDraweeView) convertView.findViewById(R.id.headImg);
			holder.sexLayout = (LinearLayout) convertView.findViewById(R.id.sexLayout);
			holder.sexImg = (ImageView) convertView.findViewById(R.id.sexImg);
			holder.ageTv = (TextView) convertView.findViewById(R.id.ageTv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
			holder.agreeTv = (TextView) convertView.findViewById(R.id.agreeTv);
			holder.refuseTv = (TextView) convertView.findViewById(R.id.refuseTv);
			holder.statusTv = (TextView) convertView.findViewById(R.id.statusTv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PersonBean datingUser = datingUserList.get(position);

		// The avatar is set only when StringTool.isNotNull accepts the URL; otherwise this bind
		// clears the image.
		if (StringTool.isNotNull(datingUser.avatarUrl)) {
			Uri targetUri = Uri.parse(datingUser.avatarUrl);
			holder.headImg.setImageURI(targetUri);
		} else {
			holder.headImg.setImageURI((Uri) null);
		}

		// "1" selects the man style and "0" the woman style.
		if ("1".equals(datingUser.sex)) {
			holder.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			holder.sexImg.setImageResource(R.drawable.icon_sex_man);
		} else if ("0".equals(datingUser.sex)) {
			holder.sexLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			holder.sexImg.setImageResource(R.drawable.icon_sex_woman);
		}

		holder.ageTv.setText(StringTool.getNotNullStr(datingUser.ageNow));
		holder.nameTv.setText(StringTool.getNotNullStr(datingUser.nickName));

		// A pending request (ADD) shows both buttons and hides the label; JOIN and REJECT hide the
		// buttons and show that enum's description in the label instead.
		if (JoinStatusEnum.ADD.getStatus().equals(datingUser.checkState)) {
			holder.agreeTv.setVisibility(View.VISIBLE);
			holder.refuseTv.setVisibility(View.VISIBLE);
			holder.statusTv.setVisibility(View.GONE);
		} else if (JoinStatusEnum.JOIN.getStatus().equals(
				datingUser.checkState)) {
			holder.statusTv.setText(JoinStatusEnum.JOIN.getDesc());
			holder.statusTv.setVisibility(View.VISIBLE);
			holder.agreeTv.setVisibility(View.GONE);
			holder.refuseTv.setVisibility(View.GONE);
		} else if (JoinStatusEnum.REJECT.getStatus().equals(
				datingUser.checkState)) {
			holder.statusTv.setText(JoinStatusEnum.REJECT.getDesc());
			holder.statusTv.setVisibility(View.VISIBLE);
			holder.agreeTv.setVisibility(View.GONE);
			holder.refuseTv.setVisibility(View.GONE);
		}

		// A listener is built on each bind so it captures this bind's position. Because it is set
		// again on recycled buttons, a tap reports the row currently shown, not the one the view
		// was first inflated for. One listener serves both buttons and tells them apart by view
		// id.
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.agreeTv) {
					// 通过
					personOperationIF.agree(position);
				} else if (v.getId() == R.id.refuseTv) {
					// 拒绝
					personOperationIF.refuse(position);
				}
			}
		};

		holder.agreeTv.setOnClickListener(onClickListener);
		holder.refuseTv.setOnClickListener(onClickListener);

		return convertView;

	}


	private class ViewHolder {
		public SimpleDraweeView headImg;
		public LinearLayout sexLayout;
		public ImageView sexImg;
		public TextView nameTv;
		public TextView ageTv;
		public TextView agreeTv;
		public TextView refuseTv;
		public TextView statusTv;
	}

	/**
	 * Implemented by the owner of the list; position is the index into the list passed to the
	 * constructor, as given to getView.
	 */
	public interface MeetPersonOperationIF {
		void agree(int position);

		void refuse(int position);
	}

}

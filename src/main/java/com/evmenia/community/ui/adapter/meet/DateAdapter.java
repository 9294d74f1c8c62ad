/*
 * Binds MeetListBean entries to item_meet_list rows, showing avatar, sex badge, age, meeting type,
 * description, start time, address, view count and comment count. The list given to the
 * constructor is used directly as the backing data. getView reuses recycled rows through a
 * ViewHolder kept in the view tag and rewrites each field on every bind. The meeting type name
 * comes from the meet_type string array, indexed by the entry's datingDataId.
 */
package com.evmenia.community.ui.adapter.meet;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.community.R;
import com.evmenia.community.entity.meet.MeetListBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yuntongxun.ecdemo.common.utils.DateUtil;

import java.util.Date;
import java.util.List;

public class DateAdapter extends BaseAdapter {

	private Context context = null;
	private List<MeetListBean> listBeans;

	public DateAdapter(Context mContext, List<MeetListBean> dateInfoList) {
		this.context = mContext;
		this.listBeans = dateInfoList;
	}

	public int getCount() {
		return listBeans.size();
	}

	/**
	 * Returns the bean type instead of Object, which the covariant override allows, so callers
	 * need no cast.
	 */
	public MeetListBean getItem(int position) {
		return listBeans.get(position);
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.item_meet_list, null);
			holder = new ViewHolder();
			holder.draweeView = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_head_img);
			holder.nickNameTv = (TextView) convertView.findViewById(R.id.dateList_item_nickName_tv);
			holder.sketchLL = (LinearLayout) convertView.findViewById(R.id.dateList_item_sketch_bg_fbg);
			holder.sexImg = (ImageView) convertView.findViewById(R.id.dateList_item_sex_img);
			holder.ageTv = (TextView) convertView.findViewById(R.id.dateList_item_age_tv);
			holder.dateTypeTv = (TextView) convertView.findViewById(R.id.dateList_item_date_type_tv);
			holder.descTv = (TextView) convertView.findViewById(R.id.dateList_item_desc_tv);
			holder.timeTv = (TextView) convertView.findViewById(R.id.dateList_item_time_tv);
			holder.addressTv = (TextView) convertView.findViewById(R.id.dateList_item_address_tx);
			holder.browseNumTv = (TextView) convertView.findViewById(R.id.dateList_item_browseNum);
			holder.commentsNumTv = (TextView) convertView.findViewById(R.id.dateList_item_commentsNum);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MeetListBean listBean = listBeans.get(pos);

		// An empty or null URL clears the image so a recycled row does not keep another entry's
		// avatar.
		if (!TextUtils.isEmpty(listBean.avatarUrl)){
			Uri targetUri = Uri.parse(listBean.avatarUrl);
		    holder.draweeView.setImageURI(targetUri);
		}else{
			holder.draweeView.setImageURI((Uri) null);
		}
		
		// A null sex or "0" gets the woman style, and any other value, including "1", gets the man
		// style, so every bind sets both the background and the icon.
		if (listBean.sex == null || listBean.sex.equals("0")) {
			holder.sketchLL.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			holder.sexImg.setImageResource(R.drawable.icon_sex_woman);
		} else {
			holder.sketchLL.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			holder.sexImg.setImageResource(R.drawable.icon_sex_man);
		}

		// The names are read from resources on every bind, not cached.
		String[] dateTypeNames = context.getResources()
				.getStringArray(R.array.meet_type);
		// Index 4 is used when datingDataId is empty or not a number; a parse failure is printed
		// and leaves 4 in place. The id is used without shifting, so "2" selects dateTypeNames[2].
		int index = 4;
		if (StringTool.isNotNull(listBean.datingDataId)) {
			try {
				index = Integer.valueOf(listBean.datingDataId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		holder.dateTypeTv.setText(dateTypeNames[index]);

		holder.nickNameTv.setText(listBean.nickName);
		holder.ageTv.setText(listBean.ageNow);
		holder.descTv.setText(listBean.descInfo);
		
		Date date = DateUtil.strToDateLong(listBean.startTime);
		holder.timeTv.setText(DateUtil.dateToStrLong(date));
		
		holder.addressTv.setText(listBean.address);
		// Appending "" turns the counts into text; a bare int passed to setText would be taken as
		// a string resource id.
		holder.browseNumTv.setText(listBean.pv+"");
		holder.commentsNumTv.setText(listBean.commentCount + "");

		return convertView;
	}

	/**
	 * Static so holders keep no reference to the adapter; it caches the row's child views so
	 * findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {

		public SimpleDraweeView draweeView;

		public TextView nickNameTv;
		public LinearLayout sketchLL;
		public ImageView sexImg;
		public TextView ageTv;
		public TextView dateTypeTv;
		public TextView descTv;
		public TextView timeTv;
		public TextView addressTv;
		public TextView browseNumTv;
		public TextView commentsNumTv;
	}

}

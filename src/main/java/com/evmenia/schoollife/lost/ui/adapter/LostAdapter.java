/*
 * Binds a list of MyLost records to ListView rows. The lost_list_item layout is inflated once per
 * recycled row, and its views are cached in a ViewHolder stored as the row's tag. getView fills
 * each row through getItem and loads a picture into a Fresco SimpleDraweeView when the record's
 * price field is set. The list is held by reference, so callers that change it must call
 * notifyDataSetChanged.
 */
package com.evmenia.schoollife.lost.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmenia.common.StringTool;
import com.evmenia.schoollife.R;
import com.evmenia.schoollife.lost.entity.MyLost;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LostAdapter extends BaseAdapter {

	private Context context;
	private List<MyLost> articleInfoList; // 为ListView填充内容的数据

	public LostAdapter(Context context, List<MyLost> articleInfoList) {
		this.context = context;
		this.articleInfoList = articleInfoList;
	}

	/**
	 * 返回listview的内容的条目，根据数据的多少来确定
	 */
	public int getCount() {
		return articleInfoList.size();
	}

	/**
	 * 返回每一个条目的ID，这里是每一行的行号
	 */
	public long getItemId(int position) {
		// The row position doubles as the id, so an id follows the position and not the record
		// when the list changes.
		return position;
	}

	/**
	 * 返回行号为什么，即index为几的条目
	 */
	public MyLost getItem(int position) {
		return articleInfoList.get(position);
	}

	/**
	 * 生成每一个条目的View
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// A null convertView means there is no recycled row, so a new one is inflated and its
		// views are looked up once. Otherwise the holder cached in the tag is reused.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.lost_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.draweeView = (SimpleDraweeView) convertView
					.findViewById(R.id.iv_product_time_icon);
			viewHolder.nickNameTv = (TextView) convertView
					.findViewById(R.id.article_list_pname);
			viewHolder.ageTv = (TextView) convertView
					.findViewById(R.id.article_list_pdescribe);
			viewHolder.dateTypeTv = (TextView) convertView
					.findViewById(R.id.article_list_pcount);
			viewHolder.timeTv = (TextView) convertView
					.findViewById(R.id.article_list_ptime);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Clears the image left from the row's previous item, so a recycled row whose record has
		// an empty price shows no stale picture.
		viewHolder.draweeView.setImageURI((Uri) null);

		if (StringTool.isNotNull(getItem(position).price)) {

		// The price value is appended as a path to a fixed server base address to form the image
		// URL.
		String	url="http://app.campus.example:8891/magus"+getItem(
					position).price;
			Uri uri1 = Uri.parse(url);
			viewHolder.draweeView.setImageURI(uri1);
		}
		viewHolder.nickNameTv.setText(getItem(position).pname);
		viewHolder.ageTv.setText(getItem(position).pdescribe);
		viewHolder.dateTypeTv.setText("浏览："+getItem(position).bcount+"   ");
		viewHolder.timeTv.setText(getItem(position).ptime);

		return convertView;
	}

	public class ViewHolder {
		TextView nickNameTv = null;
		public SimpleDraweeView draweeView = null;
		public TextView ageTv = null;
		public TextView dateTypeTv = null;
		public TextView timeTv = null;

	}
}

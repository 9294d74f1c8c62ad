/*
 * Backs a grid in which cell i shows the picture at pics.get(i).uri, loaded by a Fresco
 * SimpleDraweeView. Positions double as ids.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.hostel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmenia.common.entity.MyPic;
import com.evmenia.myschool.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * A grid of the hygiene check's pictures, in the order of the list (MyPic.uri each).
 */
public class MyGridImgAdapter extends BaseAdapter {

	private Context context;
	/**
	 * This is the caller's list itself, not a copy. After changing it, call notifyDataSetChanged
	 * on this adapter to redraw the grid.
	 */
	private List<MyPic> pics;

	public MyGridImgAdapter(Context context, List<MyPic> pics) {
		this.context = context;
		this.pics = pics;
	}

	@Override
	public int getCount() {
		return pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cell is inflated only when there is no recycled view. A reused cell gets the new
		// uri, which replaces the picture it showed before.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.leave_adapter_grid_image, parent, false);
		}
		((SimpleDraweeView) convertView.findViewById(R.id.grid_image)).setImageURI(pics.get(position).uri);
		return convertView;
	}
}

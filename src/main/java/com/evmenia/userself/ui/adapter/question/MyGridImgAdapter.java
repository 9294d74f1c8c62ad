/*
 * Fills an item_grid_img cell for each MyPic in list order, loading the picture into a
 * SimpleDraweeView. A recycled cell is reused when given, and its image is set again on every
 * bind.
 */
package com.evmenia.userself.ui.adapter.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmenia.common.entity.MyPic;
import com.evmenia.userself.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * A grid of the pictures of a question, an answer or an exercise, each shown by its thumbnail URL.
 */
public class MyGridImgAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Must not be null: getCount calls size() on it.
	 */
	private ArrayList<MyPic> list;

	public MyGridImgAdapter(Context context, ArrayList<MyPic> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only new cells are inflated, with the grid as parent but not attached.
			convertView = inflater.inflate(R.layout.item_grid_img, parent, false);
		}
		// thumbnailUri is preferred; the full uri is used only when the thumbnail is null.
		MyPic pic = list.get(position);
		((SimpleDraweeView) convertView.findViewById(R.id.item_grid_img))
				.setImageURI(pic.thumbnailUri != null ? pic.thumbnailUri : pic.uri);
		return convertView;
	}
}

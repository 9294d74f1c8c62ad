/*
 * Supplies a grid of notice thumbnails. Each cell is built in code as a square ImageView rather
 * than inflated from a layout, and recycled cells are reloaded with their new URL.
 */
package com.evmenia.myschool.schoolnews.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmenia.common.UiTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知详情的图片网格：每格一张缩略图
 */
public class NoticeDetailAdapter extends BaseAdapter {

	private Activity context;
	private List<String> urls;

	public NoticeDetailAdapter(Activity context, List<String> urls) {
		this.context = context;
		// A null list is replaced by an empty one, so getCount returns 0 instead of failing.
		this.urls = urls == null ? new ArrayList<String>() : urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public String getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			// The side length comes from UiTool.dpToPx(context, 90). AbsListView.LayoutParams are
			// used because the cell's parent is a list-style grid.
			int size = UiTool.dpToPx(context, 90);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			// CENTER_CROP fills the square, trimming whichever side of the image is longer.
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Also runs for recycled cells, replacing the image with the one for the new position.
		ImageLoader.getInstance().displayImage(getItem(position), image);
		return image;
	}
}

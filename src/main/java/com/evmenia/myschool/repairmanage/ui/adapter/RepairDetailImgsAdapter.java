/*
 * Feeds a grid with one cell per image URL. Each cell is loaded through the shared ImageLoader
 * with the placeholder and caching options inherited from BaseImgAdapter.
 */
package com.evmenia.myschool.repairmanage.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evmenia.myschool.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of a repair's thumbnails, one image URL a cell.
 */
public class RepairDetailImgsAdapter extends BaseImgAdapter {
	private Context mContext;
	private List<String> mUrls;

	public RepairDetailImgsAdapter(Context context, List<String> urls) {
		mContext = context;
		// The list is kept by reference, so the caller's later changes to it show after
		// notifyDataSetChanged.
		mUrls = urls;
	}

	@Override
	public int getCount() {
		return mUrls.size();
	}

	@Override
	public Object getItem(int position) {
		return mUrls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The cast below treats the whole inflated view as the ImageView, so this layout's
			// root must be an ImageView.
			convertView = View.inflate(mContext, R.layout.item_repairmanage_detail_img, null);
		}
		// Also runs for recycled cells, so a reused cell is given the URL of its new position.
		ImageLoader.getInstance().displayImage(mUrls.get(position), (ImageView) convertView, options);
		return convertView;
	}
}

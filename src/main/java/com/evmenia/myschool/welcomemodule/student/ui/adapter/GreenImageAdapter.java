/*
 * Shows one grid cell per entry in the list. A File entry is decoded and shown, while a null entry
 * shows the add-photo icon instead.
 */
package com.evmenia.myschool.welcomemodule.student.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.evmenia.myschool.R;
import java.io.File;
import java.util.List;

/**
 * The photos for a green channel application; an empty (null) cell is the place to add one.
 */
public class GreenImageAdapter extends BaseAdapter {
	private Context mContext;
	private List<File> mList;

	public GreenImageAdapter(Activity context, List<File> list) {
		this.mContext = context;
		// Held by reference, so a File or null slot the caller adds shows up here after
		// notifyDataSetChanged.
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_welcomemodule_image, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		File file = mList.get(position);
		// A null entry is the add marker, so callers put null in the list where the add button
		// should appear.
		if (file == null) {
			image.setImageResource(R.drawable.icon_welcomemodule_add_photo);
		} else {
			// Decoded again each time the cell is bound. If the file cannot be decoded, decodeFile
			// returns null and the cell shows no image.
			image.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
		}

		return convertView;
	}
}

/*
 * Drives a grid of bitmaps, each with a delete mark, followed by one "add" cell at the last
 * position. Every bind sets the image, the mark's visibility and its listener, so a recycled cell
 * carries nothing over. Tapping a mark passes that cell's position to the DeletePicImp given to
 * the constructor.
 */
package com.evmenia.myschool.lectures.teacher.ui.adapter.release;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmenia.myschool.R;

import java.util.ArrayList;

/**
 * Grid of picked pictures, each with a delete mark, followed by one "add" cell.
 */
public class MyGridAdapter extends BaseAdapter {

	/** Told the position of a picture whose delete mark was tapped. */
	public interface DeletePicImp {
		void deletePic(int position);
	}

	private Context context;
	private ArrayList<Bitmap> bitmaps;
	private DeletePicImp deletePicImp;

	public MyGridAdapter(Context context, ArrayList<Bitmap> bitmaps, DeletePicImp deletePicImp) {
		this.context = context;
		this.bitmaps = bitmaps;
		this.deletePicImp = deletePicImp;
	}

	@Override
	public int getCount() {
		// The count is the bitmap count plus one. With 2 bitmaps, positions 0 and 1 are pictures
		// and 2 is the add cell, for which getItem returns null.
		return bitmaps.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < bitmaps.size() ? bitmaps.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lecture_grid_pic, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grid_image);
		View delete = convertView.findViewById(R.id.item_grid_delete);
		if (position < bitmaps.size()) {
			image.setImageBitmap(bitmaps.get(position));
			delete.setVisibility(View.VISIBLE);
			// The listener is rebuilt on each bind so that it captures the position this cell
			// shows now.
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deletePicImp.deletePic(position);
				}
			});
		} else {
			// The add cell shows a fixed icon. Its delete mark is hidden and its listener cleared,
			// so a reused picture cell cannot report a stale position.
			image.setImageResource(R.drawable.icon_addpic_unfocused);
			delete.setVisibility(View.GONE);
			delete.setOnClickListener(null);
		}
		return convertView;
	}
}

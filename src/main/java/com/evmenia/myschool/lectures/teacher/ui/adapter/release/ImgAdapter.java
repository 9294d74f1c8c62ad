/*
 * Drives a picture grid in which each cell holds both a plain ImageView for a bitmap and a
 * SimpleDraweeView for a URI, and exactly one of them is visible. The count is the picture count
 * plus one, and the extra last position is the "add" cell, for which getItem returns null. Tapping
 * a picture's delete mark passes its position to the DeletePicImp given to the constructor.
 */
package com.evmenia.myschool.lectures.teacher.ui.adapter.release;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmenia.common.entity.MyPic;
import com.evmenia.myschool.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Grid of a lecture's detail pictures: a picture already on the server (uri, no bmp) or one
 * picked on this device (bmp), each with a delete mark, followed by one "add" cell.
 */
public class ImgAdapter extends BaseAdapter {

	/** Told the position of a picture whose delete mark was tapped. */
	public interface DeletePicImp {
		void deletePic(int position);
	}

	private Context context;
	private ArrayList<MyPic> pics;
	private DeletePicImp deletePicImp;

	public ImgAdapter(Context context, ArrayList<MyPic> pics, DeletePicImp deletePicImp) {
		this.context = context;
		this.pics = pics;
		this.deletePicImp = deletePicImp;
	}

	@Override
	public int getCount() {
		// With 3 pictures the count is 4: positions 0 to 2 are pictures and 3 is the add cell. An
		// empty list still gives one add cell.
		return pics.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < pics.size() ? pics.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating against parent without attaching keeps the grid's layout parameters on the
			// cell.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lecture_img, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grid_image);
		SimpleDraweeView netImage = (SimpleDraweeView) convertView.findViewById(R.id.item_grid_net_image);
		View delete = convertView.findViewById(R.id.item_grid_delete);
		if (position < pics.size()) {
			MyPic pic = pics.get(position);
			// A MyPic with a bitmap shows that bitmap, and one with a null bmp is loaded from its
			// uri.
			if (pic.bmp != null) {
				// Both views get a visibility on every bind, because a recycled cell may have last
				// shown the other kind.
				image.setVisibility(View.VISIBLE);
				netImage.setVisibility(View.GONE);
				image.setImageBitmap(pic.bmp);
			} else {
				image.setVisibility(View.GONE);
				netImage.setVisibility(View.VISIBLE);
				netImage.setImageURI(pic.uri);
			}
			delete.setVisibility(View.VISIBLE);
			// A new listener is made on each bind and captures this call's position, so a reused
			// cell reports the picture it now shows.
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deletePicImp.deletePic(position);
				}
			});
		} else {
			// The add cell reuses the bitmap view for its icon, so the network view has to be
			// hidden again.
			image.setVisibility(View.VISIBLE);
			netImage.setVisibility(View.GONE);
			image.setImageResource(R.drawable.icon_addpic_unfocused);
			delete.setVisibility(View.GONE);
			// Dropping the listener keeps a recycled cell's hidden delete mark from reporting an
			// earlier position.
			delete.setOnClickListener(null);
		}
		return convertView;
	}
}

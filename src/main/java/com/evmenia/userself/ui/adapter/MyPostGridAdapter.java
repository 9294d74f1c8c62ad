package com.evmenia.userself.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmenia.common.entity.MyPic;
import com.evmenia.userself.R;

import java.util.ArrayList;

/**
 * The pictures picked for a post or a feedback, each with a delete mark, followed by one "add"
 * cell (position == size) that the caller answers by opening the camera/album popup.
 */
public class MyPostGridAdapter extends BaseAdapter {

	/** Told which picture's delete mark was tapped; it removes the picture and refreshes. */
	public interface DeletePicImp {
		void deletePic(int position);
	}

	private LayoutInflater inflater;
	private ArrayList<MyPic> list;
	private DeletePicImp deletePicImp;

	public MyPostGridAdapter(Context context, ArrayList<MyPic> list, DeletePicImp deletePicImp) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.deletePicImp = deletePicImp;
	}

	@Override
	public int getCount() {
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < list.size() ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
		ImageView delete = (ImageView) convertView.findViewById(R.id.item_grida_delete);
		if (position == list.size()) {
			image.setImageResource(R.drawable.icon_addpic);
			delete.setVisibility(View.GONE);
			delete.setOnClickListener(null);
		} else {
			MyPic pic = list.get(position);
			if (pic.bmp != null) {
				image.setImageBitmap(pic.bmp);
			} else {
				image.setImageURI(pic.thumbnailUri != null ? pic.thumbnailUri : pic.uri);
			}
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deletePicImp.deletePic(position);
				}
			});
		}
		return convertView;
	}
}

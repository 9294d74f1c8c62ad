/*
 * Binds the caller's picture list, which it keeps and does not copy, into recycled grid cells and
 * places the add-picture cell right after the last picture. Deleting only reports the position to
 * DeletePicImp. The owner changes the list and must call notifyDataSetChanged for the grid to
 * follow.
 */
package com.evmenia.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmenia.community.R;
import com.evmenia.community.entity.MyPic;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 发帖图片网格：每张已选图片一格（本地图片显示 bmp，编辑时载入的网络图片显示 uri），
 * 末尾多一格“添加”（position == 图片数），删除按钮交给 DeletePicImp。
 */
public class MyPostGridAdapter extends BaseAdapter {

	/** 删除第 position 张图片 */
	public interface DeletePicImp {
		void deletePic(int position);
	}

	private LayoutInflater inflater;
	private ArrayList<MyPic> pics;
	private DeletePicImp deletePicImp;

	public MyPostGridAdapter(Context context, ArrayList<MyPic> pics, DeletePicImp deletePicImp) {
		this.inflater = LayoutInflater.from(context);
		this.pics = pics;
		this.deletePicImp = deletePicImp;
	}

	@Override
	public int getCount() {
		return pics.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no picture, so it yields null.
		return position < pics.size() ? pics.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
			holder = new ViewHolder();
			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.item_grida_image);
			holder.delete = (ImageView) convertView.findViewById(R.id.item_grida_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == pics.size()) { // 添加图片
			// Both branches set the image and the delete button's visibility, so a recycled cell
			// never keeps the previous row's state.
			holder.image.setImageResource(R.drawable.icon_addpic_unfocused);
			holder.delete.setVisibility(View.GONE);
		} else {
			MyPic pic = pics.get(position);
			if (pic.bmp != null) {
				holder.image.setImageBitmap(pic.bmp);
			} else {
				holder.image.setImageURI(pic.uri);
			}
			holder.delete.setVisibility(View.VISIBLE);
			// Set anew on each bind because the listener captures this row's position; a reused
			// cell would otherwise delete the row it last showed.
			holder.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deletePicImp.deletePic(position);
				}
			});
		}
		return convertView;
	}

	private static class ViewHolder {
		SimpleDraweeView image;
		ImageView delete;
	}
}

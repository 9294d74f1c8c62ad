/*
 * Shows each album in the given list with its name, its count and a cover decoded on each bind
 * from the first image, preferring that image's thumbnail.
 */
package com.evmenia.community.ui.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.community.R;

import java.util.List;

/**
 * 相册列表：封面（第一张图的缩略图）、相册名、图片数。
 */
public class ImageBucketAdapter extends BaseAdapter {

	private Activity act;
	private List<ImageBucket> dataList;

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.act = act;
		this.dataList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as no albums.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = act.getLayoutInflater().inflate(R.layout.item_image_bucket, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView count = (TextView) convertView.findViewById(R.id.count);
		ImageBucket bucket = dataList.get(position);
		name.setText(bucket.bucketName);
		// Concatenating with an empty string turns the int into text; setText with a bare int
		// would be taken as a resource id.
		count.setText("" + bucket.count);
		// The placeholder goes in first, so a recycled row whose cover cannot be decoded does not
		// keep another album's picture; decodeFile returns null for a missing or unreadable file.
		image.setImageResource(R.drawable.icon_addpic_unfocused);
		if (bucket.imageList != null && bucket.imageList.size() > 0) {
			ImageItem item = bucket.imageList.get(0);
			String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
			Bitmap cover = path == null ? null : BitmapFactory.decodeFile(path);
			if (cover != null) {
				image.setImageBitmap(cover);
			}
		}
		return convertView;
	}
}

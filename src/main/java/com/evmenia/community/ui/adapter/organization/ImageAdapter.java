/*
 * Supplies picture views for a Gallery from a list of OrganizationPicBean and repeats that list
 * endlessly. getCount reports Integer.MAX_VALUE and every position is mapped onto the list by
 * modulo, so position 7 with 3 pictures shows the picture at index 1.
 */
package com.evmenia.community.ui.adapter.organization;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.evmenia.common.StringTool;
import com.evmenia.community.R;
import com.evmenia.community.entity.organizations.OrganizationPicBean;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	private ArrayList<OrganizationPicBean> imageUrls;// 图片
	private Context context;
	int mGalleryItemBackground;

	public ImageAdapter(Context context, ArrayList<OrganizationPicBean> imageUrls) {

		this.context = context;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// The list must be non-empty: a size of zero makes this modulo, and the ones in getView,
		// throw ArithmeticException.
		return position % imageUrls.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleDraweeView picIv;
		// New views are 200 by 250 pixels, stretched with FIT_XY, and show article_img until the
		// URL loads.
		if (convertView == null) {
			picIv = new SimpleDraweeView(context);
			// 获取hierarchy并设置占位图
			GenericDraweeHierarchy hierarchy = picIv.getHierarchy();
			hierarchy.setPlaceholderImage(R.drawable.article_img);
			// 给SimpleDraweeView设置hierarchy
			picIv.setHierarchy(hierarchy);
			Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(200,
					250);
			picIv.setLayoutParams(layoutParams);// 设置图片的宽高
			picIv.setScaleType(ImageView.ScaleType.FIT_XY);// 图片拉伸填满
			// The view is its own tag, which lets the reuse branch get it back with getTag.
			picIv.setTag(picIv);
		} else {
			picIv = (SimpleDraweeView) convertView.getTag();
		}
		// An entry that is null or has no usable assnPictureUrl leaves the view as it is, so a
		// reused view keeps the image it had.
		if (imageUrls != null&& imageUrls.get(position% imageUrls.size())!=null&&StringTool.isNotNull(imageUrls.get(position% imageUrls.size()).assnPictureUrl)) {
			picIv.setImageURI(Uri.parse(imageUrls.get(position
					% imageUrls.size()).assnPictureUrl));
				}

		return picIv;
	}
}

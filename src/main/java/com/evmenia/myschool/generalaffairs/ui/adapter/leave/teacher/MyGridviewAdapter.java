/*
 * Renders each map's "img" in one of two ways. An Integer is drawn as a local resource with no
 * tap. Anything else is parsed as a URI, and tapping it opens the picture full size.
 */
package com.evmenia.myschool.generalaffairs.ui.adapter.leave.teacher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evmenia.myschool.R;
import com.evmenia.myschool.generalaffairs.Common.BigImageActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;
import java.util.Map;

/**
 * A grid of pictures: each cell shows "img", a thumbnail URL or a drawable id. A tap on a URL opens
 * the "bigimg" picture (or the thumbnail when there is none) full size in BigImageActivity.
 */
public class MyGridviewAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public MyGridviewAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.leave_adapter_grid_image, parent, false);
		}
		final Map<String, Object> map = list.get(position);
		SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.grid_image);
		// This check must come before the URI branch, because String.valueOf would otherwise turn
		// a resource id into a URI string.
		if (map.get("img") instanceof Integer) {
			image.setActualImageResource((Integer) map.get("img"));
			// Clearing the listener stops a recycled cell from keeping the tap of a URL cell it
			// showed before.
			image.setOnClickListener(null);
			return convertView;
		}
		image.setImageURI(Uri.parse(String.valueOf(map.get("img"))));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With "bigimg" unset, the thumbnail URL itself is opened. With both keys set,
				// only bigimg is sent.
				Object big = map.get("bigimg") != null ? map.get("bigimg") : map.get("img");
				Intent intent = new Intent(context, BigImageActivity.class);
				// The URL is sent as a string under "imageUri", the key BigImageActivity reads it
				// from.
				intent.putExtra("imageUri", String.valueOf(big));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}

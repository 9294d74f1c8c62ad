/*
 * Shows the images of the album passed in the intent and toggles each image's isSelected flag on
 * tap. On done it starts the posting screen with the selected images and the plateId, plateTitle,
 * assnId and moduleId extras it was given, then closes. Selection lives on the ImageItem objects
 * themselves, which the grid adapter reads on every bind.
 */
package com.evmenia.community.ui.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.evmenia.community.R;
import com.evmenia.community.ui.activity.PostedNewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册里的所有图片：点选图片，“完成”带着选中的图片回到发帖界面（板块 extras 照传）。
 */
public class ImageGridActivity extends Activity {

	private List<ImageItem> dataList;
	private GridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);

		// A missing extra becomes an empty list, so the grid shows nothing instead of failing.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(TestPicActivity.EXTRA_IMAGE_LIST);
		if (dataList == null) {
			dataList = new ArrayList<ImageItem>();
		}
		GridView gridView = (GridView) findViewById(R.id.gridview);
		adapter = new GridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = dataList.get(position);
				// The flag is stored on the item, so notifyDataSetChanged is enough for the
				// adapter to redraw the marker.
				item.isSelected = !item.isSelected;
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<ImageItem> selected = new ArrayList<ImageItem>();
				for (ImageItem item : dataList) {
					if (item.isSelected) {
						selected.add(item);
					}
				}
				Intent intent = new Intent(ImageGridActivity.this, PostedNewActivity.class);
				// These four extras are copied through unchanged; any that were missing arrive as
				// null.
				intent.putExtra("plateId", getIntent().getStringExtra("plateId"));
				intent.putExtra("plateTitle", getIntent().getStringExtra("plateTitle"));
				intent.putExtra("assnId", getIntent().getStringExtra("assnId"));
				intent.putExtra("moduleId", getIntent().getStringExtra("moduleId"));
				intent.putExtra(TestPicActivity.EXTRA_IMAGE_LIST, (Serializable) selected);
				startActivity(intent);
				// Finishing removes this grid from the back stack, so going back from the posting
				// screen does not return to it.
				finish();
			}
		});
	}

	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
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
				convertView = getLayoutInflater().inflate(R.layout.item_image_grid, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			ImageItem item = dataList.get(position);
			// Prefers the thumbnail and falls back to the full image. When neither decodes, the
			// placeholder is shown, which also clears a recycled cell.
			String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
			Bitmap bm = path == null ? null : BitmapFactory.decodeFile(path);
			if (bm != null) {
				image.setImageBitmap(bm);
			} else {
				image.setImageResource(R.drawable.icon_addpic_unfocused);
			}
			// Set on every bind in both directions, so recycled cells show only this item's
			// selection.
			convertView.findViewById(R.id.isselected).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}

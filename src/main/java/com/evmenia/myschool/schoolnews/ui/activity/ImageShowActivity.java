/*
 * Builds a full-screen image pager. The URL list from the intent drives an inline PagerAdapter
 * that creates a new ImageView for each page, and a page-change listener keeps the position label
 * in step. The label is also set once directly after setCurrentItem, because the pager does not
 * fire onPageSelected when it opens at index 0.
 */
package com.evmenia.myschool.schoolnews.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.myschool.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows the images of the "image_urls" extra one a page, opened at "image_index", with "n/total"
 * under them; swiping moves between them.
 */
public class ImageShowActivity extends BaseActivity {

	private ArrayList<String> urls;
	private TextView indexText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_show);
		((TextView) findViewById(R.id.tv_common_title)).setText("图片详情");
		urls = getIntent().getStringArrayListExtra("image_urls");
		// A missing extra becomes an empty list, so the pager shows no pages and showIndex leaves
		// the label blank instead of failing on null.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		indexText = (TextView) findViewById(R.id.image_index);
		ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The key object of each page is its ImageView, since instantiateItem returns the
				// view itself.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImageShowActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Loads with the ImageLoader's default options, unlike the repair grids, which
				// pass their own.
				ImageLoader.getInstance().displayImage(urls.get(position), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// A page the pager drops is removed from the container. Returning to it later runs
				// instantiateItem again and reloads the URL into a new ImageView.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// Without the extra, the viewer opens at the first image.
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		showIndex(index);
	}

	private void showIndex(int position) {
		// Positions count from one for display: position 1 of five URLs reads "2/5".
		indexText.setText(urls.isEmpty() ? "" : (position + 1) + "/" + urls.size());
	}
}

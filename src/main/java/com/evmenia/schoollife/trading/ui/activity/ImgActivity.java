package com.evmenia.schoollife.trading.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.evmenia.schoollife.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 商品图片全屏浏览：extra "url" 为图片地址列表，"position" 为起始页；左右滑动翻页，点图片关闭。
 */
public class ImgActivity extends Activity {

	private ArrayList<String> urls;
	private TextView indexTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trading_img);
		urls = getIntent().getStringArrayListExtra("url");
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		indexTv = (TextView) findViewById(R.id.img_index);
		ViewPager pager = (ViewPager) findViewById(R.id.img_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				SimpleDraweeView img = new SimpleDraweeView(ImgActivity.this);
				img.setImageURI(Uri.parse(String.valueOf(urls.get(position))));
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(img);
				return img;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		int position = getIntent().getIntExtra("position", 0);
		pager.setCurrentItem(position);
		showIndex(position);
	}

	private void showIndex(int position) {
		indexTv.setText((position + 1) + "/" + urls.size());
	}
}

/*
 * Stacks a ViewPager of SimpleDraweeView images under a bottom row of dots, with one dot per URL
 * present at construction. A page-change listener recolours the dots. The turn runnable is posted
 * on a Handler bound to the looper of the thread that built the view, and the running flag gates
 * it. stop() clears the flag and removes any pending post, and onDetachedFromWindow calls stop so
 * a pager removed from the screen stops turning.
 */
package com.evmenia.common.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Image pager over a list of URLs with a row of dots for the current page. When built with
 * isAuto, start() turns the pages every few seconds until stop(); a tap on a page reports its
 * index to the ClickIF, if one was given.
 */
public class CommonViewPager extends FrameLayout {

	public interface ClickIF {
		public void onPagerClick(int index);
	}

	/**
	 * The gap in milliseconds between turns; the first turn also comes 4 s after start().
	 */
	private static final long INTERVAL = 4000;

	private final ArrayList<String> urls;
	private final boolean isAuto;
	private final ClickIF clickIF;
	private final ViewPager pager;
	private final LinearLayout dots;
	private final Handler handler = new Handler();
	/**
	 * Stops start() from posting a second loop, and makes a turn that was already dequeued do
	 * nothing after stop().
	 */
	private boolean running;

	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			// With one page or none, the runnable neither turns nor posts itself again.
			if (running && urls.size() > 1) {
				// The index wraps around: with 3 pages, page 2 moves to (2 + 1) % 3 = 0.
				pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size(), true);
				handler.postDelayed(this, INTERVAL);
			}
		}
	};

	public CommonViewPager(Context context, ArrayList<String> urls, boolean isAuto) {
		this(context, urls, isAuto, null);
	}

	public CommonViewPager(Context context, ArrayList<String> urls, boolean isAuto, ClickIF clickIF) {
		super(context);
		// A null list becomes an empty one, so the pager and the dot row both count 0.
		this.urls = urls != null ? urls : new ArrayList<String>();
		this.isAuto = isAuto;
		this.clickIF = clickIF;
		pager = new ViewPager(context);
		pager.setAdapter(new ImageAdapter());
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		dots = new LinearLayout(context);
		dots.setGravity(Gravity.CENTER);
		// The dot size is 6dp converted to pixels; at density 2 that gives 12 px dots with 6 px
		// margins at the sides and 12 px above and below.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
				getResources().getDisplayMetrics());
		for (int i = 0; i < this.urls.size(); i++) {
			View dot = new View(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size, size / 2, size);
			dots.addView(dot, lp);
		}
		LayoutParams dotsLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		addView(dots, dotsLp);
		// The first dot is lit because the pager opens on page 0.
		showDot(0);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			dots.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.parseColor("#88888888"));
		}
	}

	/** Starts turning the pages (only for a pager built with isAuto). */
	public void start() {
		// For a pager built without isAuto this does nothing.
		if (isAuto && !running) {
			running = true;
			handler.postDelayed(turn, INTERVAL);
		}
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(turn);
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			SimpleDraweeView img = new SimpleDraweeView(getContext());
			// The position comes from the adapter; a null URL leaves that page without an image.
			String url = urls.get(position);
			if (url != null) {
				img.setImageURI(Uri.parse(url));
			}
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickIF != null) {
						// The click reports the position this page was built for, which is
						// captured when the page is created.
						clickIF.onPagerClick(position);
					}
				}
			});
			container.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view is removed here and built again by instantiateItem when that page comes
			// back.
			container.removeView((View) object);
		}
	}
}

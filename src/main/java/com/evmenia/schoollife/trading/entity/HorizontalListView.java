/*
 * Lays out every item of a ListAdapter side by side, from left to right at its natural width, and
 * lets the user drag the row horizontally within its content. reset() creates all children up
 * front and runs on setAdapter and on any data change. A drag only updates scrollX and requests a
 * layout. onLayout then shifts every child left by scrollX and records the content width that
 * bounds the next drag. Taps are hit-tested against the children and reported through
 * performItemClick.
 */
package com.evmenia.schoollife.trading.entity;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：把适配器的每一项从左到右排开，可左右拖动，点一项回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/**
	 * Horizontal offset in pixels, kept between 0 and contentWidth minus the view width.
	 */
	private int scrollX;
	/**
	 * Set in onLayout. Until the first layout it is 0, so any drag is clamped to 0.
	 */
	private int contentWidth;
	private final GestureDetector detector;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is what lets the detector go on to report scrolls and
				// taps.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is positive when the finger moves left, which raises scrollX. Example:
				// content 900, view 400, scrollX 480 and dx 50 give min(500, 530) = 500.
				int max = Math.max(0, contentWidth - getWidth());
				scrollX = Math.max(0, Math.min(max, scrollX + (int) dx));
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// Children were added at their adapter positions, so child index i is also
						// the adapter position.
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// Detaches from the old adapter so its changes no longer rebuild this view.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		reset();
	}

	private void reset() {
		// Every item view is rebuilt from scratch with no reuse, and the scroll returns to the
		// start.
		removeAllViewsInLayout();
		scrollX = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					// Items without params get wrap-content width and match-parent height.
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, i, lp, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		// Only moves are taken from the children. Downs and taps still reach them, and the
		// detector still sees the whole gesture.
		return ev.getAction() == MotionEvent.ACTION_MOVE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return detector.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		// Children get unbounded width so each takes its natural width. Height is capped at this
		// view's height unless that is unspecified.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft() - scrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// x is now the left padding plus all child widths minus scrollX. Adding scrollX back and
		// the right padding gives the full content width.
		contentWidth = x + scrollX + getPaddingRight();
	}
}

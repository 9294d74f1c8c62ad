/*
 * Shows one page of an adapter at a time, filling the whole view, and moves to the next or
 * previous page on a horizontal fling, wrapping around at either end. setSelection is the single
 * path for every page change: it clamps the position, rebuilds the only child from the adapter,
 * and tells the attached FlowIndicator. setAdapter and adapter data changes both go through it. A
 * tap is forwarded as a click on the current page view.
 */
package com.evmenia.schoollife.trading.entity;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 横向翻页的图片轮播：一次显示适配器的一页，左右滑动或 setSelection 换页，换页时通知 FlowIndicator。
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** 换页回调，FlowIndicator 继承它 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	/**
	 * Position of the shown page; it is 0 when there is no adapter or the adapter is empty.
	 */
	private int current;
	private View currentView;
	private FlowIndicator indicator;
	private final GestureDetector detector;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Rebuilds the current page from the new data, clamping the position if the list
			// shrank.
			setSelection(current);
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Returning early on an empty adapter also keeps the modulo below from dividing by
				// zero.
				if (adapter == null || adapter.getCount() == 0) {
					return false;
				}
				int count = adapter.getCount();
				// A leftward fling (negative vx) goes forward. With 3 pages, forward from 2 gives
				// (2+1)%3 = 0 and back from 0 gives (0-1+3)%3 = 2.
				setSelection(vx < 0 ? (current + 1) % count : (current - 1 + count) % count);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (currentView != null) {
					currentView.performClick();
				}
				return true;
			}
		});
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public int getCount() {
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		setSelection(0);
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		this.indicator = indicator;
		// Hands this flow to the indicator; CircleFlowIndicator reads the page count from its
		// adapter on each draw.
		indicator.setViewFlow(this);
	}

	@Override
	public View getSelectedView() {
		return currentView;
	}

	@Override
	public int getSelectedItemPosition() {
		return current;
	}

	@Override
	public void setSelection(int position) {
		// The previous page view is dropped on every call, and getView gets null as convertView,
		// so each change builds a new view.
		removeAllViewsInLayout();
		currentView = null;
		if (adapter == null || adapter.getCount() == 0) {
			current = 0;
			requestLayout();
			return;
		}
		// Clamps rather than wraps: with 3 pages, -1 becomes 0 and 7 becomes 2.
		current = Math.max(0, Math.min(position, adapter.getCount() - 1));
		currentView = adapter.getView(current, null, this);
		LayoutParams lp = currentView.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(currentView, 0, lp, true);
		requestLayout();
		invalidate();
		if (indicator != null) {
			// The indicator is told only after the new page is in place, and only when there is a
			// page.
			indicator.onSwitched(currentView, current);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		detector.onTouchEvent(ev);
		// Only move events are intercepted, so the page still receives down and tap events.
		return ev.getAction() == MotionEvent.ACTION_MOVE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return detector.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (currentView != null) {
			// The page is measured to exactly this view's size, so it always fills the flow.
			currentView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (currentView != null) {
			currentView.layout(0, 0, right - left, bottom - top);
		}
	}
}

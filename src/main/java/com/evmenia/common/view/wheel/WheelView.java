/*
 * Paints adapter strings around a fixed middle row, which holds the current item, and turns
 * vertical drags into one-row steps. onTouchEvent adds finger travel to offset and, each time it
 * passes half a row, moves the item through setCurrentItem. setCurrentItem clamps or wraps the
 * index and notifies change listeners, and onDraw shifts the rows by the leftover offset. Row
 * height is twice the text size and sets both the measured height and the drag step.
 */
package com.evmenia.common.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items from a WheelAdapter. Dragging moves the current item one row at
 * a time; the row in the middle is the current item. Change listeners hear every change of the
 * current item, scroll listeners the start and end of each drag.
 */
public class WheelView extends View {

	private WheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private String label;
	private int textSize;
	private float lastY;
	/**
	 * Pixels of drag not yet turned into item steps. It stays within half a row while the wheel
	 * can still move and is reset to 0 on down, up and cancel.
	 */
	private float offset;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics());
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A shorter new adapter would leave currentItem past its end, so it is pulled to the last
		// item, which also tells change listeners.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			setCurrentItem(adapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			// Cyclic wraps the index: -1 with 12 items gives ((-1 % 12) + 12) % 12 = 11. Otherwise
			// the index is clamped to 0..count-1.
			index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int itemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With 36 px text a row is 72 px, so five visible rows ask for 360 px, which the height
		// spec may still override.
		int height = itemHeight() * visibleItems;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		int h = itemHeight();
		float center = getHeight() / 2f;
		paint.setColor(Color.parseColor("#cccccc"));
		canvas.drawLine(0, center - h / 2f, getWidth(), center - h / 2f, paint);
		canvas.drawLine(0, center + h / 2f, getWidth(), center + h / 2f, paint);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);
		// Draws one row more than fits on each side, so rows sliding in during a drag are already
		// drawn: 5 visible rows give i from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (i == 0 && label != null) {
				text = text + label;
			}
			paint.setColor(i == 0 ? Color.parseColor("#222222") : Color.parseColor("#999999"));
			// Row i sits i rows from the centre, shifted by the live drag. textSize / 3 lowers the
			// baseline so the text looks centred on the row.
			float y = center + i * h + offset + textSize / 3f;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			offset = 0;
			// Stops a scrolling parent from taking the drag away from the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			int h = itemHeight();
			// Dragging down by more than half a row shows the previous item: with 72 px rows, 40
			// px of travel steps back one item and leaves offset at -32.
			while (offset > h / 2f && (cyclic || currentItem > 0)) {
				offset -= h;
				setCurrentItem(currentItem - 1);
			}
			while (offset < -h / 2f && (cyclic || adapter == null || currentItem < adapter.getItemsCount() - 1)) {
				offset += h;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			offset = 0;
			invalidate();
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}

/*
 * Shows a string list as a fixed-height picker: offset blank rows pad each end, so scrolling any
 * item to the top of the list puts it in the middle row. select is the one place that sets
 * selectedIndex, scrolls, repaints and calls the listener, and both a tap and a scroll that stops
 * lead to it. The inner adapter reads items, offset, itemHeight and selectedIndex each time it
 * draws, so each setter only needs to call notifyDataSetChanged.
 */
package com.evmenia.myschool.coursetable.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: a column of items with offset blank rows above and below, so the chosen item sits
 * in the middle row. Scrolling to an item, or tapping it, chooses it and tells the listener.
 */
public class WhellView extends ListView {

	/**
	 * Called from select after each tap on an item or each scroll that comes to rest, even when
	 * the index has not changed.
	 */
	public interface OnWhellViewListener {
		public void onSelected(int selectedIndex, String item);
	}

	private final List<String> items = new ArrayList<String>();
	private int offset = 1;
	/**
	 * Row height in pixels; onMeasure and every row use it, so the view is always a whole number
	 * of rows tall.
	 */
	private int itemHeight = 80;
	private int selectedIndex = 0;
	private OnWhellViewListener listener;

	public WhellView(Context context) {
		super(context);
		init();
	}

	public WhellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WhellView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Runs in each constructor after the field initializers, so adapter is already built when it
	 * is set here.
	 */
	private void init() {
		setVerticalScrollBarEnabled(false);
		setDivider(null);
		setAdapter(adapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on the padding rows give an index below 0 or past the end, and they are
				// ignored.
				int index = position - offset;
				if (index >= 0 && index < items.size()) {
					select(index);
				}
			}
		});
		setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Acts only once scrolling stops, so the list can snap to a row.
				if (scrollState != SCROLL_STATE_IDLE || getChildCount() == 0) {
					return;
				}
				View top = getChildAt(0);
				int first = getFirstVisiblePosition();
				// If more than half the top row has scrolled off, the next row is nearer the
				// middle; e.g. with itemHeight 80 a bottom of 30 is below 40, so first goes up by
				// one. A top visible position p leaves position p+offset in the middle, so p is
				// itself the item index.
				if (top.getBottom() < top.getHeight() / 2) {
					first++;
				}
				// The index is capped at the last item; with no items the cap is -1 and select
				// returns at once.
				select(Math.min(Math.max(first, 0), items.size() - 1));
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/** 根据屏幕宽度定条目高度 */
	public void setWinWidth(int winWidth) {
		if (winWidth > 0) {
			// For example, a width of 1080 gives rows 108 pixels high; 0 or less keeps the current
			// height.
			itemHeight = winWidth / 10;
		}
		adapter.notifyDataSetChanged();
	}

	/** 选中项上下各留出的空行数 */
	public void setOffset(int offset) {
		this.offset = offset;
		adapter.notifyDataSetChanged();
	}

	public void setItems(List<String> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
		// Resets the choice without scrolling or calling the listener.
		selectedIndex = 0;
		adapter.notifyDataSetChanged();
	}

	public void setOnWhellViewListener(OnWhellViewListener listener) {
		this.listener = listener;
	}

	public int getSeletedIndex() {
		return selectedIndex;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Forces the height to 2*offset+1 rows whatever the parent asks; with offset 1 and
		// itemHeight 80 that is 240 pixels.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	private void select(int index) {
		if (items.isEmpty()) {
			return;
		}
		selectedIndex = index;
		// Putting position index at the top leaves item index in the middle row, because offset
		// padding rows come before it.
		setSelectionFromTop(index, 0);
		adapter.notifyDataSetChanged();
		if (listener != null) {
			listener.onSelected(index, items.get(index));
		}
	}

	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			// No padding rows when empty, so an empty wheel shows nothing; e.g. 5 items with
			// offset 2 give 9 rows.
			return items.isEmpty() ? 0 : items.size() + offset * 2;
		}

		@Override
		public String getItem(int position) {
			int index = position - offset;
			// Padding positions show as blank text.
			return index >= 0 && index < items.size() ? items.get(index) : "";
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
			text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
			text.setGravity(Gravity.CENTER);
			text.setText(getItem(position));
			// Only the row of the current choice is highlighted, which is why select refreshes the
			// adapter.
			boolean chosen = position - offset == selectedIndex;
			text.setTextColor(chosen ? Color.rgb(0x1e, 0x88, 0xe5) : Color.GRAY);
			text.setTextSize(chosen ? 18 : 15);
			return text;
		}
	};
}

package com.evmenia.myschool.coursetable.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evmenia.myschool.coursetable.ui.adapter.DragAdapter;

/**
 * The timetable grid (8 columns, the first one the row header). A tap on an empty cell asks to add a
 * course there, a tap on a course opens it; a long press on a course picks it up and lifting the
 * finger over another day cell moves it there through DragAdapter.exchange.
 */
public class DragGridView extends GridView {

	public interface GridClickIF {
		public void addCourseClick(int position);

		public void queryCourseClick(int position);
	}

	private GridClickIF gridClickIF;
	/** 正在拖动的条目，-1 表示没有 */
	private int dragPosition = -1;
	private View dragView;

	public DragGridView(Context context) {
		super(context);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setGridClickIF(GridClickIF gridClickIF) {
		this.gridClickIF = gridClickIF;
	}

	private void init() {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (gridClickIF == null || position % 8 == 0) {
					return;
				}
				if (getAdapter().getItem(position) == null) {
					gridClickIF.addCourseClick(position);
				} else {
					gridClickIF.queryCourseClick(position);
				}
			}
		});
		setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (position % 8 == 0 || getAdapter().getItem(position) == null) {
					return false;
				}
				dragPosition = position;
				dragView = view;
				dragView.setAlpha(0.5f);
				((DragAdapter) getAdapter()).setShowDropItem(true);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition < 0) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			int from = dragPosition;
			int drop = pointToPosition((int) ev.getX(), (int) ev.getY());
			dragPosition = -1;
			dragView.setAlpha(1f);
			DragAdapter adapter = (DragAdapter) getAdapter();
			adapter.setShowDropItem(false);
			if (action == MotionEvent.ACTION_UP && drop != INVALID_POSITION && drop != from && drop % 8 != 0) {
				adapter.exchange(from, drop);
			}
			// The gesture ends here; the list's own handling would take it for a tap.
			super.onTouchEvent(MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), MotionEvent.ACTION_CANCEL, ev.getX(), ev.getY(), 0));
		}
		return true;
	}
}

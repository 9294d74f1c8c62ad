/*
 * Uses the header's top margin as the single measure of how far the column is pulled. At rest it
 * is −headerHeight, which hides the header above the view. Pulling down raises the margin toward
 * 0, while pulling up lowers it below −headerHeight so the content and footer slide up.
 * onInterceptTouchEvent takes a gesture once it moves past the touch slop in a direction canPull
 * allows. onTouchEvent then moves the margin by half the finger's travel and, on release, either
 * enters a refreshing state or snaps back. The footer is only added in onFinishInflate, so a view
 * built in code has no footer and cannot pull up.
 */
package com.evmenia.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical container around one scrolling child (a list, grid or scroll view). Pulling the child
 * down past the header's height while it is at its top calls onHeaderRefresh; pulling it up past
 * the footer's height while it is at its end calls onFooterRefresh. The owner ends either state
 * with onHeaderRefreshComplete / onFooterRefreshComplete. setIsHead(false) turns the pull-down off.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * Chosen once per gesture, at the first move past the slop, and reset on each down and
	 * release.
	 */
	private static final int NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private TextView headerView;
	private TextView footerView;
	private int headerHeight;
	private int footerHeight;
	private int touchSlop;
	/**
	 * Raw screen Y, so the view's own movement as the margin changes does not distort the deltas.
	 */
	private float lastY;
	private int pullState = NONE;
	private boolean headerRefreshing;
	private boolean footerRefreshing;
	private boolean isHead = true;
	private OnHeaderRefreshListener onHeaderRefreshListener;
	private OnFooterRefreshListener onFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				getResources().getDisplayMetrics());
		footerHeight = headerHeight;
		headerView = makeBar("下拉刷新");
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// The negative margin puts the header just above the visible area.
		lp.topMargin = -headerHeight;
		addView(headerView, 0, lp);
	}

	private TextView makeBar(String text) {
		TextView bar = new TextView(getContext());
		bar.setGravity(Gravity.CENTER);
		bar.setTextColor(Color.parseColor("#666666"));
		bar.setBackgroundColor(Color.parseColor("#eeeeee"));
		bar.setText(text);
		return bar;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		footerView = makeBar("上拉加载更多");
		// Added after the inflated child, which keeps the order header, content, footer that
		// content() relies on.
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
	}

	/** The scrolling child: the first view after the header. */
	private View content() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private boolean canPull(float deltaY) {
		// No new pull starts while either refresh is still running.
		if (headerRefreshing || footerRefreshing) {
			return false;
		}
		View child = content();
		if (child == null) {
			return false;
		}
		if (deltaY > 0) {
			// A positive delta means the finger moves down; canScrollVertically(-1) being false
			// means the child is already at its top.
			return isHead && onHeaderRefreshListener != null && !child.canScrollVertically(-1);
		}
		// Pulling up also needs the footer, which exists only for an inflated view.
		return onFooterRefreshListener != null && footerView != null && !child.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down is not intercepted, so the child still receives taps and its own scrolling.
			lastY = e.getRawY();
			pullState = NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = e.getRawY() - lastY;
			if (Math.abs(deltaY) > touchSlop && canPull(deltaY)) {
				pullState = deltaY > 0 ? PULL_DOWN : PULL_UP;
				// Returning true sends the rest of the gesture to onTouchEvent.
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		float y = e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			pullState = NONE;
			// Claiming the down keeps later events of a gesture that no child handled coming here.
			return true;
		case MotionEvent.ACTION_MOVE:
			float deltaY = y - lastY;
			if (pullState == NONE && Math.abs(deltaY) > touchSlop && canPull(deltaY)) {
				pullState = deltaY > 0 ? PULL_DOWN : PULL_UP;
			}
			if (pullState == PULL_DOWN) {
				// The pull moves at half the finger's speed. With a 100 px header at −100, a 60 px
				// move down gives −70. The clamp keeps a downward pull from going past hidden.
				int margin = Math.max(-headerHeight, getHeaderTopMargin() + (int) (deltaY / 2));
				setHeaderTopMargin(margin);
				headerView.setText(margin >= 0 ? "松开刷新" : "下拉刷新");
			} else if (pullState == PULL_UP) {
				// With 100 px header and footer, the margin can run from −100 downward; at −200
				// the footer is fully shown and release loads.
				int margin = Math.min(-headerHeight, getHeaderTopMargin() + (int) (deltaY / 2));
				setHeaderTopMargin(margin);
				footerView.setText(margin <= -headerHeight - footerHeight ? "松开加载" : "上拉加载更多");
			}
			// Resetting lastY after every move makes each delta the step since the last event,
			// added to the margin step by step.
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int margin = getHeaderTopMargin();
			if (pullState == PULL_DOWN) {
				if (margin >= 0) {
					onHeaderRefreshBegin();
					// The listener was non-null when canPull allowed this pull.
					onHeaderRefreshListener.onHeaderRefresh(this);
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			} else if (pullState == PULL_UP) {
				if (margin <= -headerHeight - footerHeight) {
					footerRefreshing = true;
					// Holds the column so the footer stays fully visible while the owner loads.
					setHeaderTopMargin(-headerHeight - footerHeight);
					footerView.setText("正在加载...");
					onFooterRefreshListener.onFooterRefresh(this);
				} else {
					setHeaderTopMargin(-headerHeight);
				}
			}
			pullState = NONE;
			break;
		}
		return true;
	}

	private int getHeaderTopMargin() {
		// The cast relies on the LinearLayout.LayoutParams given to the header in init.
		return ((LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams lp = (LayoutParams) headerView.getLayoutParams();
		lp.topMargin = topMargin;
		headerView.setLayoutParams(lp);
	}

	/** Shows the header in its refreshing state; the caller loads the data itself. */
	public void onHeaderRefreshBegin() {
		headerRefreshing = true;
		headerView.setText("正在刷新...");
		// Because headerRefreshing is set, calling this directly also blocks pulls until
		// onHeaderRefreshComplete.
		setHeaderTopMargin(0);
	}

	public void onHeaderRefreshComplete() {
		headerRefreshing = false;
		headerView.setText("下拉刷新");
		setHeaderTopMargin(-headerHeight);
	}

	public void onFooterRefreshComplete() {
		footerRefreshing = false;
		if (footerView != null) {
			footerView.setText("上拉加载更多");
		}
		// If a header refresh is still running, the header stays shown instead of hiding.
		setHeaderTopMargin(headerRefreshing ? 0 : -headerHeight);
	}

	public void setIsHead(boolean isHead) {
		this.isHead = isHead;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		onHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		onFooterRefreshListener = footerRefreshListener;
	}
}

/*
 * Draws a row of dots, one per page of a ViewFlow, centred in the view. The dot at the current
 * position is filled white and the others are half-transparent white. ViewFlow hands itself in
 * through setViewFlow and reports page changes through onSwitched, which stores the position and
 * redraws. The dot count is read again from the flow's adapter on every draw.
 */
package com.evmenia.schoollife.trading.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewFlow 的圆点指示器：每页一个圆点，当前页实心白色，其余半透明。
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

	private ViewFlow viewFlow;
	private int current;
	private final Paint active = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint inactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Dot radius in pixels is 4 dp scaled by screen density, e.g. 8 px at density 2.
	 */
	private final float radius;

	public CircleFlowIndicator(Context context) {
		this(context, null);
	}

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 4 * context.getResources().getDisplayMetrics().density;
		active.setColor(Color.WHITE);
		inactive.setColor(Color.argb(0x80, 0xff, 0xff, 0xff));
	}

	@Override
	public void setViewFlow(ViewFlow view) {
		this.viewFlow = view;
		invalidate();
	}

	@Override
	public void onScrolled(int h, int v, int oldh, int oldv) {
		invalidate();
	}

	@Override
	public void onSwitched(View view, int position) {
		current = position;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no flow or no adapter the count is zero, so nothing is drawn.
		int count = viewFlow == null || viewFlow.getAdapter() == null ? 0 : viewFlow.getAdapter().getCount();
		float step = radius * 3;
		// Centres the row, with centres three radii apart: width 200, radius 8 and 3 dots give a
		// step of 24 and a first centre at (200 - 48) / 2 = 76.
		float x = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * step, getHeight() / 2f, radius, i == current ? active : inactive);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for a height of four radii, a dot's diameter plus one radius above and below, plus
		// vertical padding. The width follows the parent's spec.
		int h = (int) (radius * 4) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}
}

/*
 * Draws one horizontal bar whose length is a fraction of the view width, followed by a count
 * label. Callers pass the fraction, a success flag and a count through setData, which stores them
 * and schedules a redraw. onDraw reads those fields on every pass, and uses the stored context to
 * load the bar color.
 */
package com.evmenia.myschool.coursetable.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evmenia.myschool.R;

public class HistogramView extends View {

	private Paint mPaint;
	int[] aniProgress;
	private int histogramWidth = 20;// 图的起始点横坐标
	private int histogramHeight = 80;// 图的高度
	private double paintLength;//所占长度所占比例
	private int ansNum;//人员数目
	/**
	 * Picks the bar color in onDraw: the "right" color when true, the "normal" color when false.
	 */
	private boolean isSuccess;
	private Context context;
	
	public HistogramView(Context context) {
		super(context);
		this.context = context;
	}
	
	public HistogramView(Context context,int paintLength,boolean isSuccess) {
		super(context);
		this.isSuccess  = isSuccess;
		this.paintLength = paintLength;
		this.context = context;
	}

	public HistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setData(double paintLength,boolean isSuccess,int ansNum) {
		this.isSuccess  = isSuccess;
		this.paintLength = paintLength;
		this.ansNum = ansNum;
		invalidate();
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The full bar length is half the width plus 50 px, scaled by paintLength and truncated.
		// For example, a width of 400 gives 250, and a paintLength of 0.4 gives a countt of 100.
		int count = getWidth()/2+50;
		int countt = (int) (count*paintLength);
		// A new Paint is built on every draw, which is why the DrawAllocation lint warning is
		// suppressed above.
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(28f);
		// When the scaled length truncates to 0, for example a paintLength of 0 or below 1/count,
		// no bar is drawn and only the label appears at (40, 30).
		if(countt > 0){
			if(isSuccess)
				mPaint.setColor(context.getResources().getColor(R.color.question_histogram_right_color));
			else 
				mPaint.setColor(context.getResources().getColor(R.color.question_histogram_normal_color));
			mPaint.setStyle(Paint.Style.FILL);
			// The bar starts at x = 20 and is 80 px tall. With countt = 100 it spans x from 20 to
			// 120.
			Rect r2 = new Rect(histogramWidth, 0, histogramWidth +countt, histogramHeight);
			canvas.drawRect(r2, mPaint);
			
			mPaint.setColor(Color.BLACK);
			FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
			int baseline = (r2.bottom + r2.top - fontMetrics.bottom - fontMetrics.top)/2;
			// Text alignment is CENTER, so x is the label's center, 50 px past the bar end. y is
			// 80/2 − 15 = 25, so with countt = 100 the label is centered at (170, 25).
			canvas.drawText(ansNum+"人", histogramWidth+countt+50, histogramHeight/2 - 15, mPaint);
		}else {
			mPaint.setColor(Color.BLACK);
			canvas.drawText(ansNum+"人", 40, 30, mPaint);
		}
	}

	private int dp2px(int dip) {
		float density = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
		// example, 10 dp at density 1.5 gives 15.5, which becomes 15.
		return (int) (dip * density + 0.5f);
	}

	private int sp2px(int sp) {
		float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * scaledDensity + 0.5f);
	}

}

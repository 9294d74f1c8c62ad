/*
 * Draws one horizontal bar whose length is paintLength times a full length derived from the view
 * width, followed by the answer count as a label. The bar uses the right-answer colour when
 * isSuccess is set and the normal colour otherwise. setData replaces the values and requests a
 * redraw.
 */
package com.evmenia.myschool.lectures.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evmenia.myschool.R;

/**
 * 统计图
 */
public class HistogramView extends View {
	private Context context;
	private boolean isSuccess;
	int[] aniProgress;
	/**
	 * Fraction of the full bar length, so 0.5 draws half; the int constructor can only supply 0 or
	 * whole multiples.
	 */
	private double paintLength;
	private int ansNum;//选择人数
	private Paint mPaint;
	/**
	 * 图像左侧起点
	 */
	private int histogramWidth = 20;
	/**
	 * 图像高度
	 */
	private int histogramHeight = 80;
	
	public HistogramView(Context context) {
		super(context);
		this.context = context;
	}
	
	public HistogramView(Context context,int paintLength,boolean isSuccess) {
		super(context);
		this.isSuccess = isSuccess;
		this.paintLength = paintLength;
		this.context = context;
		
	}
	public HistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * invalidate schedules onDraw, so the new values show on the next frame.
	 */
	public void setData(double paintLength,boolean isSuccess,int ansNum){
		this.isSuccess = isSuccess;
		this.paintLength = paintLength;
		this.ansNum = ansNum;
		invalidate();
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		//进度条总长度
		int width = getWidth()/2+50;
		//现有进度条长度
		int length = (int) (paintLength *width);  
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(28);
		// Full length is half the view width plus 50: a 600 px view gives 350, and paintLength 0.4
		// gives 140. A product under 1 truncates to 0, and then only the label is drawn at a fixed
		// spot.
		if(length>0){
			if(isSuccess){
				mPaint.setColor(context.getResources().getColor(R.color.question_histogram_right_color));
			}else{
				mPaint.setColor(context.getResources().getColor(R.color.question_histogram_normal_color));
			}
			mPaint.setStyle(Paint.Style.FILL);
			// The bar starts at x 20 and has a fixed height of 80 px, whatever the view's height.
			Rect targetRect = new Rect(histogramWidth, 0, histogramWidth+length, histogramHeight);
			canvas.drawRect(targetRect, mPaint);
			mPaint.setColor(Color.BLACK);
			
			Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
            int baseline = (targetRect.bottom + targetRect.top - fontMetrics.bottom - fontMetrics.top) / 2 ;
            // The text is centre-aligned, so the label's centre sits 50 px past the bar's end at y
            // 25.
            canvas.drawText( ansNum+"人", (histogramWidth+length)+50,histogramHeight/2-15, mPaint);
		}else{
			mPaint.setColor(Color.BLACK);
			canvas.drawText( ansNum+"人", 40, 30, mPaint);
		}
	}

	/**
	 * Adds 0.5 before truncating so the result rounds; 10 dp at density 1.5 gives 15 px. sp2px
	 * does the same with scaledDensity.
	 */
	private int dp2px(final int dp) {
		return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
	private int sp2px(final int sp) {
		return (int) (sp * getContext().getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}

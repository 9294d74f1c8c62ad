/*
 * Draws a vertical progress bar down the left edge of a LinearLayout: a grey full-height track and
 * a green fill from the top to index/total of the height, with a rotated label showing index and
 * total. setPercent and show store state and request a redraw. The isShow flag decides where the
 * label goes: in onDraw, beneath the children, when true, or in dispatchDraw, above the children,
 * when false, so it is drawn once either way.
 */
package com.evmenia.myschool.welcomemodule.student.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ProgressView extends LinearLayout{
	
	private int index = 0;
	/**
	 * -1 marks that setPercent has not given a total yet, and the label is skipped while it holds.
	 */
	private int total = -1;
	/**
	 * Scale base for bar width, label offset and text size; with width 1080 the bar is 1080/50 =
	 * 21 px wide, the label x is 1080/45+10 = 34 and the text size (1080/100)*4 = 40, all by
	 * integer division.
	 */
	private int width = 10;
	
	private boolean isShow = false;
	
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setPercent(int index, int total, int width){
		this.index = index;
		this.total = total;
		this.width = width;
		// postInvalidate lets this be called from any thread, not only the UI thread.
		postInvalidate();
	}
	
	public void show(boolean show){
		this.isShow  = show;
		postInvalidate();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if(isShow) return;
		float percent = (float)index / (float)total;
		if(total != -1){
			int _width = (width/45)+10;
			mPaint.setTextSize((width/100)*4);
			String text = "完成" + index + "/" + total;
			float size = mPaint.measureText(text);
			if(index != 0){
				// Rotating 90 degrees about the anchor makes the text run downward from it, and
				// subtracting half the text length from the fill height centres the label on the
				// end of the green fill.
				canvas.rotate(90, _width, (getHeight() * percent)-(size/2));
				canvas.drawText(text, _width, (getHeight() * percent)-(size/2), mPaint);
				// Undoing the rotation keeps later drawing on this canvas unrotated.
				canvas.rotate(-90, _width, (getHeight() * percent)-(size/2));
			}else{
				// With index 0 the fill ends at the top, so the label is placed one text height
				// down instead, keeping it inside the view.
				Rect rect = new Rect();
				mPaint.getTextBounds(text, 0, text.length(), rect);
				canvas.rotate(90, _width, rect.height());
				canvas.drawText(text, _width, rect.height(), mPaint);
				canvas.rotate(-90, _width, rect.height());
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// With the initial total of -1 and index 0 this is -0.0, so no green shows before
		// setPercent.
		float percent = (float)index / (float)total;
		
		mPaint.setColor(Color.parseColor("#b4b4b4"));
		canvas.drawRect(0, 0, width/50, getHeight(), mPaint);
		
		mPaint.setColor(Color.parseColor("#3fcc59"));
		canvas.drawRect(0, 0, width/50, getHeight() * percent, mPaint);
		
		if(isShow)
			if(total != -1){
				int _width = (width/45)+10;
				mPaint.setTextSize((width/100)*4);
				String text = "完成" + index + "/" + total;
				float size = mPaint.measureText(text);
				if(index != 0){
					canvas.rotate(90, _width, (getHeight() * percent)-(size/2));
					canvas.drawText(text, _width, (getHeight() * percent)-(size/2), mPaint);
					canvas.rotate(-90, _width, (getHeight() * percent)-(size/2));
				}else{
					Rect rect = new Rect();
					mPaint.getTextBounds(text, 0, text.length(), rect);
					canvas.rotate(90, _width, rect.height());
					canvas.drawText(text, _width, rect.height(), mPaint);
					canvas.rotate(-90, _width, rect.height());
				}
			}
	}
	
}

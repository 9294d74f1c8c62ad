/*
 * Draws one horizontal bar whose length is a fraction of the view's width, followed by a count
 * label. Callers pass the fraction, a success flag that picks the bar colour, and the count
 * through setData, which redraws the view. onDraw then scales the fraction and paints either the
 * bar with its label, or only the label when the bar length works out to zero.
 */
package com.evmenia.userself.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.evmenia.userself.R;

public class HistogramView extends View {
    int[] aniProgress;
    /**
     * Despite its name, this is the bar's left x offset in pixels; every bar starts here.
     */
    private int histogramWidth = 20;
    /**
     * Bar height in pixels; the bar spans y 0 to 80.
     */
    private int histogramHeight = 80;
    private boolean isSuccess;
    private double paintLength;
    private Paint mPaint;
    private Context context;
    private int ansNum;

    public HistogramView(Context context) {
        super(context);
        this.context=context;
    }

    public HistogramView(Context context, int paintLength, boolean isSuccess) {
        super(context);
        this.isSuccess = isSuccess;
        this.paintLength = paintLength;
        this.context=context;
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    /**
     * Stores all three values and calls invalidate so the next onDraw uses them; nothing is
     * clamped here.
     */
    public void setData(double paintLength, boolean isSuccess,int ansNum) {
        this.isSuccess = isSuccess;
        this.paintLength = paintLength;
        this.ansNum=ansNum;
        invalidate();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The scale is half the width plus 50. For a 600 px view n is 350, so paintLength 0.5
        // gives a 175 px bar from x 20 to 195, with the label centred at x 245, y 25.
        int n = this.getWidth() / 2 + 50;
        Log.i("chart", "isSuccess -------------- " + isSuccess);
        Log.i("chart", "paintLength -------------- " + Double.toString(paintLength));
        // Truncating to int sends tiny fractions to the label-only branch; for example 0.002 of
        // 350 becomes 0.
        int length =( int)(paintLength*n);
        Log.i("chart", "length -------------- " + length);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(28F);
        if (length > 0) {
            if (isSuccess) {
                mPaint.setColor(context.getResources().getColor(R.color.question_histogram_right_color));
            }else {
                mPaint.setColor(context.getResources().getColor(R.color.question_histogram_normal_color));
            }
            mPaint.setStyle(Paint.Style.FILL);
            Rect targetRect = new Rect(histogramWidth, 0, histogramWidth + length, histogramHeight);
            canvas.drawRect(targetRect, mPaint);
            mPaint.setColor(Color.BLACK);
            Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();
            int baseline = (targetRect.bottom + targetRect.top -
                    fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(ansNum+"人", histogramWidth + length+50, histogramHeight/2-15, mPaint);
        } else {
            mPaint.setColor(Color.BLACK);
            canvas.drawText(ansNum+"人", 40, 30, mPaint);
        }
    }
    private int dp2px(int dp){
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int)(dp * density + 0.5f);
    }
    private int sp2px(int sp){
        float scaleDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int)(sp * scaleDensity + 0.5f);
    }

}

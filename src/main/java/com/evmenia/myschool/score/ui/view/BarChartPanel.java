/*
 * Draws a horizontally scrollable score chart on a blue background: one translucent bar per
 * BarChartBean, a short label and dashed leader above each bar, and dashed guide lines labelled
 * from scoreRangeArray on the left. setData stores the list, fixes the value ceiling at 100 and
 * computes the left label gutter (getRange). It then computes the bar width, spacing and scroll
 * bounds (getBarItemWidth) before redrawing. Dragging adds to leftMoving in onTouchEvent, and on
 * release a SmoothScrollThread keeps adding a decaying offset from a background thread. leftMoving
 * is shared by both threads, so writes synchronize on the view, and onDraw clamps it through
 * checkLeftMoving before laying out bars.
 */
package com.evmenia.myschool.score.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evmenia.common.CommonTool;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.score.entity.BarChartBean;
import com.evmenia.myschool.score.ui.utils.ScreenUtils;
import com.evmenia.myschool.score.ui.utils.Utility;

import java.util.ArrayList;

public class BarChartPanel extends View{
    //配置参数
    private static final int BG_COLOR = Color.parseColor("#00a0e8");
    /**
     * Translucent white in ARGB form, so the blue background shows through the bars.
     */
    private static final int BAR_COLOR = Color.parseColor("#6affffff");
    //配置参数
    private int leftMargin;
    private int topMargin;
    private int smallMargin;
    /**
     * Raw screen X of the previous touch event; each ACTION_MOVE measures its step from here.
     */
    private float lastPointX;
    /**
     * Horizontal scroll offset in pixels, subtracted from every bar's left edge when the bars
     * overflow the screen; kept within 0..(maxRight - minRight) by checkLeftMoving.
     */
    private float leftMoving;
    /**
     * Distance of the latest drag step, which becomes the starting speed of the fling on
     * ACTION_UP; reset to 0 on ACTION_DOWN, so a tap without movement starts a fling of 0 that
     * stops after one step.
     */
    private float movingLeftThisTime = 0;
    private int lineStrokeWidth;

    //屏幕参数
    private int screenH;
    private int screenW;
    private int barSpace;
    private int barItemWidth;
    //坐标轴起点
    private float y_index_startX;
    /**
     * Set to the chart bottom in onDraw; its companion y_index_startX is the plot's left edge, the
     * widest axis label plus 10px, set by getRange.
     */
    private float x_index_startY;
    //绘制条目值
    private float maxValue;
    private float minDivisionValue;
    private float maxDivisionValue;
    //绘制范围
    private int maxRight;
    private int minRight;
    private int maxHeight;

    /**
     * setData replaces this reference rather than copying into it.
     */
    private ArrayList<BarChartBean> barChartBean = new ArrayList<>();
    /**
     * Score values for the dashed guide lines and their labels.
     */
    private int[] scoreRangeArray = {60, 70, 80, 90, 100};

    private Paint barPaint;
    private Paint linePaint;
    private Paint textPaint;
    private Rect barRect;
    private Rect leftWhiteRect;
    private Rect rightWhiteRect;
    private Path textPath;
    private Context context;
    /**
     * Current fling; a new touch or release clears its scrolling flag before another one starts.
     */
    private SmoothScrollThread smoothScroll;

    public BarChartPanel(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public BarChartPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public BarChartPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(context);
        setWillNotDraw(false);
    }

    /**
     * 绘图前配置参数
     */
    private void init(Context context) {
        // Sizes come from the screen, not from the measured view; the chart is a third of the
        // screen high.
        screenW = ScreenUtils.getScreenW(context);
        screenH = ScreenUtils.getScreenH(context) / 3;
        //配置参数初始化
        leftMargin = ScreenUtils.dp2px(context, 5);
        topMargin = ScreenUtils.dp2px(context, 10);
        smallMargin = ScreenUtils.dp2px(context, 3);
        //画笔初始化
        barPaint = new Paint();
        barPaint.setColor(BAR_COLOR);

        linePaint = new Paint();
        lineStrokeWidth = ScreenUtils.dp2px(context, 1);
        linePaint.setStrokeWidth(lineStrokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);

        barRect = new Rect(0, 0, 0, 0);
        textPath = new Path();
        // The right edge of this cover strip is set in each onDraw to y_index_startX; the right
        // strip spans the last leftMargin pixels.
        leftWhiteRect = new Rect(0, 0, 0, screenH);
        rightWhiteRect = new Rect(screenW-leftMargin , 0, screenW, screenH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BG_COLOR);
        // Clamp before layout so bars are never placed with an offset outside the scroll range.
        checkLeftMoving();

        textPaint.setTextSize(ScreenUtils.dp2px(getContext(), 16));
        barRect.bottom = screenH;
        barRect.top = topMargin*2;
        maxHeight = barRect.bottom - barRect.top;
        x_index_startY = barRect.bottom;
        for (int i = 0; i < barChartBean.size(); i++) {
            //bar宽度
            int allWidth = (int) y_index_startX + barItemWidth * barChartBean.size() + barSpace * (barChartBean.size() + 1);
            if (screenW - allWidth > 0) {
                barRect.left = (int) y_index_startX + barItemWidth * i + barSpace * (i + 1);
            } else {
                barRect.left = (int) y_index_startX + barItemWidth * i + barSpace * (i + 1) - (int) leftMoving;
            }

            CommonTool.showLog("y_index_startX == "+y_index_startX+" barItemWidth == "+barItemWidth+" barSpace == "+barSpace+" leftMoving == "+leftMoving);

            // Empty zcj draws as 0; a non-numeric value makes parseFloat throw
            // NumberFormatException.
            float score = 0;
            if(StringTool.isNotNull(barChartBean.get(i).zcj)){
                score = Float.parseFloat(barChartBean.get(i).zcj);
            }
            //百分位
            if(score >= 60){
                if(score > 100){
                    score = 100;
                }else if(score < 0){
                    score = 0;
                }
            }
            // Height scales linearly from the bottom: with maxHeight 500 and score 80 of 100 the
            // top sits 100px below 2 * topMargin.
            barRect.top = topMargin*2+(int) (maxHeight * (1 - score / maxValue));
            barRect.right = barRect.left + barItemWidth ;
            barRect.bottom = screenH ;
            barPaint.setColor(BAR_COLOR);
            canvas.drawRect(barRect, barPaint);

            Paint tPaint = new Paint();
            tPaint.setStyle(Paint.Style.STROKE);
            tPaint.setColor(Color.WHITE);
            Path tPath = new Path();
            tPath.moveTo(barRect.centerX(), topMargin+smallMargin+5);
            tPath.lineTo(barRect.centerX(), barRect.top-smallMargin);
            // Dash of 5px on, 5px off, for the leader from under the label down to just above the
            // bar.
            PathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1);
            tPaint.setPathEffect(effects);
            canvas.drawPath(tPath, tPaint);

            Paint dPaint = new Paint();
            dPaint.setStyle(Paint.Style.FILL);
            dPaint.setColor(Color.WHITE);
            canvas.drawCircle(barRect.centerX(), topMargin+smallMargin+7, 2, dPaint);

            textPaint.setColor(Color.WHITE);
            // Raw pixels, not dp, unlike the 16dp and 10dp sizes set elsewhere in this method.
            textPaint.setTextSize(14);
            if(StringTool.isNotNull(barChartBean.get(i).kcmc)){
                String typeText = barChartBean.get(i).kcmc;
                // Labels longer than four characters keep their first four plus "...".
                if(typeText.length() > 4){
                    typeText = typeText.substring(0,4) + "...";
                }
                // Centres the label over the bar: a 80px label on a 60px bar starts 10px left of
                // the bar.
                canvas.drawText(typeText, barRect.left - (textPaint.measureText(typeText) - barItemWidth) / 2, topMargin+smallMargin, textPaint);
            }
        }

        //左右白边遮盖
        int savedColor = barPaint.getColor();
        barPaint.setColor(BG_COLOR);
        leftWhiteRect.right = (int) y_index_startX;
        canvas.drawRect(leftWhiteRect, barPaint);
        canvas.drawRect(rightWhiteRect, barPaint);
        barPaint.setColor(savedColor);

        linePaint.setColor(Color.WHITE);            // y轴刻度分割线
        int step = (barRect.bottom-topMargin) / 4;

        textPaint.setTextSize(ScreenUtils.dp2px(getContext(), 10));
        // Walks scoreRangeArray by 1-based i; each line sits at the height a bar of that score
        // would reach, e.g. 60 lies 0.4 * maxHeight below 2 * topMargin.
        for (int i = 1; i <= scoreRangeArray.length; i++) {
            float startY_division;
            if(i != 1){
                startY_division = topMargin*2+(int) (maxHeight * (1 - scoreRangeArray[(i -1)] / maxValue));
            }else{
                startY_division = topMargin*2+(int) (maxHeight * (1 - scoreRangeArray[(i -1)] / maxValue));
            }
            // Stops at the first line that would land above half the top margin.
            if(startY_division < topMargin/2){
                break;
            }
            Paint tPaint = new Paint();
            tPaint.setStyle(Paint.Style.STROKE);
            tPaint.setColor(Color.WHITE);
            Path tPath = new Path();
            tPath.moveTo(y_index_startX, startY_division);
            tPath.lineTo(screenW - leftMargin , startY_division);
            PathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1);
            tPaint.setPathEffect(effects);
            canvas.drawPath(tPath, tPaint);

            String text;
            // Middle lines read "a-b" with the next value, e.g. i = 2 gives "70-80"; the first and
            // last show one value with "分", "60分" and "100分".
            if(i != 1 && i != scoreRangeArray.length){
                text = scoreRangeArray[(i-1)] + "-" + scoreRangeArray[i];
            }else{
                text = scoreRangeArray[(i-1)] + "分";
            }
            textPaint.setColor(Color.WHITE);
            // Right-aligns the label 5px left of the plot edge; half the width of "0" serves as
            // the vertical centring offset.
            canvas.drawText(text, y_index_startX - textPaint.measureText(text) - 5, startY_division + textPaint.measureText("0") / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Uses raw screen X so the deltas stay steady while the content moves; actions other than
        // down, move and up go to the superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:            // 按下
                lastPointX = event.getRawX();
                movingLeftThisTime = 0;
                if (smoothScroll != null) {
                    smoothScroll.scrolling = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:            // 拖动
                float thisTimeX = event.getRawX();
                // Positive when the finger moves left, which raises leftMoving and shifts the bars
                // left.
                movingLeftThisTime = lastPointX - thisTimeX;
                synchronized (this) {
                    // Locked because a running fling writes the same field.
                    leftMoving += movingLeftThisTime;
                }
                lastPointX = thisTimeX;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:                // 拖动结束
                if (smoothScroll != null) {
                    smoothScroll.scrolling = false;
                }
                smoothScroll = new SmoothScrollThread(movingLeftThisTime);
                new Thread(smoothScroll).start();
                break;
            default:
                return super.onTouchEvent(event);
        }

        return true;
    }

    /**
     * Called from onDraw and from the fling thread; synchronized on the view like the touch
     * writes.
     */
    private synchronized void checkLeftMoving() {
        if (leftMoving < 0) {
            leftMoving = 0;
        }
        if (leftMoving > maxRight - minRight) {
            leftMoving = maxRight - minRight;
        }
    }

    /**
     * 模拟惯性滚动
     */
    private class SmoothScrollThread implements Runnable {

        /**
         * Current fling speed in pixels per step.
         */
        float lastMoving;
        /**
         * Volatile because the UI thread clears it while the worker loop reads it.
         */
        volatile boolean scrolling = true;

        private SmoothScrollThread(float lastMoving) {
            this.lastMoving = lastMoving;
            scrolling = true;
        }

        @Override
        public void run() {
            while (scrolling) {
                long oneTime = System.currentTimeMillis();

                synchronized (BarChartPanel.this) {
                    // Checked again inside the lock so a step is skipped when a new touch stopped
                    // the fling before the lock was taken.
                    if (!scrolling) {
                        break;
                    }
                    // Speed decays by 10% per step, truncated to whole pixels: from 30 it goes 27,
                    // 24, 21, 18, 16, 14, 12, 10, 9, 8, 7, 6, 5, 4 and then stops.
                    lastMoving = (int) (0.9f * lastMoving);
                    leftMoving += lastMoving;
                    checkLeftMoving();
                }
                // postInvalidate because this runs off the UI thread.
                postInvalidate();

                if (Math.abs(lastMoving) < 5) {
                    scrolling = false;
                }
                long secondTime = System.currentTimeMillis();
                // Paces steps at about 20ms by sleeping for whatever the step did not use.
                if (secondTime - oneTime < 20) {
                    try {
                        Thread.sleep(20 - (secondTime - oneTime));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * A null list throws; an empty list is stored and redrawn without recomputing the layout.
     * getRange must run before getBarItemWidth, because maxRight uses the y_index_startX it sets.
     */
    public void setData(ArrayList<BarChartBean> items) {
        if (items == null) {
            throw new RuntimeException("BarChartView.setItems(): the param items cannot be null.");
        }
        if (items.size() == 0) {
            this.barChartBean = items;
            invalidate();
            return;
        }
        this.barChartBean = items;

        maxValue = 100;
        getRange(maxValue, 0);
        getBarItemWidth(screenW, items.size());
        invalidate();
    }

    /**
     * reason: 根据数量绘制合适的barItemWidth大小
     */
    private void getBarItemWidth(int screenW_2, int itemCount) {
        // Width and spacing both come out as 20dp; maxRight then places every bar at (gap + width)
        // intervals after the gutter.
        int minBarWidth = ScreenUtils.dp2px(getContext(), 20);
        int minBarSpacing = ScreenUtils.dp2px(getContext(), 10);

        barItemWidth = ScreenUtils.dp2px(context, 20);
        barSpace = ScreenUtils.dp2px(context, 20);

        if (barItemWidth < minBarWidth || barSpace < minBarSpacing) {
            barItemWidth = minBarWidth;
            barSpace = minBarSpacing;
        }

        // E.g. gutter 40, stroke 3, ten bars of 60 + 60: maxRight = 1243; with screen 1080, margin
        // 15 and gap 60, minRight = 1005, so the scroll range is 238px.
        maxRight = (int) y_index_startX + lineStrokeWidth + (barSpace + barItemWidth) * barChartBean.size();
        minRight = screenW_2 - leftMargin - barSpace;
    }

    /**
     * Divides dataMax by a power of ten from Utility.getScale, rounds it up to a step value
     * through getRangeTop and scales back; the resulting maximum sets the label gutter width.
     */
    private void getRange(float dataMax, float dataMin) {
        int scale = Utility.getScale(dataMax);
        float newMax = (float) (dataMax / Math.pow(10, scale));
        float top = getRangeTop(newMax);
        maxDivisionValue = (float) (top * Math.pow(10, scale));
        // 左侧留出刻度文字的宽度
        y_index_startX = getDivisionTextMaxWidth(maxDivisionValue) + 10;
    }

    /**
     * Returns the first listed step greater than data, e.g. 1.0 gives 1.2 and 2.0 gives 3; 8 or
     * more gives 10.
     */
    private float getRangeTop(float data) {
        return data < 1.2 ? 1.2f
                : data < 1.5 ? 1.5f
                : data < 2 ? 2f
                : data < 3 ? 3f
                : data < 4 ? 4f
                : data < 5 ? 5f
                : data < 6 ? 6f
                : data < 8 ? 8f
                : 10f;
    }

    /**
     * Measures labels for 10% to 100% of the maximum at the same 10dp size as the axis text and
     * returns the widest, since float text such as "120.0" varies in width.
     */
    private float getDivisionTextMaxWidth(float maxDivisionValue) {
        Paint mPaint = new Paint();
        mPaint.setTextSize(ScreenUtils.dp2px(getContext(), 10));
        float divisionTextWidth = mPaint.measureText(String.valueOf(maxDivisionValue * 0.1f));
        for (int i = 2; i <= 10; i++) {
            float width = mPaint.measureText(String.valueOf(maxDivisionValue * 0.1f * i));
            if (width > divisionTextWidth) {
                divisionTextWidth = width;
            }
        }
        return divisionTextWidth;
    }

    /**
     * 获取所有数据项
     */
    public ArrayList<BarChartBean> getMockUpSeries() {
        return barChartBean;
    }

}

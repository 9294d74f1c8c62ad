/*
 * Draws a pie chart of how many people fall into each score band. setPieItems stores the list,
 * sums every countPeopleNum into totalValue and asks for a redraw. onDraw then walks the items in
 * order: it colours each slice by its countScale text and sweeps an angle proportional to the
 * slice's share of totalValue. From the slice's mid-angle it works out leader-line and label
 * positions. lastDegree and addTimes carry each slice's mid-angle and a run count over to the next
 * slice, so label spacing depends on item order. The geometry is fixed in init from a 350dp
 * square, not from the view's measured size.
 */
package com.evmenia.myschool.score.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evmenia.common.StringTool;
import com.evmenia.myschool.R;
import com.evmenia.myschool.score.entity.BarChartBean;
import com.evmenia.myschool.score.ui.utils.ScreenUtils;

import java.util.ArrayList;

public class PieChart extends View{

    private RectF pieOval;
    private Paint piePaint;
    private Paint textPaint;
    private Paint linePaint;
    /**
     * Sum of all counts; each slice's angle and percentage divide by it.
     */
    private float totalValue;

    private int pieCenterX;
    private int pieCenterY;
    private int pieRadius;
    private float smallMargin;

    private int screenW;
    private int screenH;

    /**
     * Index 0..4 matches the bands "0-60" through "90-100" in onDraw.
     */
    private int[] mPieColors = {R.color.pie_chart_color1, R.color.pie_chart_color2, R.color.pie_chart_color3, R.color.pie_chart_color4, R.color.pie_chart_color5};

    private ArrayList<BarChartBean> mPieItems;
    /**
     * Mid-angle of the previously drawn slice, used to detect crowded labels.
     */
    private float lastDegree = 0;
    /**
     * Number of consecutive slices whose mid-angles lie within 30° of the previous one; it also
     * carries over between redraws.
     */
    private int addTimes = 0;

    public PieChart(Context context) {
        super(context);
        init(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化参数
     */
    private void init(Context context){
        screenW = ScreenUtils.dp2px(context, 350);
        screenH = ScreenUtils.dp2px(context, 350);

        // With a density of 3 the square is 1050px, so the radius is 262px and the centre sits at
        // (285, 275).
        pieCenterX = screenW/2 - ScreenUtils.dp2px(context, 80);
        pieCenterY = screenH/3 - ScreenUtils.dp2px(context, 25);

        pieRadius = screenW/4;
        smallMargin = ScreenUtils.dp2px(context, 5);
        pieOval = new RectF();
        pieOval.left = pieCenterX - pieRadius;
        pieOval.top = pieCenterY - pieRadius;
        pieOval.right = pieCenterX + pieRadius;
        pieOval.bottom = pieCenterY + pieRadius;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(ScreenUtils.dp2px(context, 16));
        piePaint = new Paint();
        piePaint.setAntiAlias(true);
        piePaint.setStyle(Paint.Style.FILL);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(ScreenUtils.dp2px(context, 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float start = 0;
        // A null or empty list draws nothing.
        if(mPieItems != null && mPieItems.size() > 0){
            for(int i=0;i<mPieItems.size();i++){
                float sweep = 0;
                // Colour is picked by exact band text; an unmatched or empty band keeps whatever
                // colour the paint last had.
                if(StringTool.isNotNull(mPieItems.get(i).countScale)){
                    if("0-60".equals(mPieItems.get(i).countScale)){
                        piePaint.setColor(getContext().getResources().getColor(mPieColors[0]));
                    }else if("60-70".equals(mPieItems.get(i).countScale)){
                        piePaint.setColor(getContext().getResources().getColor(mPieColors[1]));
                    }else if("70-80".equals(mPieItems.get(i).countScale)){
                        piePaint.setColor(getContext().getResources().getColor(mPieColors[2]));
                    }else if("80-90".equals(mPieItems.get(i).countScale)){
                        piePaint.setColor(getContext().getResources().getColor(mPieColors[3]));
                    }else if("90-100".equals(mPieItems.get(i).countScale)){
                        piePaint.setColor(getContext().getResources().getColor(mPieColors[4]));
                    }
                }
                if(StringTool.isNotNull(mPieItems.get(i).countPeopleNum)){
                    float temp = Integer.parseInt(mPieItems.get(i).countPeopleNum);
                    // E.g. 5 people out of 40 sweep 45°; slices start at 0° and follow one another
                    // clockwise.
                    sweep = (temp / totalValue * 360);
                    canvas.drawArc(pieOval, start, sweep, true, piePaint);
                }
                // Mid-angle of the slice, converted to radians for the trigonometry below.
                float radian = (float) (((sweep /2+start)/180) * Math.PI);
                float lineStartX = pieCenterX + pieRadius*0.7f * (float) Math.cos(radian);
                float lineStartY = pieCenterY + pieRadius*0.7f * (float) Math.sin(radian);

                float Rate;
                // getOffset measures how far the mid-angle is from horizontal, so labels near the
                // top or bottom get pushed further out: above 60° gives 1.3, above 30° gives 1.2.
                if(getOffset(sweep /2+start) > 60){
                    Rate = 1.3f;
                }else if(getOffset(sweep /2+start) > 30){
                    Rate = 1.2f;
                }else{
                    Rate = 1.1f;
                }
                // Crowded labels move outward step by step: the second close slice in a row adds
                // 0.4 on top of the base rate.
                if((sweep /2+start) - lastDegree < 30){
                    addTimes ++;
                    Rate += 0.2f*addTimes;
                }else{
                    addTimes = 0;
                }
                float lineStopX = pieCenterX - pieRadius * Rate * (float) Math.cos(radian);
                float lineStopY = pieCenterY - pieRadius * Rate * (float) Math.sin(radian);

                String itemTypeText = mPieItems.get(i).countScale;//分数段
                String itemPercentText = "0%";//百分比
                if(StringTool.isNotNull(mPieItems.get(i).countPeopleNum)) {
                    // Float division, so 5 of 40 gives "12.5%".
                    itemPercentText = Integer.parseInt(mPieItems.get(i).countPeopleNum) / totalValue * 100 + "%";
                }

                float itemTypeTextLen = textPaint.measureText(itemTypeText);
                float itemPercentTextLen = textPaint.measureText(itemPercentText);
                float lineTextWidth = Math.max(itemTypeTextLen, itemPercentTextLen);

                // 确定文字和文字框、文字的x和y坐标
                float textStartX = lineStopX;
                float textStartY = lineStopY - smallMargin;

                float percentStartX = lineStopX;
                float percentStartY;
                float typeTextX;
                float percentTextX;
                percentStartY= lineStopY + textPaint.getTextSize();//文字在线下

                // Labels for slices whose leader starts right of centre extend rightward, and the
                // others extend leftward.
                if(lineStartX > pieCenterX){
                    // Centres the shorter of the two texts within a box as wide as the longer one.
                    typeTextX= textStartX + smallMargin + Math.abs(itemTypeTextLen - lineTextWidth)/2;//在文字框的(x,y)
                    percentTextX= percentStartX + smallMargin + Math.abs(itemPercentTextLen - lineTextWidth)/2;//在文字框的x坐标
                }else{
                    typeTextX= textStartX - (smallMargin + lineTextWidth) + Math.abs(itemTypeTextLen - lineTextWidth)/2;//在文字框的(x,y)
                    percentTextX= percentStartX - (smallMargin + lineTextWidth) + Math.abs(itemPercentTextLen - lineTextWidth)/2;//在文字框的x坐标
                }

                float textLineStopX = lineStopX;
                if(lineStartX > pieCenterX){
                    textLineStopX = textLineStopX + smallMargin*2 +lineTextWidth;
                }else{
                    textLineStopX = textLineStopX - smallMargin*2 - lineTextWidth;
                }

                // Stored before start advances, so the next slice compares its mid-angle with this
                // one.
                lastDegree = (sweep /2+start) ;
                start += sweep;
    }
        }
    }

    /**
     * reason: 根据所传数据绘制饼图
     */
    public void setPieItems(ArrayList<BarChartBean> pieItems){
        // A null list fails with NullPointerException in the loop; empty counts add nothing and
        // non-numeric ones make parseInt throw.
        mPieItems = pieItems;
        totalValue = 0;
        for(BarChartBean temp : mPieItems){
            if(StringTool.isNotNull(temp.countPeopleNum)){
                totalValue += Integer.parseInt(temp.countPeopleNum);
            }
        }
        invalidate();
    }

    /**
     * 角度转换   角度：360 ～ 0
     */
    private float getOffset(float s){
        int offsetFlag = (int)((s%360)/90);
        float offset;
        switch (offsetFlag){
            case 1:
                //180 ~ 90
                offset = 180-s;
                break;
            case 2:
                //270 ~ 180  0 ~ 90
                offset = s-180;
                break;
            case 3:
                // 360 ~ 180  180 ~ 270
                offset = 360-s;
                break;
            default:
                //360 ~ 270
                offset = s;
                break;
        }
        return offset;
    }


}

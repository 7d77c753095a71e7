/*
 * Draws a bar chart from a list of ReportChartModel. Each item gets a slot four averageWidth units
 * wide, with a bar over the middle two units, its category name under the baseline and, when the
 * values are nonzero, "score(percent)" above the bar. averageWidth is fixed at construction as one
 * twentieth of the screen width, so five items span the screen and the measured width grows with
 * the item count. setColumnChartData swaps the list and asks for re-measure and redraw. Colours
 * come from styled attributes and are copied into the paints afterwards.
 */
package com.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zenvovio.retailplus.net.DisplayUtil;
import com.syrevel.rpsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义绘图
 */

public class ReportChartView extends View {
    //size:控件宽度
    private int width;
    //size:控件高度
    private int height;
    //size:控件默认高度
    private int defaultHeight;
    //size:控件平均宽度
    private int averageWidth;
    //size:起始点y
    private int startPointY;

    //hint:柱画笔
    private Paint mRectanglePaint;
    //hint:月份画笔
    private Paint monthPaint;
    //hint:折线画笔
    private Paint mScorePaint;
    //value:柱颜色
    private int mRectangleColor = ContextCompat.getColor(getContext(), R.color.color_DF7033);
    //value:折线颜色
    private int mLineColor =  ContextCompat.getColor(getContext(), R.color.color_DF7033);
    //size:折线路径
    private Path mLinePath;
    //size:数据源
    private List<ReportChartModel> dataChartList = new ArrayList<>();


    public ReportChartView(Context context) {
        this(context, null);
    }

    public ReportChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attr = context.obtainStyledAttributes(attrs, com.syrevel.retailplus.R.styleable.ReportChartView, defStyleAttr, 0);
        int n = attr.getIndexCount();
        for (int i = 0; i < n; i++) {
            int index = attr.getIndex(i);
            //属性下标:1 柱颜色, 0 折线颜色
            if(index == 1){
                mRectangleColor = attr.getColor(index, ContextCompat.getColor(context, R.color.color_DF7033));
            }else if(index == 0){
                mLineColor = attr.getColor(index, ContextCompat.getColor(context, R.color.color_DF7033));
            }
        }
        attr.recycle();
        // Must follow the attribute loop, because initPaint copies mRectangleColor and mLineColor
        // into the paints.
        initValue(context);
        initPaint();
    }



    /**
     * 初始化值
     */
    protected void initValue(Context context) {
        //显示控制width:元素宽度
        width = DisplayUtil.getScreenWidthPx(context);
        //size:控件高度
        height = DisplayUtil.dip2px(context, 150f);
        // Keeps the 150 dp default as the height fallback, because onMeasure overwrites height.
        defaultHeight = height;
        //size:起始点y
        startPointY = DisplayUtil.dip2px(context, 20f);
        //size:控件平均宽度
        averageWidth = width / (4 * 5);

    }

    /**
     * 初始化画笔
     */
    protected void initPaint() {
        //size:初始化柱画笔
        mRectanglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectanglePaint.setStyle(Paint.Style.FILL);
        mRectanglePaint.setColor(mRectangleColor);
        mRectanglePaint.setStrokeWidth(1);
        //size:初始化月份画笔
        monthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        monthPaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_text_color));
        monthPaint.setStrokeWidth(1);
        //size:初始化折线画笔
        mScorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScorePaint.setColor(mLineColor);
        mScorePaint.setStrokeWidth(3);
        //初始化折线路径
        mLinePath = new Path();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With data, the width ignores the spec: a 1080 px screen gives averageWidth 54, and three
        // items give 3 × 4 × 54 = 648. Without data, the spec decides and the screen width is the
        // fallback.
        if (dataChartList != null && dataChartList.size() > 0) {
            //hint:默认宽度-理论宽度
            width = dataChartList.size() * 4 * averageWidth;
        } else {
            //hint:宽度自适应
            width = measureLength(widthMeasureSpec, DisplayUtil.getScreenWidthPx(getContext()));
        }
        //hint:高度自适应
        height = measureLength(heightMeasureSpec, defaultHeight);
        // The width and height stored here are what onDraw and calculationHeight use.
        setMeasuredDimension(width, height);
    }


    /**
     * 测量宽高
     *
     * @param measureSpec
     * @param size
     * @return
     */
    private int measureLength(int measureSpec, int size) {
        // Has the same three cases as CircularityView: the fallback when UNSPECIFIED, the smaller
        // value when AT_MOST, and the spec size when EXACTLY.
        int result = 0;
        //模式
        int specMode = MeasureSpec.getMode(measureSpec);
        //大小
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED://布局中不定义尺寸
                result = size;
                break;
            case MeasureSpec.AT_MOST://可以得到父类的最大尺寸,wrap_content
                result = Math.min(specSize, size);
                break;
            case MeasureSpec.EXACTLY://精确尺寸,match_parent、具体的dp
                result = specSize;
                break;
        }
        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        showSingleChart(canvas);
    }

    private void showSingleChart(Canvas canvas) {
        // The bar baseline: height 450 and startPointY 60 give 389.
        int endHeight = height - startPointY - 1;
        // A null list draws nothing, because the loop size becomes 0.
        int type;
        //hint:遍历绘制
        for (int i = 0, size = dataChartList == null ? 0 : dataChartList.size(); i < size; i++) {
            //hint:取值
            ReportChartModel chartData = dataChartList.get(i);
            //hint:自定义
            mRectanglePaint.setColor(mRectangleColor);
            //hint:开始点x
            float start_x = averageWidth * (i * 4 + 1);
            //hint:结束点x
            float end_x = averageWidth * (i * 4 + 3);
            //hint:计算柱顶点Y
            float scorePointY = calculationHeight(chartData.getScore(), chartData.getCateScore());

            //hint:绘制柱
            if (chartData.getScore() != 0 && chartData.getCateScore() != 0) {
                //actual score draw rectangle;

                mLinePath.addRect(start_x, scorePointY, end_x, endHeight, Path.Direction.CW);
                // For item 1 with averageWidth 54, the bar runs from x = 270 to 378 and from its
                // computed top down to the baseline. The rectangle goes through mLinePath, which
                // is reset at the end of each iteration so bars do not pile up.
                canvas.drawPath(mLinePath, mRectanglePaint);

            }

            //hint:绘制月份
            type = TypedValue.COMPLEX_UNIT_SP;
            // monthPaint is shared with the score label, so its size and colour are set again for
            // every item.
            float textSize = 12;
            //vaule:文字大小
            monthPaint.setTextSize(TypedValue.applyDimension(type, textSize, getResources().getDisplayMetrics()));
            //value:get center x;
            float textX = averageWidth * (i * 4 + 2);
            monthPaint.setColor(ContextCompat.getColor(getContext(),R.color.chart_text_color));
            // The name is centred on the slot's middle unit and sits textSize + 10 px below the
            // baseline. A null name prints as "null" through String.valueOf.
            canvas.drawText(String.valueOf(chartData.getCateName()), textX - monthPaint.measureText(String.valueOf(chartData.getCateName())) / 2,
                    endHeight + monthPaint.getTextSize() + 10, monthPaint);
            //draw score;
            type = TypedValue.COMPLEX_UNIT_SP;
            textSize = 10;
            monthPaint.setTextSize(TypedValue.applyDimension(type, textSize, getResources().getDisplayMetrics()));
            monthPaint.setColor(mRectangleColor);
            // Uses the same condition as the bar. With a zero total, the top computed above is
            // never used.
            if (chartData.getScore() != 0 && chartData.getCateScore() != 0) {
                String scoreStr = String.valueOf(chartData.getScore() + "(" + chartData.getPercent() + ")");
                // The score text ends at the slot centre, because the whole measured width is
                // subtracted, and sits 10 px above the bar top.
                canvas.drawText(scoreStr, textX - monthPaint.measureText(scoreStr), scorePointY - 10, monthPaint);
            }
            mLinePath.reset();
        }
    }


    /**
     * 计算高度
     *
     * @param currentScore
     * @param totalScore
     * @return
     */
    private float calculationHeight(float currentScore, float totalScore) {
        // y = (height − s) − ratio × (height − 2s). With height 450 and s 60, ratio 0 gives 390,
        // 0.5 gives 225 and 1 gives 60; ratios above 1 rise above startPointY.
        return (float) ((height - startPointY) - ((currentScore * 1.0) / totalScore) * (height - startPointY * 2));
    }

    /**
     * 设置数据源
     *
     * @param chartData
     */
    public void setColumnChartData(List<ReportChartModel> chartData) {
        // Stores the caller's list as given. requestLayout recomputes the width for the new count,
        // and postInvalidate schedules a redraw. A null list is allowed.
        this.dataChartList = chartData;
        requestLayout();
        postInvalidate();
    }
}

/*
 * Draws a chart whose width grows with its data, giving each ColumnChartModel a four-slot band.
 * Single mode draws a traffic bar plus a dot-and-line series for conversion, and multi mode draws
 * three dot-and-line series from the cross items. setColumnChartData stores the list, derives the
 * two vertical scales and requests layout and a redraw. onMeasure then widens the view to fit
 * every item, and onDraw dispatches on showType. calculationHeight maps each value to a y
 * coordinate, and the linePoint buffers carry the previous point between loop iterations so
 * consecutive dots are joined.
 */
package com.lanmerel.widget;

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
 * 根据控件高度算line的高比例
 */

public class CustomChartView extends View {

    private Paint mRectanglePaint, mLinePaint, mScorePaint;
    private Path mLinePath;
    private Paint monthPaint;
    // 柱状图距离底部y轴 顶部x轴
    private int width, height, startPointY, averageWidth;

    private List<ColumnChartModel> dataChartList = new ArrayList<>();
    /**
     * Scale for the traffic bars; it is never below 10 because setColumnChartData starts its
     * search there.
     */
    private float maxScore = 10f;
    /**
     * One scale shared by conversion and all three cross items, so those series heights compare
     * directly.
     */
    private float salesMaxScore = 10f;
    private int mRectangleColor, mLineColor, mLine2Color;
    /**
     * Each buffer holds x0, y0, x1, y1 for one series; after a segment is drawn its end becomes
     * the next segment's start.
     */
    private float[] linePoint, linePoint2, linePoint3;
    /**
     * SingleChart and MultiChart pick a draw mode; any other value makes onDraw draw nothing.
     */
    private int showType = 0;
    public static final int SingleChart = 0;
    public static final int MultiChart = 1;

    public CustomChartView(Context context) {
        this(context, null);
    }

    public CustomChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRectangleColor = ContextCompat.getColor(getContext(), R.color.color_service_lv1to4);
        mLineColor = ContextCompat.getColor(getContext(), R.color.color_service_lv8to);
        mLine2Color = ContextCompat.getColor(getContext(), R.color.color_8AC249);
        linePoint = new float[4];
        linePoint2 = new float[4];
        linePoint3 = new float[4];

        // Defaults set above stay in place when the XML omits an attribute, because the loop only
        // visits attributes actually present.
        TypedArray ta = context.obtainStyledAttributes(attrs, com.syrevel.retailplus.R.styleable.CustomChartView, defStyleAttr, 0);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            // 索引1为柱状图颜色，索引0为折线颜色
            if (attr == 1) {
                mRectangleColor = ta.getColor(attr, ContextCompat.getColor(context, R.color.color_service_lv1to4));

            } else if (attr == 0) {
                mLineColor = ta.getColor(attr, ContextCompat.getColor(context, R.color.color_service_lv8to));

            }
        }

        ta.recycle();
        // Runs after the attributes are read, so initPaint gives mScorePaint the XML line color
        // rather than the default.
        initValue(context);
        initPaint();
    }

    protected void initValue(Context context) {
        width = DisplayUtil.getScreenWidthPx(context);
        // Default height is 150dp, and startPointY is a 20dp margin kept below the baseline for
        // labels and above the highest value.
        height = DisplayUtil.dip2px(context, 150);
        startPointY = DisplayUtil.dip2px(context, 20);

        maxScore = 10f;
        // Screen width is cut into 28 slots, four per item, so seven items fill one screen; 1080
        // px gives 38 px per slot, with integer division dropping the remainder.
        averageWidth = width / 28;
    }

    protected void initPaint() {
        // 画柱状图
        mRectanglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectanglePaint.setStyle(Paint.Style.FILL);
        mRectanglePaint.setColor(mRectangleColor);
        mRectanglePaint.setStrokeWidth(1);

        // 画底部横线
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_cccccc));
        mLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mLinePaint.setStrokeCap(Paint.Cap.SQUARE);
        mLinePaint.setStrokeWidth(3);

        // 画月份
        monthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        monthPaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_text_color));
        monthPaint.setStrokeWidth(1);

        // 画得分
        mScorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScorePaint.setColor(mLineColor);
        mScorePaint.setStrokeWidth(3);

        // 画Rect
        mLinePath = new Path();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (dataChartList != null && dataChartList.size() > 0) {
            // With data present, the width spec is ignored and the view is exactly as wide as the
            // bands: 10 items at 38 px slots gives 1520 px, which can exceed the parent.
            width = dataChartList.size() * 4 * averageWidth;
        } else {
            width = measureLength(widthMeasureSpec, width);
        }

        // The measured height overwrites the field, so all later y math in the draw methods uses
        // the real height.
        height = measureLength(heightMeasureSpec, height);
        setMeasuredDimension(width, height);
    }

    /**
     * Resolves one dimension from a spec. EXACTLY takes the spec size, AT_MOST caps the default by
     * it, and UNSPECIFIED takes the default. For example, AT_MOST 200 with a 450 px default yields
     * 200.
     */
    private int measureLength(int measureSpec, int defaultLength) {
        int length;

        int mode = MeasureSpec.getMode(measureSpec);
        int val = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.EXACTLY:
                length = val;
                break;
            case MeasureSpec.AT_MOST:
                length = Math.min(val, defaultLength);
                break;
            case MeasureSpec.UNSPECIFIED:
                length = defaultLength;
                break;
            default:
                length = 0;
                break;
        }
        return length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is no default branch, so a showType other than the two constants leaves the view
        // blank.
        switch (showType) {
            case SingleChart:
                showSingleChart(canvas);
                break;
            case MultiChart:
                showMultiChart(canvas);
                break;
        }

    }

    private void showSingleChart(Canvas canvas) {
        // 绘制柱状图和销售额折线
        // 矩形底部bottomY
        int bottomY = height - startPointY - 1;
        int size = dataChartList.size();
        for (int i = 0; i < size; i++) {
            ColumnChartModel columnChartModel = dataChartList.get(i);
            mRectanglePaint.setColor(mRectangleColor);

            float traffic = calculationHeight(columnChartModel.getTraffic(), maxScore);
            // The bar spans slots 1 to 3 of the item's band, leaving the outer slots as gaps; for
            // i = 1 with 38 px slots that is x 190 to 266.
            mLinePath.addRect((averageWidth * (i * 4 + 1)), traffic, (averageWidth * (i * 4 + 3)), bottomY, Path.Direction.CW);

            canvas.drawPath(mLinePath, mRectanglePaint);

            // Center of the band, at slot 2, shared by the label, the value texts and the
            // conversion dot; for i = 1 above this is 228.
            float textStartX = averageWidth * (i * 4 + 2);
            monthPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));

            // 画坐标
            monthPaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_text_color));
            // The label baseline sits one text size plus 10 px under the bar bottom, inside the
            // startPointY margin.
            canvas.drawText(String.valueOf(columnChartModel.getDateOrNum()), textStartX - monthPaint.measureText(String.valueOf(columnChartModel.getDateOrNum())) / 2, bottomY + monthPaint.getTextSize() + 10, monthPaint);

            monthPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            monthPaint.setColor(mRectangleColor);
            // Zero values get no text, but the dot and its segments are still drawn further down.
            if (columnChartModel.getTraffic() != 0) {
                // 画流量
                canvas.drawText(String.valueOf(columnChartModel.getTraffic()), textStartX - monthPaint.measureText(String.valueOf(columnChartModel.getTraffic())) / 2, traffic - 10, monthPaint);
            }

            // 画销售额
            float conversion = calculationHeight(columnChartModel.getConversion(), salesMaxScore);


            canvas.drawCircle(textStartX, conversion, 8, mScorePaint);

            // The first item only seeds the start point. Each later item draws a segment from the
            // previous dot to this one and then becomes the start. Without the seed, the first dot
            // would join a point left over from the previous draw.
            if (i == 0) {
                linePoint[0] = textStartX;
                linePoint[1] = conversion;
            } else {
                linePoint[2] = textStartX;
                linePoint[3] = conversion;
                canvas.drawLines(linePoint, mScorePaint);
                linePoint[0] = linePoint[2];
                linePoint[1] = linePoint[3];
            }


            mScorePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            if (columnChartModel.getConversion() != 0) {
                // 画销售额
                canvas.drawText(String.valueOf((columnChartModel.getConversion())), textStartX - mScorePaint.measureText(String.valueOf(columnChartModel.getConversion())) / 2, conversion - 21, mScorePaint);
            }

            // Without this reset, addRect keeps adding to the same path, and each drawPath would
            // repaint all earlier bars too.
            mLinePath.reset();
        }
        // 画底部横线
        float[] stopX = new float[4];
        // The axis runs across the full measured width at the baseline y = height - startPointY.
        stopX[0] = 0;
        stopX[1] = height - startPointY;
        stopX[2] = width;
        stopX[3] = height - startPointY;
        canvas.drawLines(stopX, mLinePaint);
    }

    private void showMultiChart(Canvas canvas) {
        // 绘制3根交叉折线
        // 坐标文字基准bottomY
        int bottomY = height - startPointY - 1;
        int size = dataChartList.size();
        for (int i = 0; i < size; i++) {
            ColumnChartModel columnChartModel = dataChartList.get(i);
            mRectanglePaint.setColor(mRectangleColor);

            monthPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            float textStartX = averageWidth * (i * 4 + 2);
            monthPaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_text_color));
            canvas.drawText(String.valueOf(columnChartModel.getDateOrNum()), textStartX - monthPaint.measureText(String.valueOf(columnChartModel.getDateOrNum())) / 2, bottomY + monthPaint.getTextSize() + 10, monthPaint);


            // 画折线1
            mScorePaint.setColor(mRectangleColor);
            drawableLine(canvas, i, columnChartModel.getCrossItem1(), textStartX, 1);

            // 画折线2
            mScorePaint.setColor(mLineColor);
            drawableLine(canvas, i, columnChartModel.getCrossItem2(), textStartX, 2);

            // 画折线3
            mScorePaint.setColor(mLine2Color);
            drawableLine(canvas, i, columnChartModel.getCrossItem3(), textStartX, 3);
        }
        // 画底部横线
        float[] stopX = new float[4];
        stopX[0] = 0;
        stopX[1] = height - startPointY;
        stopX[2] = width;
        stopX[3] = height - startPointY;
        canvas.drawLines(stopX, mLinePaint);
    }

    /**
     * Draws one dot, its joining segment and its value for series lineNum at item index xPoint.
     * Each series keeps its own point buffer, so the three lines never join one another. A lineNum
     * outside 1 to 3 still draws the dot and text but no segment.
     */
    private void drawableLine(Canvas canvas, int xPoint, float value, float textStartX, int lineNum) {
        // 画圆点
        float leftY = calculationHeight(value, salesMaxScore);


        canvas.drawCircle(textStartX, leftY, 8, mScorePaint);
        switch (lineNum) {
            case 1:
                if (xPoint == 0) {
                    linePoint[0] = textStartX;
                    linePoint[1] = leftY;
                } else {
                    linePoint[2] = textStartX;
                    linePoint[3] = leftY;
                    canvas.drawLines(linePoint, mScorePaint);
                    linePoint[0] = linePoint[2];
                    linePoint[1] = linePoint[3];
                }

                break;
            case 2:
                if (xPoint == 0) {
                    linePoint2[0] = textStartX;
                    linePoint2[1] = leftY;
                } else {
                    linePoint2[2] = textStartX;
                    linePoint2[3] = leftY;
                    canvas.drawLines(linePoint2, mScorePaint);
                    linePoint2[0] = linePoint2[2];
                    linePoint2[1] = linePoint2[3];
                }
                break;
            case 3:
                if (xPoint == 0) {
                    linePoint3[0] = textStartX;
                    linePoint3[1] = leftY;
                } else {
                    linePoint3[2] = textStartX;
                    linePoint3[3] = leftY;
                    canvas.drawLines(linePoint3, mScorePaint);
                    linePoint3[0] = linePoint3[2];
                    linePoint3[1] = linePoint3[3];
                }
                break;
        }

        mScorePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        if (value != 0) {
            // 画数值
            canvas.drawText(String.valueOf((value)), textStartX - mScorePaint.measureText(String.valueOf(value)) / 2, leftY - 21, mScorePaint);
        }
    }


    /**
     * Keeps the list by reference and rescans it for both scales, each starting at 10 so small
     * data is not stretched to full height. For example, traffic values 4 and 25 give maxScore 25,
     * placing a value 4 bar at 4/25 of the plot height. A null list fails in the loop.
     */
    public void setColumnChartData(List<ColumnChartModel> dataList) {
        this.dataChartList = dataList;
        maxScore = 10f;
        salesMaxScore = 10f;
        for (ColumnChartModel columnChartModel : dataChartList) {
            if (columnChartModel.getTraffic() > maxScore) {
                maxScore = columnChartModel.getTraffic();
            }

            if (columnChartModel.getConversion() > salesMaxScore) {
                salesMaxScore = columnChartModel.getConversion();
            }

            if (columnChartModel.getCrossItem1() > salesMaxScore) {
                salesMaxScore = columnChartModel.getCrossItem1();
            }

            if (columnChartModel.getCrossItem2() > salesMaxScore) {
                salesMaxScore = columnChartModel.getCrossItem2();
            }

            if (columnChartModel.getCrossItem3() > salesMaxScore) {
                salesMaxScore = columnChartModel.getCrossItem3();
            }

        }

        // Layout is needed because onMeasure derives the width from the list size, and
        // postInvalidate also works off the UI thread.
        requestLayout();
        postInvalidate();
    }

    /**
     * 根据比例算出当前分数应该放的高度
     */
    private float calculationHeight(float score, float maxScore) {
        // Maps a score to y: 0 lands on the baseline height - startPointY and maxScore lands on
        // startPointY. For example, height 300, startPointY 40 and score 5 of 10 give 300 - 40 -
        // 0.5 * 220 = 150. Negative scores fall below the baseline.
        return (float) (height - startPointY - (score * 1.0 / maxScore) * (height - startPointY * 2));
    }

    /**
     * Only stores the mode; it takes effect on the next draw, such as the one posted by
     * setColumnChartData.
     */
    public void setShowType(int showType) {
        this.showType = showType;
    }
}

/*
 * Draws a chart where each ColumnChartModel gets a four-slot band holding two side-by-side bars,
 * traffic and conversion on one shared scale. A dot on a connecting line shows rightItem on a
 * second scale. setColumnChartData stores the list, derives both scales and requests layout and a
 * redraw. onMeasure widens the view to the total of the bands, and onDraw walks the list in order,
 * carrying the previous dot in linePoint so consecutive dots are joined. Colors come from fixed
 * resources, not XML attributes.
 */
package com.lanmerel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.pelrinex.weixinrecorded.DisplayUtil;
import com.syrevel.rpsdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据控件高度算line的高比例
 */

public class CustomMultiChartView extends View {

    private Paint mRectanglePaint, mLinePaint, mScorePaint;
    private Path mLinePath;
    private Paint monthPaint;
    // 柱状图距离底部y轴 顶部x轴
    private int width, height, startPointY, averageWidth;

    private List<ColumnChartModel> dataChartList = new ArrayList<>();
    /**
     * Each bar's inner edge sits OFFSET_SIZE px from the band center and its outer edge moves out
     * by twice that, so each bar is averageWidth + OFFSET_SIZE wide with a 2 * OFFSET_SIZE gap
     * between them.
     */
    private static final int OFFSET_SIZE = 5;

    /**
     * Shared by both bars so traffic and conversion heights compare directly; its floor is 10.
     */
    private float maxScore = 10f;
    /**
     * Scale for the rightItem line only, also with a floor of 10.
     */
    private float salesMaxScore = 10f;
    private float[] linePoint;

    public CustomMultiChartView(Context context) {
        this(context, null);
    }

    public CustomMultiChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomMultiChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePoint = new float[4];
        initValue(context);
        initPaint();
    }

    protected void initValue(Context context) {
        width = DisplayUtil.getScreenWidthPx(context);
        height = DisplayUtil.dip2px(context, 150);
        startPointY = DisplayUtil.dip2px(context, 20);

        // Splits the screen width into 28 slots, four per item, so seven items fill one screen.
        averageWidth = width / 28;
    }

    protected void initPaint() {
        // 画柱状图
        mRectanglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectanglePaint.setStyle(Paint.Style.FILL);
        mRectanglePaint.setStrokeWidth(1);

        // 画底部横线
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_cccccc));
        mRectanglePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setStrokeCap(Paint.Cap.SQUARE);
        mLinePaint.setStrokeWidth(3);

        // 画月份
        monthPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        monthPaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_text_color));
        monthPaint.setStrokeWidth(1);

        // 画得分
        mScorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScorePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_FCAC21));
        mScorePaint.setStrokeWidth(3);

        // 画Rect
        mLinePath = new Path();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (dataChartList != null && dataChartList.size() > 0) {
            // With data present, width is the item count times four slots, and the width spec is
            // ignored.
            width = dataChartList.size() * 4 * averageWidth;
        } else {
            width = measureLength(widthMeasureSpec, width);
        }

        height = measureLength(heightMeasureSpec, height);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY takes the spec size, AT_MOST caps the default by it, and UNSPECIFIED takes the
     * default.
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
        // 绘制柱状图--2根柱形图矩形组成
        // 矩形底部bottomY
        int bottomY = height - startPointY - 1;
        int size = dataChartList.size();
        for (int i = 0; i < size; i++) {
            ColumnChartModel columnChartModel = dataChartList.get(i);
            mRectanglePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_FF5454));

            // 画流量
            float traffic = calculationHeight((int) columnChartModel.getTraffic(), maxScore);
            // With 38 px slots and i = 0, the traffic bar spans 28 to 71 px, ending 5 px left of
            // the band center at 76.
            mLinePath.addRect((averageWidth * (i * 4 + 1) - (OFFSET_SIZE * 2)), traffic, (averageWidth * (i * 4 + 2) - OFFSET_SIZE), bottomY, Path.Direction.CW);
            canvas.drawPath(mLinePath, mRectanglePaint);

            // Reset between the two bars so the conversion drawPath does not repaint the traffic
            // rect in the new color.
            mLinePath.reset();
            mRectanglePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_3293EB));
            // 画销售额
            float conversion = calculationHeight((int) columnChartModel.getConversion(), maxScore);
            // Mirrors the traffic bar right of center: 81 to 124 px for i = 0 at 38 px slots.
            mLinePath.addRect((averageWidth * (i * 4 + 2) + OFFSET_SIZE), conversion, (averageWidth * (i * 4 + 3) + (OFFSET_SIZE * 2)), bottomY, Path.Direction.CW);
            canvas.drawPath(mLinePath, mRectanglePaint);

            monthPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            float textStartX = averageWidth * (i * 4 + 2);
            monthPaint.setColor(ContextCompat.getColor(getContext(), R.color.chart_text_color));
            canvas.drawText(String.valueOf(columnChartModel.getDateOrNum()), textStartX - monthPaint.measureText(String.valueOf(columnChartModel.getDateOrNum())) / 2, bottomY + monthPaint.getTextSize() + 10, monthPaint);


            // 画流量
            textStartX = averageWidth * ((i * 4) + 1.5f) - (3 * (float) OFFSET_SIZE / 2);
            monthPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            monthPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_FF5454));
            if (columnChartModel.getTraffic() != 0) {
                canvas.drawText(String.valueOf((int) columnChartModel.getTraffic()), textStartX - monthPaint.measureText(String.valueOf((int) columnChartModel.getTraffic())) / 2, traffic - 10, monthPaint);
            }

            // 画销售额
            textStartX = averageWidth * ((i * 4) + 2.5f) + (3 * (float) OFFSET_SIZE / 2);
            monthPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_3293EB));
            if (columnChartModel.getConversion() != 0) {
                canvas.drawText(String.valueOf((int) columnChartModel.getConversion()), textStartX - monthPaint.measureText(String.valueOf((int) columnChartModel.getConversion())) / 2, conversion - 10, monthPaint);

            }
            // 画圆点
            textStartX = averageWidth * (i * 4 + 2);
            // rightItem keeps its fraction for the y position; only its label text is truncated.
            float leftY = calculationHeight(columnChartModel.getRightItem(), salesMaxScore);


            canvas.drawCircle(textStartX, leftY, 8, mScorePaint);

            // The first item only seeds the start point; later items draw a segment from the
            // previous dot and then become the start.
            if (i == 0) {
                linePoint[0] = textStartX;
                linePoint[1] = leftY;
            } else {
                linePoint[2] = textStartX;
                linePoint[3] = leftY;
                canvas.drawLines(linePoint, mScorePaint);
                linePoint[0] = linePoint[2];
                linePoint[1] = linePoint[3];
            }


            mScorePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            if (columnChartModel.getRightItem() != 0) {
                // 画圆点数值
                canvas.drawText(String.valueOf((int) (columnChartModel.getRightItem())), textStartX - mScorePaint.measureText(String.valueOf((int) columnChartModel.getRightItem())) / 2, leftY - 21, mScorePaint);
            }

            // Clears the conversion rect so the next item's traffic bar starts from an empty path.
            mLinePath.reset();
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
     * Traffic and conversion both feed maxScore, and rightItem alone feeds salesMaxScore; each
     * starts at 10. For example, traffic 30 and conversion 12 give maxScore 30, so the conversion
     * bar reaches 12/30 of the plot height.
     */
    public void setColumnChartData(List<ColumnChartModel> dataList) {
        this.dataChartList = dataList;
        maxScore = 10f;
        salesMaxScore = 10f;
        for (ColumnChartModel columnChartModel : dataChartList) {
            if (columnChartModel.getTraffic() > maxScore) {
                maxScore = columnChartModel.getTraffic();
            }

            if (columnChartModel.getConversion() > maxScore) {
                maxScore = columnChartModel.getConversion();
            }

            if (columnChartModel.getRightItem() > salesMaxScore) {
                salesMaxScore = columnChartModel.getRightItem();
            }
        }

        // onMeasure derives the width from the list size, so a new list needs a layout pass as
        // well as a redraw.
        requestLayout();
        postInvalidate();
    }

    /**
     * 根据比例算出当前分数应该放的高度
     */
    private float calculationHeight(float score, float maxScore) {
        // Value 0 maps to the baseline and the scale's maximum maps to startPointY, with the range
        // between scaled linearly.
        return (float) (height - startPointY - (score * 1.0 / maxScore) * (height - startPointY * 2));
    }
}

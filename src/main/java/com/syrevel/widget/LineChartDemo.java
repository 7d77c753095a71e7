package com.syrevel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart of the dashboard trends. changeData(series) shows the average (0), completed (1) or
 * issue (2) series; tapping a point hands its index to the ChangeData listener.
 */
public class LineChartDemo extends View {

    public interface ChangeData {
        void changeData(int position);
    }

    private ChangeData mChangeData;
    private List<Double> mAvg = new ArrayList<>();
    private List<Integer> mComplete = new ArrayList<>();
    private List<Integer> mQuestion = new ArrayList<>();
    private List<String> mXAxis = new ArrayList<>();
    private List<Integer> mYAxis = new ArrayList<>();
    private int mSeries;
    private int mSelected = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartDemo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(24);
    }

    public void setFragment(ChangeData changeData) {
        mChangeData = changeData;
    }

    public void changeData(int series) {
        mSeries = series;
        invalidate();
    }

    public void updateData(List<Double> avg, List<Integer> complete, List<Integer> question,
                           List<String> xAxis, List<Integer> yAxis) {
        mAvg = avg;
        mComplete = complete;
        mQuestion = question;
        mXAxis = xAxis;
        mYAxis = yAxis;
        mSelected = -1;
        requestLayout();
        invalidate();
    }

    private double value(int i) {
        return mSeries == 0 ? mAvg.get(i) : mSeries == 1 ? mComplete.get(i) : mQuestion.get(i);
    }

    private float x(int i) {
        float step = (getWidth() - 80f) / Math.max(1, mXAxis.size());
        return 80f + step * (i + 0.5f);
    }

    private float y(double v) {
        int top = mYAxis.isEmpty() ? 1 : Math.max(1, mYAxis.get(mYAxis.size() - 1));
        return getHeight() - 40f - (float) (v / top) * (getHeight() - 60f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), 400);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(Color.GRAY);
        for (int tick : mYAxis) {
            canvas.drawText(String.valueOf(tick), 0, y(tick), mPaint);
            canvas.drawLine(80f, y(tick), getWidth(), y(tick), mPaint);
        }
        for (int i = 0; i < mXAxis.size(); i++) {
            canvas.drawText(mXAxis.get(i), x(i), getHeight() - 10f, mPaint);
        }
        mPaint.setColor(mSeries == 0 ? Color.BLUE : mSeries == 1 ? Color.rgb(0, 150, 0) : Color.RED);
        for (int i = 0; i < mXAxis.size(); i++) {
            if (i > 0) {
                canvas.drawLine(x(i - 1), y(value(i - 1)), x(i), y(value(i)), mPaint);
            }
            canvas.drawCircle(x(i), y(value(i)), i == mSelected ? 12f : 6f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !mXAxis.isEmpty()) {
            float step = (getWidth() - 80f) / mXAxis.size();
            int i = (int) ((event.getX() - 80f) / step);
            if (i >= 0 && i < mXAxis.size()) {
                mSelected = i;
                invalidate();
                if (mChangeData != null) {
                    mChangeData.changeData(i);
                }
            }
        }
        return true;
    }
}

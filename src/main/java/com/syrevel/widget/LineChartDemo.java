/*
 * Draws a grid line with a label for each y tick and a label for each x period, then the points of
 * one chosen series joined by segments, with the selected point drawn larger. updateData replaces
 * all three series and both axes and selects the last period; changeData only switches which
 * stored series is drawn; taps change the selection. Positions come from xOf and yOf, which map an
 * index and a value into the area left after the label margins.
 */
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
 * The dashboard's trend chart: one line over the periods of the x axis, for the series chosen by
 * changeData (0 average score, 1 completed visits, 2 issues), against the y-axis ticks given.
 * Tapping the chart selects the nearest period and tells the ChangeData listener its index.
 */
public class LineChartDemo extends View {

	public interface ChangeData {
		void changeData(int position);
	}

	private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Holds the three series in the order given to updateData, so index 0 is avg, 1 is complete
	 * and 2 is question.
	 */
	private final List<List<? extends Number>> mSeries = new ArrayList<>();
	private List<String> mXAxis = new ArrayList<>();
	private List<Integer> mYAxis = new ArrayList<>();
	private int mSeriesIndex;
	/**
	 * -1 means no period is selected, as after empty data.
	 */
	private int mSelected = -1;
	private ChangeData mChangeData;

	public LineChartDemo(Context context) {
		this(context, null);
	}

	public LineChartDemo(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAxisPaint.setColor(Color.GRAY);
		mAxisPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		mLinePaint.setColor(Color.rgb(0xF1, 0x58, 0x87));
		mLinePaint.setStrokeWidth(3);
	}

	public void setFragment(ChangeData changeData) {
		mChangeData = changeData;
	}

	public void changeData(int seriesIndex) {
		mSeriesIndex = seriesIndex;
		invalidate();
	}

	public void updateData(List<Double> avg, List<Integer> complete, List<Integer> question,
			List<String> xAxis, List<Integer> yAxis) {
		mSeries.clear();
		mSeries.add(avg);
		mSeries.add(complete);
		mSeries.add(question);
		mXAxis = xAxis;
		mYAxis = yAxis;
		// The listener is told the last period right away, just as a tap on it would.
		mSelected = xAxis.isEmpty() ? -1 : xAxis.size() - 1;
		invalidate();
		if (mSelected >= 0 && mChangeData != null) {
			mChangeData.changeData(mSelected);
		}
	}

	/**
	 * The left margin is three text sizes wide, leaving room for the y labels drawn from x 0.
	 */
	private float left() {
		return mAxisPaint.getTextSize() * 3;
	}

	private float xOf(int i) {
		float width = getWidth() - left() - mAxisPaint.getTextSize();
		// Periods are spread evenly from the left margin to one text size before the right edge,
		// and a single period sits in the middle. With a text size of 30, a 1000 px width and 5
		// periods, index 2 lands at 90 + 880 * 2 / 4 = 530.
		return mXAxis.size() < 2 ? left() + width / 2 : left() + width * i / (mXAxis.size() - 1);
	}

	private float yOf(double value) {
		float bottom = getHeight() - mAxisPaint.getTextSize() * 2;
		float top = mAxisPaint.getTextSize();
		// The last y tick is taken as the top of the scale, so ticks must come in rising order;
		// with no ticks, or a top of 0 or below, every value is drawn on the bottom line. With a
		// 600 px height and text size 30, bottom is 540 and top is 30; for a top tick of 100, the
		// value 50 maps to 540 - 510 * 50 / 100 = 285.
		int max = mYAxis.isEmpty() ? 0 : mYAxis.get(mYAxis.size() - 1);
		return max <= 0 ? bottom : (float) (bottom - (bottom - top) * value / max);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Integer tick : mYAxis) {
			float y = yOf(tick);
			canvas.drawLine(left(), y, getWidth(), y, mAxisPaint);
			canvas.drawText(String.valueOf(tick), 0, y, mAxisPaint);
		}
		for (int i = 0; i < mXAxis.size(); i++) {
			canvas.drawText(mXAxis.get(i), xOf(i), getHeight() - mAxisPaint.getTextSize() / 2, mAxisPaint);
		}
		// An index outside the stored series draws only the axes; before updateData no series
		// exists at all.
		if (mSeriesIndex < 0 || mSeriesIndex >= mSeries.size()) {
			return;
		}
		List<? extends Number> values = mSeries.get(mSeriesIndex);
		for (int i = 0; i < values.size(); i++) {
			float x = xOf(i);
			float y = yOf(values.get(i).doubleValue());
			if (i > 0) {
				canvas.drawLine(xOf(i - 1), yOf(values.get(i - 1).doubleValue()), x, y, mLinePaint);
			}
			canvas.drawCircle(x, y, i == mSelected ? 10 : 5, mLinePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only lifting the finger selects a period; because the test is strictly less than, a
		// touch exactly between two periods picks the earlier one.
		if (event.getAction() == MotionEvent.ACTION_UP && !mXAxis.isEmpty()) {
			int nearest = 0;
			for (int i = 1; i < mXAxis.size(); i++) {
				if (Math.abs(xOf(i) - event.getX()) < Math.abs(xOf(nearest) - event.getX())) {
					nearest = i;
				}
			}
			mSelected = nearest;
			invalidate();
			if (mChangeData != null) {
				mChangeData.changeData(nearest);
			}
		}
		// Returning true for every event keeps the whole gesture, so ACTION_UP arrives after
		// ACTION_DOWN.
		return true;
	}
}

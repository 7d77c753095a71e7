/*
 * Lets the user drag out a dashed red rectangle over a background drawable and reads its corners
 * back through the getters. A touch down records one corner, and each move or lift records the
 * opposite one, both shifted up by yOffset; onDraw strokes the rectangle between them. An optional
 * Rect seeds the corners on the first draw. When mIsVisual is true, touches are ignored and the
 * shape is for display only.
 */
package com.syrevel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.syrevel.bo.entitys.Rect;

public class CanvasView extends View {
	private int xP, yP;
	private int xL, yL;
	private Paint paint;
	/**
	 * Equals 52; it is subtracted from every touch y, so each stored corner sits that many pixels
	 * above the finger.
	 */
	private int yOffset = 120 - 68;
	private boolean mIsVisual = false;
	private Bitmap bitmap;
	private Rect rectSecond;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public CanvasView(Context context, Drawable pic, Rect rectSecond,
			boolean mIsVisual) {
		super(context);
		this.setBackgroundDrawable(pic);
		this.rectSecond = rectSecond;
		this.mIsVisual = mIsVisual;
		initPaint();
	}

	public CanvasView(Context context, Drawable pic, boolean mIsVisual) {
		super(context);
		this.setBackgroundDrawable(pic);
		this.mIsVisual = mIsVisual;
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5.0f);
		DashPathEffect mDashPathEffect = new DashPathEffect(new float[] { 10,
				10, 10, 10 }, 2);
		paint.setPathEffect(mDashPathEffect);
	}

	protected void onDraw(Canvas canvas) {
		if (rectSecond != null) {
			// The Rect's width and height are passed to drawRect as the right and bottom edges, so
			// they act as far-corner coordinates rather than sizes.
			xP = rectSecond.getX();
			yP = rectSecond.getY();
			xL = rectSecond.getWidth();
			yL = rectSecond.getHeight();
			rectSecond = null;
		}
		// Before any touch or Rect, all four values are 0 and the rectangle has no size.
		canvas.drawRect(xP, yP, xL, yL, paint);
		super.onDraw(canvas);
	};

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mIsVisual) {
				xP = (int) event.getX();
				yP = (int) event.getY() - yOffset;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mIsVisual) {
				xL = (int) event.getX();
				yL = (int) event.getY() - yOffset;
				postInvalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mIsVisual) {
				xL = (int) event.getX();
				yL = (int) event.getY() - yOffset;
				postInvalidate();
			}
			break;
		default:
			break;
		}
		// Returning false while display-only leaves the whole gesture to the views underneath.
		if (mIsVisual) {
			return false;
		} else {
			return true;
		}
	};

	public int getxP() {
		return xP;
	}

	public int getyP() {
		return yP;
	}

	public int getxL() {
		return xL;
	}

	public int getyL() {
		return yL;
	}
}

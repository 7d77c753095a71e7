/*
 * Shows a background bitmap with a pin icon drawn over one spot, and lets a tap move or clear that
 * spot. A Point passed to a constructor is drawn once and then copied into xWidth/yHeight, which
 * from then on hold the pin position. onTouchEvent rewrites those fields on each finger lift and
 * redraws. When mFlag is 1, the given point is drawn on every pass instead and the view stops
 * taking focus.
 */
package com.syrevel.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.syrevel.bo.entitys.Point;
import com.syrevel.rpsdk.R;

public class CanvasPositionView extends View {
	private Point mPoint;
	private boolean mIsCanChange;
	public static boolean flag = true;
	private int mFlag;
	private int xWidth;
	private int yHeight;
	private int heightTop = 120;
	private Bitmap bitmap;
	private int counter = 0;

	public int getxWidth() {
		return xWidth;
	}

	public int getyHeight() {
		return yHeight;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	Paint paint = new Paint();

	public CanvasPositionView(Context context, Bitmap bitmap,
			boolean mIsCanChange) {
		super(context);
		Resources res = getResources();
		BitmapDrawable bd = new BitmapDrawable(res, bitmap);
		this.mIsCanChange = mIsCanChange;
		this.setBackgroundDrawable(bd);
	}

	public CanvasPositionView(Context context, Point mPoint, int mFlag,
			boolean mIsCanChange) {
		super(context);
		this.mIsCanChange = mIsCanChange;
		this.mPoint = mPoint;
		this.mFlag = mFlag;
	}

	public CanvasPositionView(Context context, Point mPoint, Bitmap bitmap,
			boolean mIsCanChange) {
		super(context);
		this.bitmap = bitmap;
		this.mPoint = mPoint;
		this.mIsCanChange = mIsCanChange;
		setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap pin = BitmapFactory.decodeResource(getResources(),
				R.drawable.pin_map_icon);
		paint.setAntiAlias(true);
		// Fixed-pin mode centres the icon on the point by subtracting half its size; for example,
		// a 40x40 icon at (200,300) is drawn from (180,280).
		if (mFlag == 1 && mPoint != null) {
			canvas.drawBitmap(pin, mPoint.getX() - pin.getWidth() / 2, mPoint
					.getY() - pin.getHeight() / 2, paint);
			setFocusable(false);
			setFocusableInTouchMode(false);
		} else {
			if (mPoint != null) {
				canvas.drawBitmap(pin, mPoint.getX() - pin.getWidth() / 2, mPoint
						.getY() - pin.getHeight() / 2, paint);
				xWidth = mPoint.getX();
				yHeight = mPoint.getY();
				// Clearing mPoint hands the position over to xWidth/yHeight, so the first point
				// does not overwrite later taps.
				mPoint = null;
			} else {
				// A zero on either axis means no pin, so the pin is hidden whenever either
				// coordinate is 0.
				if (xWidth != 0 && yHeight != 0) {
					canvas.drawBitmap(pin, xWidth - pin.getWidth() / 2,
							yHeight - pin.getHeight() / 2, paint);
				}
			}
		}

		super.onDraw(canvas);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Lifting on the same pixel column or row as the stored pin zeroes that axis, which
			// hides the pin on the next draw; lifting anywhere else moves it there.
			if (xWidth == (int) event.getX()) {
				xWidth = 0;
			} else {
				xWidth = (int) event.getX();
			}
			if (yHeight == (int) event.getY()) {
				yHeight = 0;
			} else {
				yHeight = (int) event.getY();
			}
			postInvalidate();
		}
		// Returning false when changes are off declines the gesture from its ACTION_DOWN, so no
		// ACTION_UP arrives and the pin stays where it is.
		if (mIsCanChange) {
			return true;
		} else {
			return false;
		}
	}

}

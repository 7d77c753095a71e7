/*
 * Lets the user pan a bitmap with one finger and pinch-scale it with two, by rebuilding a Matrix
 * from a snapshot taken when each gesture starts. dispatchTouchEvent copies the current image
 * matrix into currentMatrix on the first or second finger down. Each later move sets matrix to
 * that snapshot plus the offset or scale measured since the start, so changes never pile up frame
 * by frame. The result is pushed with setImageMatrix and also used by onDraw to paint the bitmap.
 */
package com.syrevel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CanvasPositionImageview extends ImageView {

	private Bitmap bitmap;
	private PointF startPoint = new PointF();
	private Matrix matrix = new Matrix();
	private Matrix currentMatrix = new Matrix();
	/**
	 * Chooses what ACTION_MOVE does: NONE, DRAG or ZOOM. Any finger lifting resets it to NONE, so
	 * the finger still down neither drags nor zooms.
	 */
	private int mode = 0;
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private float startDistance;
	private PointF middlePoint;
	/**
	 * Minimum finger spacing in pixels for a pinch to count, checked against both the start and
	 * the current distance.
	 */
	private static final float ZOOM_THRESHOLD = 10F;
	private Paint paint = new Paint();

	public CanvasPositionImageview(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			mode = DRAG;
			currentMatrix.set(getImageMatrix());
			startPoint.set(event.getX(), event.getY());
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			mode = ZOOM;
			startDistance = getDistance(event);
			if (startDistance > ZOOM_THRESHOLD) {
				middlePoint = getMiddlePoint(event);
				currentMatrix.set(getImageMatrix());
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (mode == DRAG) {
				float dx = event.getX() - startPoint.x;
				float dy = event.getY() - startPoint.y;

				matrix.set(currentMatrix);
				matrix.postTranslate(dx, dy);
			} else if (mode == ZOOM) {
				float endDistance = getDistance(event);
				// Fingers that landed within the threshold took no middle point or start matrix
				// for this zoom, so it does not scale.
				if (endDistance > ZOOM_THRESHOLD && startDistance > ZOOM_THRESHOLD) {
					// Example: fingers 100 px apart at the start and 150 px apart now give a scale
					// of 1.5 about the starting midpoint.
					float scale = endDistance / startDistance;

					matrix.set(currentMatrix);
					matrix.postScale(scale, scale, middlePoint.x, middlePoint.y);
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			mode = NONE;
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			mode = NONE;
			break;
		}
		}
		// Applied after every event, even ones that changed nothing, so the view keeps showing
		// matrix.
		setImageMatrix(matrix);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, matrix, paint);
		super.onDraw(canvas);
	}

	public static float getDistance(MotionEvent event) {
		float dx = event.getX(1) - event.getX(0);
		float dy = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public static PointF getMiddlePoint(MotionEvent event) {
		float x = (event.getX(0) + event.getX(1)) / 2;
		float y = (event.getY(0) + event.getY(1)) / 2;
		return new PointF(x, y);
	}
}

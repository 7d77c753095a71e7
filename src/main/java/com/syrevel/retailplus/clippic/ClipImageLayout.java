package com.syrevel.retailplus.clippic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The crop view: the picture, which a finger moves and two fingers zoom, under a square frame
 * whose content clip() cuts out.
 */
public class ClipImageLayout extends RelativeLayout {

	/** The picture being cropped (ClipMainActivity sets its bitmap). */
	public static ImageView mZoomImageView;

	private static final int FRAME_PADDING = 20;

	private final Matrix matrix = new Matrix();
	private final Paint framePaint = new Paint();
	private final ScaleGestureDetector scaleDetector;
	private float lastX, lastY;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		mZoomImageView = new ImageView(context);
		mZoomImageView.setScaleType(ImageView.ScaleType.MATRIX);
		addView(mZoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				mZoomImageView.setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (event.getPointerCount() == 1) {
			if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				mZoomImageView.setImageMatrix(matrix);
			}
			lastX = event.getX();
			lastY = event.getY();
		} else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getPointerCount() == 2) {
			int remaining = 1 - event.getActionIndex();
			lastX = event.getX(remaining);
			lastY = event.getY(remaining);
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int side = frameSide();
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		canvas.drawRect(left, top, left + side, top + side, framePaint);
	}

	private int frameSide() {
		return Math.min(getWidth(), getHeight()) - 2 * FRAME_PADDING;
	}

	/**
	 * The part of the picture inside the frame, as shown.
	 */
	public Bitmap clip() {
		Bitmap shown = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		mZoomImageView.draw(new Canvas(shown));
		int side = frameSide();
		return Bitmap.createBitmap(shown, (getWidth() - side) / 2, (getHeight() - side) / 2, side, side);
	}
}

/*
 * Draws pin icons over an image, storing each pin as a pair of fractions of the image's on-screen
 * rectangle taken from PhotoViewAttacher2.getDisplayRect(). A tap that ends inside that
 * rectangle's vertical span either hits the box of the last drawn pin, which zeroes the current
 * ratios so nothing is added, or becomes new fractions appended to pointMapX and pointMapY. Taps
 * add at most ten pins. Drawing maps the fractions back to screen pixels on every pass, so pins
 * follow zoom and pan. setmPhotoViewAttacher must be called before the first touch, and before any
 * draw once points exist.
 */
package com.zenvovio.widget.addissue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.syrevel.rpsdk.R;

import java.util.ArrayList;
import java.util.List;

public class PositionView2 extends AppCompatImageView implements
		PhotoViewAttacher2.OnMatrixChangedListener {

	/**
	 * Scratch buffer reused by getValue so reading one matrix entry allocates nothing; each call
	 * overwrites it.
	 */
	private final float[] mMatrixValues = new float[9];

	private int mIntrinsicWidth;
	private int mIntrinsicHeight;

	private Paint mPaint;
	private Bitmap mBmpPostion;

	// 当前所在的坐标和宽高比
	private float mFltRightX;
	private float mFltRightY;

	/**
	 * Screen box of the last drawn pin icon in view pixels; onDraw rewrites these for each point,
	 * and onTouchEvent tests taps against them and zeroes them after a hit.
	 */
	private float mFltLeftX;
	private float mFltLeftY;

	/**
	 * Current tap as fractions of the display rectangle; zero in either axis means no point and
	 * blocks appending.
	 */
	private float mFltRatioX;
	private float mFltRatioY;

	/**
	 * Parallel lists in which index i of one pairs with index i of the other; onDraw reads
	 * pointMapY using pointMapX's indices, so replacements through the setters must keep both the
	 * same length.
	 */
	private List<Float> pointMapX = new ArrayList<Float>();
	private List<Float> pointMapY = new ArrayList<Float>();

	public List<Float> getPointMapX() {
		return pointMapX;
	}

	public void setPointMapX(List<Float> pointMapX) {
		this.pointMapX = pointMapX;
	}

	public List<Float> getPointMapY() {
		return pointMapY;
	}

	public void setPointMapY(List<Float> pointMapY) {
		this.pointMapY = pointMapY;
	}

	private PhotoViewAttacher2 mPhotoViewAttacher;

	/**
	 * When false, onTouchEvent consumes events without changing anything and clearPoint does
	 * nothing.
	 */
	private boolean mIsCanChange;

	/*************************************************************************
	 * 构造函数
	 *************************************************************************/
	public PositionView2(Context context) {
		super(context);
		initialize();
	}

	public PositionView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public boolean ismIsCanChange() {
		return mIsCanChange;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
	}

	private void initialize() {
		setScaleType(ImageView.ScaleType.MATRIX);
		Drawable drawable = getDrawable();

		// Decoded once and reused both to draw every pin and to size the hit box.
		mBmpPostion = BitmapFactory.decodeResource(getResources(),
				R.drawable.pin_map_icon2);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);

		// The drawable may be absent when a constructor runs, leaving both sizes at zero until the
		// getters refresh them.
		if (drawable != null) {
			mIntrinsicWidth = drawable.getIntrinsicWidth();
			mIntrinsicHeight = drawable.getIntrinsicHeight();
		}
	}

	/*************************************************************************
	 * 绘制
	 *************************************************************************/
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Float pointX, pointY;
		// Example: a display rectangle with left 100 and right 500 and a pointX of 0.5 gives 0.5 *
		// 400 + 100 = 300; a 40-pixel-wide icon then starts at 280, so it is centred on the point.
		for (int i = 0; i < pointMapX.size(); i++) {
			pointX = pointMapX.get(i);
			pointY = pointMapY.get(i);

			// Points with a zero coordinate are skipped, which matches the zero that onTouchEvent
			// uses to mean no point.
			if (pointX != 0 && pointY != 0) {

				mFltLeftX = pointX
						* (mPhotoViewAttacher.getDisplayRect().right - mPhotoViewAttacher
								.getDisplayRect().left)
						+ mPhotoViewAttacher.getDisplayRect().left;
				mFltLeftY = pointY
						* (mPhotoViewAttacher.getDisplayRect().bottom - mPhotoViewAttacher
								.getDisplayRect().top)
						+ mPhotoViewAttacher.getDisplayRect().top;
				// These fields keep only the last drawn point's box, which covers the icon
				// centred on the point; the touch test uses that box.
				mFltLeftX -= mBmpPostion.getWidth() / 2;
				mFltLeftY -= mBmpPostion.getHeight() / 2;
				mFltRightX = mFltLeftX + mBmpPostion.getWidth();
				mFltRightY = mFltLeftY + mBmpPostion.getHeight();

				canvas.drawBitmap(mBmpPostion, mFltLeftX, mFltLeftY, mPaint);
			}
		}
	}

	/**
	 * Resets only the current ratio pair and requests a redraw from any thread; the stored point
	 * lists are left as they are.
	 */
	public void clearPoint() {
		if (mIsCanChange) {
			mFltRatioX = 0;
			mFltRatioY = 0;
			postInvalidate();
		}
	}

	/**
	 * Nothing to do here, because onDraw recomputes every position from the display rectangle on
	 * each pass.
	 */
	@Override
	public void onMatrixChanged(RectF rect) {
	}

	/**
	 * Copies all nine matrix entries into the shared buffer and returns the one at whichValue,
	 * such as Matrix.MSCALE_X.
	 */
	protected float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(mMatrixValues);
		return mMatrixValues[whichValue];
	}

	public float getScale() {
		return getValue(getImageMatrix(), Matrix.MSCALE_X);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true even when events are ignored keeps this view receiving the rest of each
		// gesture.
		if (mPhotoViewAttacher.getDisplayRect() == null||!mIsCanChange) {
			return true;
		}
		// Acts only on ACTION_UP, the release of the last pointer.
		if (event.getPointerCount() < 2
				&& event.getAction() == MotionEvent.ACTION_UP) {
			// Only the vertical span is checked, so a tap to the left or right of the image gives
			// an X ratio outside 0 to 1.
			if (event.getY() > mPhotoViewAttacher.getDisplayRect().top
					&& event.getY() < mPhotoViewAttacher.getDisplayRect().bottom) {
				// 删除标注
				if (event.getX() >= mFltLeftX
						&& event.getX() < mFltRightX
						&& event.getY() >= mFltLeftY
						&& event.getY() < mFltRightY) {
					// With the ratios zeroed, the append check below skips this tap.
					mFltRatioX = 0;
					mFltRatioY = 0;
					mFltLeftX = 0;
					mFltLeftY = 0;
					mFltRightX = 0;
					mFltRightY = 0;
				}
				// 添加标注
				else {
					// Example: with left 100 and right 500, a tap at x 300 gives (300 - 100) / 400
					// = 0.5.
					mFltRatioX = (event.getX() - mPhotoViewAttacher
							.getDisplayRect().left)
							/ (mPhotoViewAttacher.getDisplayRect().right - mPhotoViewAttacher
									.getDisplayRect().left);
					mFltRatioY = (event.getY() - mPhotoViewAttacher
							.getDisplayRect().top)
							/ (mPhotoViewAttacher.getDisplayRect().bottom - mPhotoViewAttacher
									.getDisplayRect().top);
				}
				if (mFltRatioX != 0 && mFltRatioY != 0) {
					// Once ten pins are stored, further taps still redraw but add nothing.
					if(pointMapX.size()<10){
						pointMapX.add(mFltRatioX);
						pointMapY.add(mFltRatioY);
					}					
				}
				postInvalidate();
			}
		}
		return true;
	}

	public void setmPhotoViewAttacher(PhotoViewAttacher2 mPhotoViewAttacher) {
		this.mPhotoViewAttacher = mPhotoViewAttacher;
	}

	public float getmFltRightX() {
		return mFltRightX;
	}

	public void setmFltRightX(float mFltRightX) {
		this.mFltRightX = mFltRightX;
	}

	public float getmFltRightY() {
		return mFltRightY;
	}

	public void setmFltRightY(float mFltRightY) {
		this.mFltRightY = mFltRightY;
	}

	public float getmFltLeftX() {
		return mFltLeftX;
	}

	public void setmFltLeftX(float mFltLeftX) {
		this.mFltLeftX = mFltLeftX;
	}

	public float getmFltLeftY() {
		return mFltLeftY;
	}

	public void setmFltLeftY(float mFltLeftY) {
		this.mFltLeftY = mFltLeftY;
	}

	public float getmFltRatioX() {
		return mFltRatioX;
	}

	public void setmFltRatioX(float mFltRatioX) {
		this.mFltRatioX = mFltRatioX;
	}

	public float getmFltRatioY() {
		return mFltRatioY;
	}

	public void setmFltRatioY(float mFltRatioY) {
		this.mFltRatioY = mFltRatioY;
	}

	public void setmIsCanChange(boolean mIsCanChange) {
		this.mIsCanChange = mIsCanChange;
	}

	public Bitmap getmBmpPostion() {
		return mBmpPostion;
	}

	public void setmBmpPostion(Bitmap mBmpPostion) {
		this.mBmpPostion = mBmpPostion;
	}

	/**
	 * Refreshes the value from the current drawable when one exists; otherwise returns the cached
	 * or set value.
	 */
	public int getmIntrinsicWidth() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			mIntrinsicWidth = drawable.getIntrinsicWidth();
		}
		return mIntrinsicWidth;
	}

	public void setmIntrinsicWidth(int mIntrinsicWidth) {
		this.mIntrinsicWidth = mIntrinsicWidth;
	}

	public int getmIntrinsicHeight() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			mIntrinsicHeight = drawable.getIntrinsicHeight();
		}
		return mIntrinsicHeight;
	}

	public void setmIntrinsicHeight(int mIntrinsicHeight) {
		this.mIntrinsicHeight = mIntrinsicHeight;
	}

}

/*
 * Shows a picture with matrix scaling and lets the user place a single pin on it. The pin is
 * stored as fractions of the image rectangle reported by a `PhotoViewAttacher`, so it stays on the
 * same spot of the picture through zoom and pan. `onDraw` turns those fractions back into screen
 * coordinates on every frame, draws the pin centred there and records its box. When changes are
 * allowed, a one-finger release within the image's vertical span either removes the pin, if it
 * lands on it, or moves the pin to that spot. The attacher must be set before any touch arrives or
 * any pin is drawn.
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

public class PositionView extends AppCompatImageView implements PhotoViewAttacher.OnMatrixChangedListener {

    /**
     * Screen point the pin is centred on, recomputed in each `onDraw` from the ratios.
     */
    private float mFltLeftX, mFltLeftY;
    /**
     * Left point plus the pin bitmap size. `onTouchEvent` uses this box to tell whether a tap hit
     * the pin.
     */
    private float mFltRightX, mFltRightY;
    /**
     * Pin position as a fraction of the displayed image's width and height. A zero on either axis
     * means no pin is drawn.
     */
    private float mFltRatioX, mFltRatioY;
    private boolean mIsCanChange;//是否可以点击
    private Bitmap mBmpPostion;
    private Paint mPaint;
    /**
     * Reused buffer for `getValue`, so reading the matrix allocates nothing.
     */
    private final float[] mMatrixValues = new float[9];
    private PhotoViewAttacher mPhotoViewAttacher;
    /**
     * Cached size of the current drawable. The getters refresh it, because no drawable may exist
     * when `initialize` runs.
     */
    private int mIntrinsicWidth;
    private int mIntrinsicHeight;
    public boolean ismIsCanChange() {
        return mIsCanChange;
    }

    public PositionView(Context context) {
        super(context);
        initialize();
    }
    public PositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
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
        this.setScaleType(ImageView.ScaleType.MATRIX);
        Drawable draw = getDrawable();
        // Pin bitmap is decoded once per view and reused for drawing and for hit-testing.
        mBmpPostion = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.pin_map_icon);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        if (null != draw) {
            mIntrinsicWidth = draw.getIntrinsicWidth();
            mIntrinsicHeight = draw.getIntrinsicHeight();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: display rect left 100, right 500 and ratio X 0.25 give 100 + 0.25 × 400 = 200.
        // A 40 px wide pin is then drawn from x 180.
        if (mFltRatioX != 0 && mFltRatioY != 0) {
            mFltLeftX = mFltRatioX * (mPhotoViewAttacher.getDisplayRect().right - mPhotoViewAttacher.getDisplayRect().left) + mPhotoViewAttacher.getDisplayRect().left;
            mFltLeftY = mFltRatioY * (mPhotoViewAttacher.getDisplayRect().bottom - mPhotoViewAttacher.getDisplayRect().top) + mPhotoViewAttacher.getDisplayRect().top;
            mFltRightX = mFltLeftX + mBmpPostion.getWidth();
            mFltRightY = mFltLeftY + mBmpPostion.getHeight();
            canvas.drawBitmap(mBmpPostion,
                    mFltLeftX - mBmpPostion.getWidth() / 2, mFltLeftY - mBmpPostion.getHeight() / 2, mPaint);
        }
    }

    /**
     * Does nothing unless changes are allowed. `postInvalidate` lets this be called from outside
     * the UI thread.
     */
    public void clearPoint() {
        if (mIsCanChange) {
            mFltRatioX = 0;
            mFltRatioY = 0;
            postInvalidate();
        }
    }

    /**
     * Nothing to do here: `onDraw` recomputes the pin from the current display rect.
     */
    @Override
    public void onMatrixChanged(RectF rect) {
    }

    /**
     * Copies all nine matrix entries into the buffer and returns one, such as `Matrix.MSCALE_X`
     * for `getScale`.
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
        // Multi-finger events are ignored, and so are all events while changes are disabled or
        // there is no display rect.
        if (mPhotoViewAttacher.getDisplayRect() != null && mIsCanChange) {
            if (event.getPointerCount() < 2) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getY() > mPhotoViewAttacher.getDisplayRect().top
                            && event.getY() < mPhotoViewAttacher.getDisplayRect().bottom) {
                        // A tap on the drawn pin, whose icon is centred on the stored point,
                        // removes the pin. Any other tap moves it.
                        if (event.getX() + mBmpPostion.getWidth() / 2 >= mFltLeftX
                                && event.getX() + mBmpPostion.getWidth() / 2 < mFltRightX
                                && event.getY() + mBmpPostion.getHeight() / 2 >= mFltLeftY
                                && event.getY() + mBmpPostion.getHeight() / 2 < mFltRightY) {
                            // With the pin centred at x 200 and 40 px wide, Left is 200 and Right
                            // 240, so taps from x 180 up to 220 hit it. All six fields are zeroed
                            // so that a later tap cannot match the old box.
                            mFltRatioX = 0;
                            mFltRatioY = 0;
                            mFltLeftX = 0;
                            mFltLeftY = 0;
                            mFltRightX = 0;
                            mFltRightY = 0;
                        } else {
                            // Example: a tap at x 300 on a rect from 100 to 500 gives ratio (300 −
                            // 100) / 400 = 0.5.
                            mFltRatioX = (event.getX()
                                    - mPhotoViewAttacher.getDisplayRect().left)
                                    / (mPhotoViewAttacher.getDisplayRect().right - mPhotoViewAttacher
                                    .getDisplayRect().left);
                            mFltRatioY = (event.getY()
                                    - mPhotoViewAttacher.getDisplayRect().top)
                                    / (mPhotoViewAttacher.getDisplayRect().bottom - mPhotoViewAttacher
                                    .getDisplayRect().top);
                        }
                        postInvalidate();
                    }
                }
            }
        }
        // Always returns true, so the view consumes every touch, even ones it ignores.
        return true;
    }

    /**
     * Must be set before any touch or any draw with non-zero ratios, since both read the
     * attacher's display rect.
     */
    public void setmPhotoViewAttacher(PhotoViewAttacher mPhotoViewAttacher) {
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

    /**
     * Lets a caller restore a saved pin. It does not invalidate, so the pin appears at the next
     * redraw.
     */
    public void setmFltRatioX(float mFltRatioX) {
        this.mFltRatioX = mFltRatioX;
    }

    public float getmFltRatioY() {
        return mFltRatioY;
    }

    public void setmFltRatioY(float mFltRatioY) {
        this.mFltRatioY = mFltRatioY;
    }

    /**
     * Turns on tap handling and `clearPoint`; while false, the pin can only be changed through the
     * setters.
     */
    public void setmIsCanChange(boolean mIsCanChange) {
        this.mIsCanChange = mIsCanChange;
    }

    public Bitmap getmBmpPostion() {
        return mBmpPostion;
    }

    public void setmBmpPostion(Bitmap mBmpPostion) {
        this.mBmpPostion = mBmpPostion;
    }

    public int getmIntrinsicWidth() {
        // Re-reads the drawable each time so the value matches the image currently set, and falls
        // back to the cached value when there is none.
        Drawable draw = getDrawable();
        if (null != draw) {
            mIntrinsicWidth = draw.getIntrinsicWidth();
        }
        return mIntrinsicWidth;
    }

    public void setmIntrinsicWidth(int mIntrinsicWidth) {
        this.mIntrinsicWidth = mIntrinsicWidth;
    }

    public int getmIntrinsicHeight() {
        Drawable draw = getDrawable();
        if (null != draw) {
            mIntrinsicHeight = draw.getIntrinsicHeight();
        }
        return mIntrinsicHeight;
    }

    public void setmIntrinsicHeight(int mIntrinsicHeight) {
        this.mIntrinsicHeight = mIntrinsicHeight;
    }
}

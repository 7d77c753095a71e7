/*
 * An ImageView that lets the user drag a dashed red selection frame over a picture and convert it
 * to image pixel coordinates; it also has a pinch and pan mode and an optional progress wedge. The
 * isScale flag picks the mode: when false, touches record a start point (xP, yP) and an end point
 * (xL, yL) that onDraw paints directly; when true, touches zoom and pan the view's own mMatrix,
 * and onDraw maps the saved Rect back onto the screen. Conversion between screen and image depends
 * on a PhotoViewAttacher given through setmPhotoViewAttacher: its display rect supplies the
 * offset, and onMatrixChanged keeps mScale as displayed pixels per image pixel. saveRect turns the
 * drag into the Rect, deleteRectView clears it, and an optional Handler gets message 1 after a
 * drag ends or the frame is deleted.
 */
package com.zenvovio.widget.lookpicture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenvovio.rpsdk.widgetvo.Rect;
import com.zenvovio.widget.lookpicture.uk.co.senab.photoview.PhotoViewAttacher;
import com.syrevel.util.PxAndDip;

/**
 * 缩放imageview组件
 */
public class ScaleImageView extends ImageView implements View.OnTouchListener,
        PhotoViewAttacher.OnMatrixChangedListener {

    /**
     * Upper bound used by zoomTo and maxZoomTo; at 1, any enlargement past the matrix's unit scale
     * is refused.
     */
    private float MAX_SCALE = 1;

    /**
     * Matrix driven by the pinch and pan gestures in scale mode; it is separate from the
     * attacher's matrix, which is what mScale is derived from.
     */
    private Matrix mMatrix;
    /**
     * Scratch buffer shared by every getValue call, so each call overwrites the previous values.
     */
    private final float[] mMatrixValues = new float[9];
    private Context mContext;
    private int mIntPaddingHeight;
    private float mFltSweepAngle;
    /**
     * When true, onDraw adds the circular progress wedge whose extent is mFltSweepAngle degrees.
     */
    private boolean mIsDrawProgress;
    public float getmFltSweepAngle() {
        return mFltSweepAngle;
    }

    public void setmFltSweepAngle(float mFltSweepAngle) {
        this.mFltSweepAngle = mFltSweepAngle;
    }

    public boolean ismIsDrawProgress() {
        return mIsDrawProgress;
    }

    public void setmIsDrawProgress(boolean mIsDrawProgress) {
        this.mIsDrawProgress = mIsDrawProgress;
    }

    String TAG = ScaleImageView.class.getSimpleName();

    private int mIntrinsicWidth;
    private int mIntrinsicHeight;
    private int mHeight;
    private int mWidth;
    private float mMinScale;

    private int mPrevMoveX;
    private int mPrevMoveY;
    private boolean isScaling;
    /**
     * Finger spacing from the previous pinch event, so each move zooms only by the change since
     * the last event.
     */
    private float mPrevDistance;

    private GestureDetector mDetector;

    private Handler mHandlerDrawRect;

    /**
     * Mode switch: true means pinch and pan, and drawing the saved Rect; false means dragging a
     * new frame.
     */
    private boolean isScale = false;

    /**
     * 是否进行编辑
     */
    private boolean mIsEdit;

    /**
     * 是否已经存在画的框
     */
    private boolean mIsHaveRect;


    /**
     * 点下的点
     */
    private int xP;
    private int yP;

    /**
     * 点上去的时候的点
     */
    private int tempXp = 0;
    private int tempYp = 0;
    /**
     * 结束的地方的点
     */
    private int xL;
    private int yL;

    /**
     * Displayed pixels per image pixel, updated by onMatrixChanged; saveRect divides by it and
     * onDraw multiplies by it.
     */
    private float mScale;
    
    /**
     * Frame in image pixel coordinates, filled by saveRect or supplied through setRect.
     */
    private Rect rect;
    
    private PhotoViewAttacher mPhotoViewAttacher;


    public ScaleImageView(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    public ScaleImageView(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
        initialize();
    }

    public void setIsScale(boolean isScale) {
        this.isScale = isScale;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        initialize();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initialize();
    }

    /**
     * Runs from both constructors and after every new image, so it resets mMatrix to identity and
     * drops any zoom. The intrinsic size and the touch listener are only set once a drawable
     * exists.
     */
    private void initialize() {
        setScaleType(ImageView.ScaleType.MATRIX);
        mMatrix = new Matrix();
        Drawable d = getDrawable();
        if (d != null) {
            mIntrinsicWidth = d.getIntrinsicWidth();
            mIntrinsicHeight = d.getIntrinsicHeight();
            setOnTouchListener(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The circle outline is drawn in the last colour set on the paint, 0x4D000000, with a
        // radius of 50 dp around the view centre.
        if(mIsDrawProgress){

            Paint paint1 = new Paint();
            paint1.setColor(0x80FFFFFF);
            paint1.setAntiAlias(true);
            paint1.setStyle(Paint.Style.STROKE);
            paint1.setStrokeWidth(PxAndDip.dipTopx(getContext(), 1));
            paint1.setColor(0x4D000000);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, PxAndDip.dipTopx(getContext(), 50), paint1);

            paint1.setStyle(Paint.Style.FILL);
            RectF rectF = new RectF(getWidth() / 2f - PxAndDip.dipTopx(getContext(), 50), getHeight() / 2f - PxAndDip.dipTopx(getContext(), 50), getWidth() / 2f + PxAndDip.dipTopx(getContext(), 50), getHeight() / 2f + PxAndDip.dipTopx(getContext(), 50));
            paint1.setColor(0x66FFFFFF);
            // Angle 270 is the top of the circle in Android's clockwise convention, so the filled
            // wedge grows clockwise from twelve o'clock by mFltSweepAngle degrees.
            canvas.drawArc(rectF, 270, mFltSweepAngle, true, paint1);
        }

        Paint p = new Paint();
        p.setAntiAlias(true);// 设置画笔的锯齿效果
        p.setColor(Color.RED);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(5);
        // Red outline with 10 px dashes and 10 px gaps, shifted by a phase of 2.
        p.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10}, 2));


        Paint p2 = new Paint();
        p2.setColor(Color.TRANSPARENT);


        // By default the raw screen drag points are drawn, which is what drawing mode shows while
        // the finger moves.
        float left_x = xP;

        float left_y = yP;

        float right_x = xL;

        float right_y = yL;

        if (isScale) {
            // This reverses saveRect: screen = image * mScale + display offset. For example regX
            // 100, mScale 0.5 and a display left of 40 gives left_x 90. If the check fails, the
            // raw drag points are drawn instead.
            if (rect != null && rect.getRegWidth() > 0
                    && rect.getRegX() > 0) {

                if (mPhotoViewAttacher != null && mPhotoViewAttacher.getDisplayRect() != null) {
                    left_x = (float) ((rect.getRegX())
                            * mScale + mPhotoViewAttacher.getDisplayRect().left);
                    left_y = (float) ((rect.getRegY())
                            * mScale + mPhotoViewAttacher.getDisplayRect().top);

                    right_x = (float) ((rect.getRegX() + rect.getRegWidth())
                            * mScale + mPhotoViewAttacher.getDisplayRect().left);
                    right_y = (float) ((rect.getRegY()
                            + rect.getRegHeight())
                            * mScale + mPhotoViewAttacher.getDisplayRect().top);
                }

            }
        }

        canvas.drawRect(left_x, left_y, right_x, right_y, p);
    }

    /**
     * whichValue is one of the Matrix index constants such as MSCALE_X or MTRANS_X.
     */
    protected float getValue(Matrix matrix, int whichValue) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[whichValue];
    }

    protected float getScale() {
        return getValue(mMatrix, Matrix.MSCALE_X);
    }

    public float getTranslateX() {
        return getValue(mMatrix, Matrix.MTRANS_X);
    }

    protected float getTranslateY() {
        return getValue(mMatrix, Matrix.MTRANS_Y);
    }

    /**
     * Toggles zoom: if the current scale is more than 0.1 above mMinScale it zooms back to the
     * minimum, otherwise toward MAX_SCALE. The argument is a ratio because zoomTo multiplies, e.g.
     * scale 0.8 with minimum 0.5 passes 0.625.
     */
    protected void maxZoomTo(int touch_x, int touch_y) {
        if (mMinScale != getScale() && getScale() - mMinScale > 0.1F) {
            zoomTo(mMinScale / getScale(), touch_x, touch_y);
        } else {
            zoomTo(MAX_SCALE / getScale(), touch_x, touch_y);
        }
    }

    /**
     * scale is a relative factor applied on top of the current one. The request is dropped if the
     * result would fall below mMinScale, or if it enlarges beyond MAX_SCALE; shrinking past
     * MAX_SCALE is still allowed.
     */
    public void zoomTo(float scale, int x, int y) {
        if (getScale() * scale < mMinScale) {
            return;
        }
        if (scale >= 1 && getScale() * scale > MAX_SCALE) {
            return;
        }
        mMatrix.postScale(scale, scale);
        // postScale scales about the origin, so this shift keeps the view centre fixed: with
        // mWidth 1000 and factor 1.21 it moves left by 105 px. The next two shifts then move the
        // point (x, y) relative to the centre.
        mMatrix.postTranslate(-(mWidth * scale - mWidth) / 2, -(mHeight * scale - mHeight) / 2);
        mMatrix.postTranslate(-(x - mWidth / 2) * scale, 0);
        mMatrix.postTranslate(0, -(y - mHeight / 2) * scale);

        setImageMatrix(mMatrix);
    }

    /**
     * Clamps the pan so the scaled image never leaves a gap at a view edge, and centres it along
     * any axis where it is smaller than the view. Width and height are read before the shifts,
     * which only change translation.
     */
    public void cutting() {
        int width = (int) (mIntrinsicWidth * getScale());
        int height = (int) (mIntrinsicHeight * getScale());



        if (getTranslateX() < -(width - mWidth)) {
            mMatrix.postTranslate(-(getTranslateX() + width - mWidth), 0);
        }
        if (getTranslateX() > 0) {
            mMatrix.postTranslate(-getTranslateX(), 0);
        }
        if (getTranslateY() < -(height - mHeight)) {
            mMatrix.postTranslate(0, -(getTranslateY() + height - mHeight));
        }
        if (getTranslateY() > 0) {
            mMatrix.postTranslate(0, -getTranslateY());
        }

        // Worked case: image 800 px wide in a 1000 px view with translate 0. The first check moves
        // it to 200, the next check pulls it back to 0, and this adds 100, which centres the
        // image.
        if (width < mWidth) {
            mMatrix.postTranslate((mWidth - width) / 2, 0);
        }
        if (height < mHeight) {
            mMatrix.postTranslate(0, (mHeight - height) / 2);
        }

        setImageMatrix(mMatrix);
    }

    private float distance(float x0, float x1, float y0, float y1) {
        float x = x0 - x1;
        float y = y0 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Length of the view's diagonal, used to normalise pinch movement so that zoom speed does not
     * depend on the screen size.
     */
    private float dispDistance() {
        return (float) Math.sqrt(getWidth() * getWidth() + getHeight() * getHeight());
    }

    public boolean onTouchEvent(MotionEvent event) {
        // mPhotoViewAttacher is used here without a null check, so setmPhotoViewAttacher must be
        // called before touches arrive; until the attacher has a display rect, events are consumed
        // and ignored.
        if(mPhotoViewAttacher.getDisplayRect() == null)
        	return  true;

        int count = event.getPointerCount();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // One finger is touch.
                if (!isScale) {
                    // In drawing mode the press point is kept provisional; it only becomes xP/yP
                    // once a move passes the checks below.
                    tempXp = (int) event.getX();
                    tempYp = (int) event.getY();
                }


            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:

                if (count >= 2) {
                    mPrevDistance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                    isScaling = true;
                } else {
                    mPrevMoveX = (int) event.getX();
                    mPrevMoveY = (int) event.getY();
                }
                // 按下后继续执行移动处理

            case MotionEvent.ACTION_MOVE:

                if (isScale) {

                    if (count >= 2 && isScaling) {
                        float distance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
                        // Zoom step = 1 + change in finger spacing / diagonal, squared. For
                        // example, with a 1000 px diagonal, going from 200 to 300 px apart gives
                        // 1.1, squared 1.21.
                        float scale = (distance - mPrevDistance) / dispDistance();
                        mPrevDistance = distance;
                        scale = scale + 1;

                        zoomTo(scale * scale, mWidth / 2, mHeight / 2);
                        cutting();
                    } else if (isScaling == false) {
                        int x = mPrevMoveX - (int) event.getX();
                        int y = mPrevMoveY - (int) event.getY();
                        mPrevMoveX = (int) event.getX();
                        mPrevMoveY = (int) event.getY();

                        mMatrix.postTranslate(-x, -y);

                        cutting();
                    }
                } else if (!isScale) {
                    if (event.getY() > mPhotoViewAttacher.getDisplayRect().bottom
                            || event.getY() < mPhotoViewAttacher.getDisplayRect().top) {
                        return true;
                    }
                    // The move is rejected if either axis is within 20 px of the press, so both
                    // axes must move more than 20 px before a frame appears.
                    if (Math.abs((int) event.getX() - tempXp) <= 20
                            || Math.abs((int) event.getY() - tempYp) <= 20) {
                        return true;
                    }

                    if ( tempYp <= mPhotoViewAttacher.getDisplayRect().top
                            || tempYp >= mPhotoViewAttacher.getDisplayRect().bottom) {
                        return true;
                    }
                    xP = tempXp;
                	yP = tempYp;
                    xL = (int) event.getX();
                    yL = (int) event.getY();
                    postInvalidate();//执行本类中的 ondraw()方法
                }

                break;
            case MotionEvent.ACTION_UP:
                // The Handler is told about a finished frame only if it has a start point, a
                // nonzero size and both corners vertically inside the displayed image.
                if (!isScale) {
                    if (mHandlerDrawRect != null) {
                        if (xP > 0) {
                            if (Math.abs(xL - xP) > 0) {
                                if (yP > mPhotoViewAttacher.getDisplayRect().top
                                        && yP < mPhotoViewAttacher.getDisplayRect().bottom) {

                                    if (yL > mPhotoViewAttacher.getDisplayRect().top
                                            && yL < mPhotoViewAttacher.getDisplayRect().bottom) {
                                    if (Math.abs(yL - yP) > 0) {
                                    	 mIsHaveRect = true;
                                        // The same what value 1 is sent by deleteRectView; only
                                        // mIsHaveRect tells the two cases apart.
                                        mHandlerDrawRect.sendEmptyMessage(1);//有矩形显示
                                    }
                                    }
                                }

                            }
                        }

                    }
                }


            // Reached by fall-through from ACTION_UP as well, so lifting the last finger always
            // ends the scaling state.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
                // Fisrt finger is up.
                if (event.getPointerCount() <= 1) {
                    isScaling = false;
                }

                break;

        }
        return true;
    }

    /**
     * Installed by initialize as the touch listener. It returns the base ImageView's result, and
     * when that is false the view's dispatch goes on to the overridden onTouchEvent.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Bounds of the drawable mapped through this view's own mMatrix; onDraw and onTouchEvent use
     * the attacher's display rect instead.
     */
    public RectF getDisplayRect() {
        RectF r = new RectF();
        r.set(0.0F, 0.0F, mIntrinsicWidth, mIntrinsicHeight);
        mMatrix.mapRect(r);
        return r;
    }

    /**
     * 删除画框
     */
    public void deleteRectView() {
        xL = 0;
        yL = 0;
        xP = 0;
        yP = 0;
        mIsHaveRect = false;
        // rect is used without a null check, so saveRect or setRect must have run first.
        rect.setRegX(0);
        rect.setRegY(0);
        rect.setRegWidth(0);
        rect.setRegHeight(0);
        postInvalidate();
        if (mHandlerDrawRect != null) {
            mHandlerDrawRect.sendEmptyMessage(1);//无矩形显示
        }

    }

    /**
     * 保存画框（event.getY() - mPhotoViewAttacher.getDisplayRect().top） *1 / mScale
     * 这公式中前面是根据原图转成屏幕时的图片时进行减偏移得到屏幕显示区域
     * 然后 / mScale 是将屏幕的显示数值转成原图的数值，当然这中间是乘了比例
     */
    public Rect saveRect() {

        // If the attacher or its display rect is missing, the existing or freshly created Rect is
        // returned unchanged.
        if (rect == null) {
            rect = new Rect();
        }
        if (mPhotoViewAttacher != null && mPhotoViewAttacher.getDisplayRect() != null) {
            float x = (xP - mPhotoViewAttacher.getDisplayRect().left) / mScale;//x坐标
            float y = (yP - mPhotoViewAttacher.getDisplayRect().top) / mScale;//y坐标
            float width = (xL - xP) / mScale;
            float height = ((yL - yP)) / mScale;
            // The four branches normalise a drag in any direction: a negative size moves the
            // origin to the other corner and stores the absolute size. For example, xP 300 and xL
            // 100 at mScale 0.5 with offset 0 give x 600 and width -400, so x becomes 200 and
            // width 400. A drag with zero width or height matches no branch and keeps the old
            // values.
            if (width > 0 && height > 0) {
                // A coordinate left of the image is clamped to 1, which keeps regX above zero as
                // onDraw's check requires.
                if (x < 0)
                    rect.setRegX(1);
                else
                    rect.setRegX(x);

                if (y < 0)
                    rect.setRegY(1);
                else
                    rect.setRegY(y);

                rect.setRegWidth(width);
                rect.setRegHeight(height);
            } else if (width < 0 && height > 0) {
                x = width + x;
                if (x < 0)
                    rect.setRegX(1);
                else
                    rect.setRegX(x);

                if (y < 0)
                    rect.setRegY(0);
                else
                    rect.setRegY(y);

                rect.setRegWidth(Math.abs(width));
                rect.setRegHeight(height);
            } else if (width > 0 && height < 0) {
                if (x < 0)
                    rect.setRegX(1);
                else
                    rect.setRegX(x);

                y = height + y;

                if (y < 0)
                    rect.setRegY(1);
                else
                    rect.setRegY(y);

                rect.setRegWidth(width);
                rect.setRegHeight(Math.abs(height));
            } else if (width < 0 && height < 0) {
                x = width + x;
                if (x < 0)
                    rect.setRegX(1);
                else
                    rect.setRegX(x);

                y = height + y;

                if (y < 0)
                    rect.setRegY(1);
                else
                    rect.setRegY(y);
                rect.setRegWidth(Math.abs(width));
                rect.setRegHeight(Math.abs(height));
            }

        }

        return rect;

    }

    public int getxP() {
        return xP;
    }

    public void setxP(int xP) {
        this.xP = xP;
    }

    public int getyP() {
        return yP;
    }

    public void setyP(int yP) {
        this.yP = yP;
    }

    public int getxL() {
        return xL;
    }

    public void setxL(int xL) {
        this.xL = xL;
    }

    public int getyL() {
        return yL;
    }

    public void setyL(int yL) {
        this.yL = yL;
    }

    public void setmHandlerDrawRect(Handler mHandlerDrawRect) {
        this.mHandlerDrawRect = mHandlerDrawRect;
    }

    public float getmScale() {
        return mScale;
    }

    public int getmIntPaddingHeight() {
        return mIntPaddingHeight;
    }

    public void setmPhotoViewAttacher(PhotoViewAttacher photoViewAttacher) {
        this.mPhotoViewAttacher = photoViewAttacher;
    }

    public Rect getRect() {
        return rect;
    }

    @Override
    public void onMatrixChanged(RectF r) {
        // Displayed width over intrinsic width: a 2000 px image shown 1000 px wide gives 0.5. With
        // an intrinsic width of 0 the float division yields infinity or NaN rather than throwing.
        mScale = (r.right - r.left) / mIntrinsicWidth;
    }

    public boolean ismIsHaveRect() {
        return mIsHaveRect;
    }

    public void setmIsHaveRect(boolean mIsHaveRect) {
        this.mIsHaveRect = mIsHaveRect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }
}

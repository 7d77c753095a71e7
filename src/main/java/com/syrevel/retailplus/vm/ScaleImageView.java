/*
 * Draws a red dashed rectangle over an ImageView in one of two modes, chosen by setIsScale. With
 * isScale false, a one-finger drag that starts and ends vertically inside the PhotoViewAttacher's
 * display rect records two corner points in view pixels and redraws them. On release the drawing
 * handler is notified, and saveRect then stores the corners as percentages of that display rect.
 * With isScale true, touches pan or pinch-zoom the view's own matrix, and cutting clamps the
 * result. onDraw then reprojects the saved percentages using the scale reported through
 * onMatrixChanged.
 */
package com.syrevel.retailplus.vm;

import android.annotation.SuppressLint;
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

import com.syrevel.bo.entitys.NewVisual.Rect;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 新VM缩放imageVIEW
 */
public class ScaleImageView extends ImageView  implements View.OnTouchListener,
        PhotoViewAttacher.OnMatrixChangedListener {
    private int mWidth;       // 画布の幅
    private int mHeight;      // 画布の高さ
    private int mPrevMoveX;        // 1つ前のタッチ位置ｘ座標
    private int mPrevMoveY;        // 1つ前のタッチ位置ｙ座標
    /**
     * Set only by onMatrixChanged, as displayed width over intrinsic width; onDraw uses it to turn
     * stored percentages back into pixels.
     */
    private float mScale;               // 拡大率の現在値
    /**
     * zoomTo refuses any enlarging step that would push the matrix scale above this value.
     */
    private float MAX_SCALE = 1f;    // 拡大率の最大値
    private float mMinScale;           // 拡大率の最小値
    private float mPrevDistance;   // 1つ前の2点間の長さ

    /**
     * The view's own transform. initialize replaces it with a new identity matrix, so setting a
     * new bitmap or resource discards earlier pan and zoom.
     */
    private Matrix mMatrix;        // アフィン変換計算用行列
    /**
     * Scratch buffer shared by getValue; each read overwrites all nine entries.
     */
    private final float[] mMatrixValues = new float[9]; // アフィン変換後の行列の値
    private int mIntrinsicWidth;      // 元画像の幅
    private int mIntrinsicHeight;     // 元画像の高さ
    /**
     * Set when a second pointer goes down and cleared only on an up with at most one pointer; in
     * scale mode it chooses between pinch and pan.
     */
    private boolean isScaling;      // マルチタッチでの縮小、拡大中を表す

    private boolean mIsHaveRect;//是否存在框框

    private boolean mIsEdit;//是否可以编辑页面

    private int mIntPaddingHeight;//imageView上
    private Context mContext;
    String TAG = "ScaleImageView";
    /**
     * true means touches pan and zoom and onDraw uses the saved percentages; false means touches
     * draw a new rectangle.
     */
    private boolean isScale = false;//是否可以缩放
    /**
     * Percentage-based rectangle filled by saveRect, null until the first save.
     */
    private Rect rect;//当前坐标

    private PhotoViewAttacher mPhotoViewAttacher;

    public void setIsScale(boolean isScale) {
        this.isScale = isScale;
    }

    /**
     * Receives message 1 both when a drawn rectangle is accepted and when it is deleted.
     */
    private Handler mHandlerDrawRect;


    private GestureDetector mDetector;
/**
     * 保存each Paint
     */
    private int xP, yP, xL, yL;

    /**
     * 构造函数
     *
     * @param context コンテキスト
     * @param attrs   AttributeSet
     */
    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initialize();
    }

    public ScaleImageView(Context context) {
        super(context);
        mContext = context;
        initialize();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        initialize();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        initialize();
    }

    /**
     * 初期化
     */
    private void initialize() {
        // Runs from both constructors and after each new bitmap or resource, so the intrinsic size
        // follows the current drawable; the touch listener is installed only once a drawable
        // exists.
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
        // Paintの作成
        Paint paint = new Paint();
        // アンチエイリアスを行う
        paint.setAntiAlias(true);
        // ペイントの色を赤にする
        paint.setColor(Color.RED);
        // スタイルは線を書く
        paint.setStyle(Paint.Style.STROKE);
        // 線のサイズは5px
        paint.setStrokeWidth(5);
        // 点線にする
        paint.setPathEffect(new DashPathEffect(new float[]{10, 10, 10, 10},
                2));
        // Paintの作成
        Paint paintRect = new Paint();
        // ペイントの色を透明にする
        paintRect.setColor(Color.TRANSPARENT);
        float left = xP;
        float top = yP;
        float right = xL;
        float bottom = yL;
        // In scale mode a saved rect is reprojected so the box follows pan and zoom. left != 0
        // keeps a deleted rectangle from being redrawn. Example: regX 20, intrinsic width 1000,
        // mScale 0.5 and display left 40 give left = 0.2 * 1000 * 0.5 + 40 = 140.
        if (isScale && left != 0) {
            if (rect != null) {
                left = rect.getRegX() / 100f * mIntrinsicWidth * mScale + mPhotoViewAttacher.getDisplayRect().left;
                top = rect.getRegY() / 100f * mIntrinsicHeight * mScale + mPhotoViewAttacher.getDisplayRect().top;
                right = (rect.getRegX() + rect.getRegWidth()) / 100f * mIntrinsicWidth * mScale + mPhotoViewAttacher.getDisplayRect().left;
                bottom = (rect.getRegY() + rect.getRegHeight())/ 100f * mIntrinsicHeight * mScale + mPhotoViewAttacher.getDisplayRect().top;
            }
        }


        canvas.drawRect(left, top, right, bottom, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    protected float getValue(Matrix matrix, int valueIndex) {
        matrix.getValues(mMatrixValues);
        return mMatrixValues[valueIndex];
    }

    // スケール値取得
    protected float getScale() {
        return getValue(mMatrix, Matrix.MSCALE_X);
    }

    public float getTranslateX() {
        return getValue(mMatrix, Matrix.MTRANS_X);
    }

    protected float getTranslateY() {
        return getValue(mMatrix, Matrix.MTRANS_Y);
    }

    // 各自のviewWidth, viewHeightのそれぞれの要素を格納
    protected void maxZoomTo(int x, int y) {
        // Toggles the zoom. When the current scale is more than 0.1 above mMinScale it zooms back
        // to mMinScale, otherwise to MAX_SCALE; the ratio passed is target over current because
        // zoomTo multiplies.
        if (mMinScale != getScale() && getScale() - mMinScale > 0.1f) {
            zoomTo(mMinScale / getScale(), x, y);
        } else {
            zoomTo(MAX_SCALE / getScale(), x, y);
        }
    }

    /**
     * Multiplies the current scale by scale about the pivot; a step that would fall below
     * mMinScale, or an enlarging one that would exceed MAX_SCALE, leaves the matrix unchanged.
     */
    public void zoomTo(float scale, int pivotX, int pivotY) {
        // 最小値、最大値チェック
        if (getScale() * scale < mMinScale) {
            return;
        }
        if (scale >= 1 && getScale() * scale > MAX_SCALE) {
            return;
        }

        // Scaling is about the origin, so the first translate recentres growth on the view centre
        // and the next two shift it toward the pivot. Example: mWidth 1000, scale 2 and pivotX 600
        // move x by -(2000 - 1000) / 2 = -500, then by -(600 - 500) * 2 = -200.
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate(-(mWidth * scale - mWidth) / 2F, -(mHeight * scale
                - mHeight) / 2F);
        mMatrix.postTranslate(-(pivotX - (mWidth / 2)) * scale, 0);
        mMatrix.postTranslate(0, -(pivotY - (mHeight / 2)) * scale);
        setImageMatrix(mMatrix);
    }

    /**
     * 切り取り
     */
    public void cutting() {
        // Clamps translation so a larger image covers the view, then centres any axis on which the
        // image is smaller. Example: width 800, mWidth 1000, transX 50: the first check moves
        // transX to 200, the second back to 0, and centring adds (1000 - 800) / 2 = 100.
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
        if (width < mWidth) {
            mMatrix.postTranslate((mWidth - width) / 2, 0);
        }
        if (height < mHeight) {
            mMatrix.postTranslate(0, (mHeight - height) / 2);
        }
        // Pan and pinch only post onto mMatrix; this call is what shows their changes.
        setImageMatrix(mMatrix);
    }

    private float distance(float x0, float x1, float y0, float y1) {
        float x = x0 - x1;
        float y = y0 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Diagonal of the view, used to normalise changes in pinch distance.
     */
    private float dispDistance() {
        return (float) Math.sqrt(mWidth * mWidth + mHeight * mHeight);
    }

    /**
     * Press point captured on ACTION_DOWN in drawing mode only; it is copied into xP and yP once
     * the drag passes 20 pixels on both axes.
     */
    private int tempXp = 0;//记录第一个点的位置
    private int tempYp = 0;//记录第一个点的位置

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A null display rect means the attacher has no image laid out, and the touch is
        // swallowed. setmPhotoViewAttacher must have been called before the first touch.
        if (mPhotoViewAttacher.getDisplayRect() != null) {//如果不为空，证明是加載成功的，Displayrect<-右下角的xy值
            int pointCount = motionEvent.getPointerCount();
            switch (motionEvent.getAction()) {
                // No break: ACTION_DOWN falls into the pointer-down handling, so a single finger
                // also seeds the pan origin.
                case MotionEvent.ACTION_DOWN:
                    if (!isScale) {
                        tempXp = (int) motionEvent.getX();
                        tempYp = (int) motionEvent.getY();
                    }
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_2_DOWN:
                    if (pointCount >= 2) {
                        mPrevDistance = distance(motionEvent.getX(0),
                                motionEvent.getX(1), motionEvent.getY(0),
                                motionEvent.getY(1));
                        isScaling = true;
                    } else {
                        mPrevMoveX = (int) motionEvent.getX();
                        mPrevMoveY = (int) motionEvent.getY();
                    }
                    break;
                // Only DOWN, POINTER_DOWN and MOVE break out of the switch to reach the handling
                // below; every other action returns early.
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    if (!isScale) {
                        if (mHandlerDrawRect != null) {
                            // Accepts only a nonzero first corner, nonzero width and height, and
                            // both y values strictly inside the display rect's vertical range.
                            if (xP > 0 && Math.abs(xL - xP) > 0
                                    && yP > mPhotoViewAttacher.getDisplayRect().top
                                    && yP < mPhotoViewAttacher.getDisplayRect().bottom
                                    && yL > mPhotoViewAttacher.getDisplayRect().top
                                    && yL < mPhotoViewAttacher.getDisplayRect().bottom
                                    && Math.abs(yL - yP) > 0) {
                                mIsHaveRect = true;
                                mHandlerDrawRect.sendEmptyMessage(1);
                            }
                        }
                    }
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_POINTER_2_UP:
                    // getPointerCount still counts the pointer being lifted, so isScaling stays
                    // set until the last finger goes up.
                    if (motionEvent.getPointerCount() <= 1) {
                        isScaling = false;
                    }
                    // 指を離した時は拡大・移動・描画の処理をしない
                    return true;
                default:
                    return true;
            }
            if (isScale) {
                if (pointCount >= 2 && isScaling) {
                    //2本指での拡大、縮小時の処理
                    final float distance = distance(motionEvent.getX(0),
                            motionEvent.getX(1), motionEvent.getY(0), motionEvent.getY(1));
                    // The change in finger spacing is divided by the view diagonal and squared
                    // when applied. Example: a 600 x 800 view has diagonal 1000; spacing that
                    // grows by 50 gives scale 1.05 and a zoom factor of 1.1025.
                    final float scaleDiff = (distance - mPrevDistance) / (dispDistance());
                    mPrevDistance = distance;
                    final float scale = 1 + scaleDiff;
                    zoomTo(scale * scale, mWidth / 2, mHeight / 2);
                    cutting();
                } else if (!isScaling) {
                    //1本指での画像移動時
                    int distanceX = mPrevMoveX - (int) motionEvent.getX();
                    int distanceY = mPrevMoveY - (int) motionEvent.getY();
                    mPrevMoveX = (int) motionEvent.getX();
                    mPrevMoveY = (int) motionEvent.getY();
                    // Translating by the negated delta moves the image with the finger. The
                    // previous point is updated first, so each MOVE applies only its own step.
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    cutting();
                }
            } else {
                // Keeps the drag only if the start and current y both lie within the display rect
                // vertically and it moved more than 20 pixels on both axes; x is not checked
                // against the display rect.
                if (motionEvent.getY() <= mPhotoViewAttacher.getDisplayRect().bottom && motionEvent.getY() >= mPhotoViewAttacher.getDisplayRect().top &&
                        Math.abs((int) motionEvent.getX() - tempXp) > 20
                        && Math.abs((int) motionEvent.getY() - tempYp) > 20
                        && tempYp > mPhotoViewAttacher.getDisplayRect().top && tempYp < mPhotoViewAttacher.getDisplayRect().bottom) {
                    //记录最后一个点的数据
                    xP = tempXp;
                    yP = tempYp;
                    xL = (int) motionEvent.getX();
                    yL = (int) motionEvent.getY();
                    postInvalidate();
                }
            }
        }

        return true;
    }

    /**
     * initialize installs this as the view's own touch listener. It passes the event to
     * ImageView's base handling, not the override above, and whenever it returns true Android
     * skips onTouchEvent for that event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Bounds of the drawable under this view's mMatrix, which can differ from the attacher's
     * display rect used elsewhere.
     */
    public RectF getDisplayRect() {
        RectF r = new RectF();
        r.set(0, 0, mIntrinsicWidth, mIntrinsicHeight);
        mMatrix.mapRect(r);
        return r;
    }

    /**
     * Zeroes the corners so onDraw and the ACTION_UP check treat the rectangle as absent. It
     * leaves rect as it is and sends the same message 1 as acceptance.
     */
    public void deleteRectView() {
        xL = 0;
        yL = 0;
        xP = 0;
        yP = 0;
        mIsHaveRect = false;
        postInvalidate();
        if (mHandlerDrawRect != null) {
            mHandlerDrawRect.sendEmptyMessage(1);
        }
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

    /**
     * Converts the corners into percentages of the attacher's display rect, and onDraw reverses
     * this. Example: display left 100, right 600, xP 200 and xL 350 give regX (200 - 100) / 500 *
     * 100 = 20 and regWidth 150 / 500 * 100 = 30.
     */
    public void saveRect() {
        if (rect == null) {
            rect = new Rect();
        }
        rect.setRegX(((xP - mPhotoViewAttacher.getDisplayRect().left) / (mPhotoViewAttacher.getDisplayRect().right - mPhotoViewAttacher.getDisplayRect().left)) * 100);
        rect.setRegY(((yP - mPhotoViewAttacher.getDisplayRect().top) / (mPhotoViewAttacher.getDisplayRect().bottom - mPhotoViewAttacher.getDisplayRect().top)) * 100);
        rect.setRegWidth(((xL - xP) / (mPhotoViewAttacher.getDisplayRect().right - mPhotoViewAttacher.getDisplayRect().left)) * 100);
        rect.setRegHeight(((yL - yP) / (mPhotoViewAttacher.getDisplayRect().bottom - mPhotoViewAttacher.getDisplayRect().top)) * 100);
    }

    public void setmPhotoViewAttacher(PhotoViewAttacher photoViewAttacher) {
        mPhotoViewAttacher = photoViewAttacher;
    }

    public Rect getRect() {
        return rect;
    }

    /**
     * Example: an image 1000 pixels wide shown 500 wide gives mScale 0.5. This relies on a
     * drawable having set mIntrinsicWidth.
     */
    @Override
    public void onMatrixChanged(RectF rect) {
        //保存当前缩放比例
        mScale = (rect.right - rect.left) / mIntrinsicWidth;
    }

    public boolean ismIsHaveRect() {
        return mIsHaveRect;
    }

    public void setmIsHaveRect(boolean mIsHaveRect) {
        this.mIsHaveRect = mIsHaveRect;
    }
}

/*
 * An image view that lets the user drag out a dashed red selection rectangle over a picture placed
 * by a PhotoViewAttacher, converts that selection to image-pixel coordinates, and can draw a
 * circular loading-progress indicator. onMatrixChanged keeps scale as displayed width over the
 * drawable's intrinsic width, and onDraw and saveRect use it with the attacher's display rect to
 * map between screen and image coordinates. The isScale flag chooses the touch mode: when off,
 * touches record a press point and a drag end in screen pixels; when on, pinch and drag edit the
 * view's own matrix through zoomTo and cutting. setPhotoViewAttacher must be called before any
 * touch, because onTouchEvent reads the attacher without a null check.
 */
package com.zenvovio.widget.lookpicture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zenvovio.rpsdk.widgetvo.Rect;
import com.zenvovio.widget.lookpicture.uk.co.senab.photoview.PhotoViewAttacher;
import com.syrevel.util.PxAndDip;

/**
 * 零售可缩放的控件
 *
 */
public class RetailScaleImageView extends AppCompatImageView implements View.OnTouchListener, PhotoViewAttacher.OnMatrixChangedListener{

	/**
	 * Displayed image pixels per intrinsic drawable pixel, set by onMatrixChanged; stays 0 until
	 * the first matrix change.
	 */
	private float scale;
	int intrinsicWidthSize;
	public PhotoViewAttacher photoViewAttacher;
	//最小的缩放比例
	private float mMinScale;
	//缩放比例，最大为1
	private float MAX_SCALE=1.0f;

	private Matrix mMatrix;
	private int mWidth;
	private int mHeight;
	private int mIntPaddingHeight;
	private int mIntrinsicWidth;
	private int mIntrinsicHeight;
	private float mScale;
	/**
	 * Scratch buffer reused by getValue, so reading one matrix entry allocates nothing.
	 */
	private final float[] mMatrixValues = new float[9];
	private int mPrevMoveX;
	private int mPrevMoveY;

	private boolean isScale;
	private float mPrevDistance;
	private boolean isScaling;
	private Paint rectPaint;
	private Rect rect;
	/**
	 * Screen coordinates of the selection: xP/yP is where the drag started and xL/yL where it
	 * ends, in either order; all four at 0 means no selection.
	 */
	private int xP;
	private int yP;
	/**
	 * Press point held as a candidate start corner, copied into xP/yP only once a drag moves far
	 * enough.
	 */
	private int tempXp=0;
	private int tempYp=0;
	//标记是否已有框选
	private boolean mIsHaveRect;
	private boolean mIsEdit;
	private int xL;
	private int yL;
	private PathEffect effects;
	//标记当前时刻是否需要绘制进度
	private boolean mIsDrawProgress;
	private Paint mProgressPaint;
	private float mFltSweepAngle;

	public RetailScaleImageView(Context context) {
		super(context);
		init();
	}

	public RetailScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RetailScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnTouchListener(this);
		setScaleType(ImageView.ScaleType.MATRIX);
		mMatrix = new Matrix();
		rectPaint = new Paint();
		mProgressPaint = new Paint();
		// Dashes of 10 px drawn and 10 px skipped, starting 2 px into the pattern.
		effects = new DashPathEffect(new float[]{10,10,10,10}, 2);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Passes the event to ImageView's base handler rather than to this class's onTouchEvent
		// override.
		return super.onTouchEvent(event);
	}

	public void setPhotoViewAttacher(PhotoViewAttacher photoViewAttacher) {
		this.photoViewAttacher = photoViewAttacher;
	}

	/**
	 * 设置检测矩形并重绘
	 *
	 * @param rect
	 */
	public void setRect(Rect rect) {
		this.rect = rect;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		//绘制加载进度圆
		if(mIsDrawProgress){
			mProgressPaint.setColor(0x80FFFFFF);
			mProgressPaint.setAntiAlias(true);
			mProgressPaint.setStyle(Paint.Style.STROKE);
			mProgressPaint.setStrokeWidth(PxAndDip.dipTopx(getContext(),1));
			// Outer ring centred in the view with radius width/12.
			canvas.drawCircle(getWidth()/2.0f,getHeight()/2.0f, getWidth() / 12.0f, mProgressPaint);
			mProgressPaint.setStyle(Paint.Style.FILL);
			// Inset 2 dp inside the ring; the vertical bounds also use width/12, so the oval is a
			// circle.
			RectF oval = new RectF(getWidth()/2.0f - getWidth()/12.0f+PxAndDip.dipTopx(getContext(),2),
					getHeight()/2.0f - getWidth()/12.0f+PxAndDip.dipTopx(getContext(),2),
					getWidth()/2.0f + getWidth()/12.0f-PxAndDip.dipTopx(getContext(),2),
					getHeight()/2.0f + getWidth()/12.0f-PxAndDip.dipTopx(getContext(),2));
			mProgressPaint.setColor(0x66FFFFFF);
			// 270 degrees is twelve o'clock and the sweep runs clockwise with the centre included,
			// so a sweep of 90 fills the top-right quarter as a wedge.
			canvas.drawArc(oval,270, this.mFltSweepAngle, true, mProgressPaint);
		}

		rectPaint.setAntiAlias(true);
		rectPaint.setColor(Color.RED);
		rectPaint.setStyle(Paint.Style.STROKE);
		rectPaint.setStrokeWidth(5);
		rectPaint.setPathEffect(effects);
		// By default the rectangle is drawn at the raw screen corners of the current drag.
		float regLeft = xP;
		float regTop = yP;
		float regRight = xL;
		float regBottom = yL;
		// In scale mode a stored rect with positive width and x is mapped from image to screen as
		// image * scale + display offset; for example regX 200, scale 0.5 and left 50 give 150.
		if(isScale && null != rect && rect.getRegWidth()>0 && rect.getRegX()>0&&null!=photoViewAttacher&&null!=photoViewAttacher.getDisplayRect()){
			regLeft = rect.getRegX() * scale +photoViewAttacher.getDisplayRect().left;
			regTop = rect.getRegY() * scale +photoViewAttacher.getDisplayRect().top;
			regRight = (rect.getRegX() + rect.getRegWidth()) *scale + photoViewAttacher.getDisplayRect().left;
			regBottom = (rect.getRegY() + rect.getRegHeight()) *scale+photoViewAttacher.getDisplayRect().top;
		}
		canvas.drawRect(regLeft,regTop,regRight,regBottom,rectPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(null != photoViewAttacher.getDisplayRect()){
			int pointCount = event.getPointerCount();
			// Only press and move events reach the code after the switch; release events and any
			// other action return here.
			switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
					if(!isScale) {
						tempXp = (int) event.getX();
						tempYp = (int) event.getY();
					}
					// fall through
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_POINTER_2_DOWN:
					// Two or more fingers start a pinch from the current finger spread; one finger
					// records the origin for panning.
					if(pointCount>=2){
						mPrevDistance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
						isScaling=true;
					} else {
						mPrevMoveX = (int) event.getX();
						mPrevMoveY = (int) event.getY();
					}
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
					// A release in selection mode marks a selection only if the start x is above
					// 0, the width and height are nonzero, and both y ends lie strictly inside the
					// display rect's vertical span.
					if(!isScale) {
						if (xP > 0 && Math.abs(xL - xP) > 0) {  //去掉这两个xP＝0，yP＝0的数值
							if (yP > photoViewAttacher.getDisplayRect().top
									&& yP < photoViewAttacher.getDisplayRect().bottom
									&& yL > photoViewAttacher.getDisplayRect().top
									&& yL < photoViewAttacher.getDisplayRect().bottom) {
								if (Math.abs(yL - yP) > 0) {
									mIsHaveRect = true;
								}
							}
						}
					}
					// fall through
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_POINTER_2_UP:
					// The pinch ends once at most one pointer remains.
					if ((event.getPointerCount() <= 1)) {
						isScaling = false;
					}
					return true;
				default:
					return true;
			}
			if (isScale){
				if(pointCount>=2 && isScaling){
					float currentDistance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
					// The change in finger spread is taken as a fraction of the view diagonal and
					// the factor is squared; on a 600x800 view (diagonal 1000), fingers moving 100
					// px apart give 1.1, so zoomTo gets 1.21.
					float delta = (currentDistance - mPrevDistance) / (dispDistance());
					mPrevDistance = currentDistance;
					float toScale = 1.0f + delta;
					zoomTo(toScale*toScale, mWidth/2, mHeight/2);
					cutting();
				}else if(!isScaling){
					// Panning moves the matrix by the finger's travel since the last event, then
					// cutting clamps it.
					int mx = (int) event.getX();
					int my = (int) event.getY();
					int dx = mPrevMoveX - mx;
					int dy = mPrevMoveY - my;
					mPrevMoveX = (int) event.getX();
					mPrevMoveY = (int) event.getY();
					mMatrix.postTranslate(-dx, -dy);
					cutting();
				}
			}else {
				// A move updates the selection only when the pointer is vertically inside the
				// image, has moved more than 20 px on both axes from the press, and the press was
				// itself vertically inside; otherwise the previous selection stays.
				if (event.getY() <= photoViewAttacher.getDisplayRect().bottom
						&& event.getY() >= photoViewAttacher.getDisplayRect().top) {
					if (Math.abs((int) event.getX() - tempXp) > 20 && Math.abs((int) event.getY() - tempYp) > 20) {
						if(tempYp>photoViewAttacher.getDisplayRect().top && tempYp<photoViewAttacher.getDisplayRect().bottom) {
							xP = tempXp;
							yP = tempYp;
							xL = (int) event.getX();
							yL = (int) event.getY();
							postInvalidate();
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Applies a relative factor to mMatrix, or does nothing if the result would fall below
	 * mMinScale or, when enlarging, exceed MAX_SCALE of 1. After scaling about the origin, the
	 * translations recentre on the view centre and then shift by the pivot's offset from it; with
	 * the view-centre pivot that onTouchEvent passes, that shift is zero.
	 */
	public void zoomTo(float scale, int pivotX, int pivotY) {
		if(getScale() * scale < mMinScale){
			return;
		}else if(scale>=1&&getScale() * scale > MAX_SCALE){
			return;
		}
		mMatrix.postScale(scale, scale);
		mMatrix.postTranslate( -(mWidth * scale-mWidth)/2 , -(mHeight * scale-mHeight)/2);
		mMatrix.postTranslate(- (pivotX-mWidth/2) * scale, 0);
		mMatrix.postTranslate(0,- (pivotY-mHeight/2) * scale);
		setImageMatrix(mMatrix);
	}

	/*
	 * 将图片限制在控件范围内，图片小于控件时居中
	 */
	public void cutting() {
		// Clamps the translation so the scaled image covers the view, then centres any axis that
		// is smaller; for a 400 px wide image in a 1000 px view with x 0, the first clamp moves x
		// to 600, the second returns it to 0, and centring adds 300.
		int width = (int) (mIntrinsicWidth * getScale());
		int height = (int) (mIntrinsicHeight * getScale());
		if (getTranslateX() < -(width - mWidth)){
			mMatrix.postTranslate(-(getTranslateX() + width - mWidth), 0);
		}
		if (getTranslateX() > 0){
			mMatrix.postTranslate(-getTranslateX(), 0);
		}
		if (getTranslateY() < -(height - mHeight)){
			mMatrix.postTranslate(0, -(getTranslateY() + height - mHeight));
		}
		if (getTranslateY() > 0){
			mMatrix.postTranslate(0, -getTranslateY());
		}
		if (width < mWidth){
			mMatrix.postTranslate((mWidth - width)/2, 0);
		}
		if (height < mHeight){
			mMatrix.postTranslate(0, (mHeight - height)/2);
		}
		setImageMatrix(mMatrix);
	}
	  protected float getValue(Matrix matrix, int whichValue) {
	        matrix.getValues(mMatrixValues);
	        return mMatrixValues[whichValue];
	    }

	    protected float getScale() {
	        // Reads only the x scale, since zoomTo always scales both axes by the same factor.
	        return getValue(mMatrix, Matrix.MSCALE_X);
	    }

	    public float getTranslateX() {
	        return getValue(mMatrix, Matrix.MTRANS_X);
	    }

	    protected float getTranslateY() {
	        return getValue(mMatrix, Matrix.MTRANS_Y);
	    }

	  private float distance(float x0, float x1, float y0, float y1) {
	        float x = x0 - x1;
	        float y = y0 - y1;
	        return (float) Math.sqrt(x * x + y * y);
	    }

	    private float dispDistance() {
	        // View diagonal in pixels, used to normalise pinch distance changes.
	        return (float) Math.sqrt(mWidth * mWidth + mHeight * mHeight);
	    }

   /*
    * 将屏幕上的框选坐标换算为图片坐标
    * **/
	public Rect saveRect() {
		// Created when absent, so a Rect is always returned; without a display rect it comes back
		// unchanged.
		if (null == rect) {
			rect = new Rect();
		}
		if(null != photoViewAttacher&&null != photoViewAttacher.getDisplayRect()) {
			// Screen to image is (screen - display offset) / scale; with left 50, top 100, scale
			// 0.5 and a drag from (150,300) to (350,500), this gives origin (200,400) and size
			// 400x400.
			float new_xP = ((float) xP - (float) photoViewAttacher.getDisplayRect().left) / scale;
			float new_yP = ((float) yP - (float) photoViewAttacher.getDisplayRect().top) / scale;

			float regWidth = ((float) xL - (float) xP) / scale;
			float regHeight = ((float) yL - (float) yP) / scale;

			// A negative width or height means the drag went left or up, so the origin moves back
			// by that extent and the size is made positive; a negative origin is set to 1, or to 0
			// for y in the leftward case. If either extent is exactly zero, no branch runs and the
			// rect keeps its earlier values.
			if (regWidth > 0 && regHeight > 0) {
				if (new_xP < 0) {
					rect.setRegX(1);
				} else {
					rect.setRegX(new_xP);
				}
				if (new_yP < 0) {
					rect.setRegY(1);
				} else {
					rect.setRegY(new_yP);
				}
				rect.setRegWidth(regWidth);
				rect.setRegHeight(regHeight);
			} else if (regWidth < 0 && regHeight > 0) {
				if ((new_xP + regWidth) < 0) {
					rect.setRegX(1);
				} else {
					rect.setRegX(new_xP + regWidth);
				}
				if (new_yP < 0) {
					rect.setRegY(0);
				} else {
					rect.setRegY(new_yP);
				}
				rect.setRegWidth(Math.abs(regWidth));
				rect.setRegHeight(regHeight);
			} else if (regWidth > 0 && regHeight < 0) {
				if (new_xP < 0) {
					rect.setRegX(1);
				} else {
					rect.setRegX(new_xP);
				}
				if ((new_yP + regHeight) < 0) {
					rect.setRegY(1);
				} else {
					rect.setRegY(new_yP + regHeight);
				}
				rect.setRegWidth(regWidth);
				rect.setRegHeight(Math.abs(regHeight));
			} else if (regWidth < 0 && regHeight < 0) {
				if ((new_xP + regWidth) < 0) {
					rect.setRegX(1);
				} else {
					rect.setRegX(new_xP + regWidth);
				}
				if ((new_yP + regHeight) < 0) {
					rect.setRegY(1);
				} else {
					rect.setRegY(new_yP + regHeight);
				}
				rect.setRegWidth(Math.abs(regWidth));
				rect.setRegHeight(Math.abs(regHeight));
			}
		}
		return rect;
	}

	@Override
	public void onMatrixChanged(RectF rect) {
		// Needs the attacher's image view to hold a drawable; a displayed width of 540 over an
		// intrinsic width of 1080 gives scale 0.5.
		intrinsicWidthSize = photoViewAttacher.getImageView().getDrawable().getIntrinsicWidth();
		scale = (rect.right - rect.left) / photoViewAttacher.getImageView().getDrawable().getIntrinsicWidth();
	}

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

	public void setIsScale(boolean isScale) {
		this.isScale = isScale;
	}

	/**
	 * Returns the width cached by onMatrixChanged, which is 0 before the first matrix change.
	 */
	public float getIntrinsicWidth(){
		return intrinsicWidthSize;
	}

	/**
	 * Resets both the screen corners and the stored rect to zero, so onDraw then draws a zero-size
	 * rect at the origin; rect must already exist through setRect or saveRect.
	 */
	public void deleteRectView(){
		xL = 0;
		yL = 0;
		xP = 0;
		yP = 0;
		mIsHaveRect = false;
		rect.setRegX(0);
		rect.setRegY(0);
		rect.setRegWidth(0);
		rect.setRegHeight(0);
		postInvalidate();
	}
}

/*
 * Draws numbered circles over an image at positions stored in a list of FavorsModel as fractions
 * of the image size, and lets a single tap move the selected marker. Each fraction is multiplied
 * by a width fixed at 1080 or by a height scaled from the image's intrinsic aspect ratio. The
 * gesture listener records a tap in mFltRatioX/mFltRatioY. The next onDraw paints the selected
 * marker there, writes the tap back into that model as fractions and clears the pending tap, while
 * callers pass markers in through setFavorsListData and read the edited list back through
 * getFavorsModelList.
 */
package com.lanmerel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lanmerel.bean.hot.FavorsModel;

import java.util.ArrayList;
import java.util.List;

public class LanmeRelPositionImageView extends AppCompatImageView {
    private static final String TAG = "PositionView";

    /**
     * Fill colour for unselected markers; selected markers use selectColor, and every number label
     * is painted red.
     */
    private int defaultColor = Color.GREEN;
    private int selectColor = Color.WHITE;
    private int mIntrinsicWidth;
    private int mIntrinsicHeight;
    private Paint mPaint;

    private static final int RADIUS = 25;
    private List<FavorsModel> favorsModelList = new ArrayList<>();
    private GestureDetector mGestureDetector;
    private int width, height;
    /**
     * Pending tap position in view pixels; a value of 0 on either axis means no tap is waiting to
     * be applied.
     */
    private float mFltRatioY, mFltRatioX;

    /**
     * Reused by onDraw to measure each label's text height without allocating on every draw.
     */
    Rect bounds = new Rect();

    public LanmeRelPositionImageView(Context context) {
        this(context, null);
    }

    public LanmeRelPositionImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LanmeRelPositionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // 1、先获取bitmap的宽、高、比例
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        // The bitmap is decoded only to read its pixel size; height keeps the aspect ratio at
        // width 1080, e.g. 800x600 gives 1080*600/800 = 810 using integer division.
        mIntrinsicWidth = bitmap.getWidth();
        mIntrinsicHeight = bitmap.getHeight();
        width = 1080;
        height = width * mIntrinsicHeight / mIntrinsicWidth;
    }


    private void initialize(Context context) {
        Drawable drawable;
        mGestureDetector = new GestureDetector(context, new LearnGestureListener());

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.RED);
        mPaint.setTextSize(34);

        // 1、先获取drawable的宽、高、比例
        drawable = getDrawable();
        // getDrawable is non-null here only when the superclass constructor already set an image,
        // such as from an XML src; otherwise width and height stay 0 until setImageResource runs.
        if (drawable != null) {
            mIntrinsicWidth = drawable.getIntrinsicWidth();
            mIntrinsicHeight = drawable.getIntrinsicHeight();
            width = 1080;
            height = width * mIntrinsicHeight / mIntrinsicWidth;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (favorsModelList == null || favorsModelList.size() == 0) return;
        int lanmeRelPositionSize = favorsModelList.size();
        for (int i = 0; i < lanmeRelPositionSize; i++) {
            FavorsModel positionModel = favorsModelList.get(i);

            if (positionModel.isSelected()) {
                // A selected marker with no pending tap is drawn from its stored fractions;
                // otherwise it moves to the tap point.
                if (mFltRatioX == 0 || mFltRatioY == 0) {
                    mPaint.setColor(selectColor);
                    int x = getPosition(width, positionModel.getX());
                    int y = getPosition(height, positionModel.getY());
                    canvas.drawCircle(x, y, RADIUS, mPaint);

                    mPaint.setColor(Color.RED);
                    String text = String.valueOf(i + 1);
                    mPaint.getTextBounds(text, 0, text.length(), bounds);// 确定文本宽高
                    // Shifts the label left by half its measured width and down by half its bound
                    // height so the number sits near the circle's centre.
                    canvas.drawText(text, x - mPaint.measureText(text) / 2, y + bounds.height() / 2, mPaint);
                } else {
                    mPaint.setColor(selectColor);
                    canvas.drawCircle(mFltRatioX, mFltRatioY, RADIUS, mPaint);

                    mPaint.setColor(Color.RED);
                    String text = String.valueOf(i + 1);
                    mPaint.getTextBounds(text, 0, text.length(), bounds);// 确定文本宽高
                    canvas.drawText(text, mFltRatioX - mPaint.measureText(text) / 2, mFltRatioY + bounds.height() / 2, mPaint);

                    // Converts the tap back to fractions, e.g. x 540 on width 1080 stores 0.5, so
                    // later draws without a tap keep the marker in the same place.
                    positionModel.setX(getRate(width, mFltRatioX));
                    positionModel.setY(getRate(height, mFltRatioY));

                    // Clearing here consumes the tap, so only the first selected marker in list
                    // order moves; any later selected markers keep their stored positions.
                    mFltRatioX = mFltRatioY = 0;
                }
            } else {
                int x = getPosition(width, positionModel.getX());
                int y = getPosition(height, positionModel.getY());
                mPaint.setColor(defaultColor);
                canvas.drawCircle(x, y, RADIUS, mPaint);

                mPaint.setColor(Color.RED);
                String text = String.valueOf(i + 1);
                mPaint.getTextBounds(text, 0, text.length(), bounds);// 确定文本宽高
                canvas.drawText(text, x - mPaint.measureText(text) / 2, y + bounds.height() / 2, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling is delegated to the gesture detector, whose result decides whether
        // this view keeps receiving the gesture.
        return mGestureDetector.onTouchEvent(event);
    }

    private class LearnGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            boolean anySelected = false;
            if (favorsModelList != null) {
                for (FavorsModel model : favorsModelList) {
                    if (model.isSelected()) anySelected = true;
                }
            }
            // With no marker selected the tap is dropped, so mFltRatioX/Y are set only when onDraw
            // has a marker to move.
            if (!anySelected) return true;
            mFltRatioX = e.getX();
            mFltRatioY = e.getY();
            postInvalidate();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // 必须消耗掉Down事件，才会在手指抬起后得到SingleTapUp事件
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }
    }


    public void setFavorsListData(List<FavorsModel> favorsListData) {
        // The list itself is kept, so onDraw writes moved positions straight into the caller's
        // models.
        this.favorsModelList = favorsListData;
        postInvalidate();
    }

    public List<FavorsModel> getFavorsModelList() {
        return favorsModelList;
    }

    private int getPosition(int size, float rate) {
        // Fraction times size, truncated toward zero: 0.25 of 810 gives 202.
        return (int) (rate * size);
    }

    private float getRate(int holdSize, float position) {
        // Inverse of getPosition: 202 on height 810 gives about 0.249; a holdSize of 0 yields an
        // infinite or NaN fraction.
        return position / holdSize * 1.0f;
    }

}

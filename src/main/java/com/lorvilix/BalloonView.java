/*
 * Draws a single filled circle in the current color and measures itself as an exact square just
 * large enough to hold it.
 */
package com.lorvilix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

class BalloonView extends View {
    private Paint mPaint = new Paint();
    private int color;
    private int mShadowR = 0;
    /**
     * Circle radius, 20 dp. With mShadowR at 0, the view is 40 dp square.
     */
    private int mR = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

    public BalloonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BalloonView(Context context) {
        this(context, null);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact size whatever the parent allows. It must stay equal to getSize(), which
        // Balloon uses for the popup's width and height.
        int size = mShadowR * 2 + mR * 2;
        int measureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(measureSpec, measureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mPaint.setColor(color);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, mR, mPaint);
    }

    public void setColor(int color) {
        this.color = color;
        // Triggers a redraw, so a color change during a drag shows at once.
        invalidate();
    }

    public int getSize() {
        return mShadowR * 2 + mR * 2;
    }

}

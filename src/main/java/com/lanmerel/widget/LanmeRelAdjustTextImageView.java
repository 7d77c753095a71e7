/*
 * Draws an image with a dashed blue rectangle on top that marks a region given in the image's own
 * pixel coordinates. setPosition stores the whole image's bounds and asks for a new layout.
 * onMeasure then turns the measured width into one uniform scale from image pixels to view pixels.
 * setRectPosition stores the region, and onDraw draws it through that scale over the image. Until
 * the image bounds are set, the scale stays identity.
 */
package com.lanmerel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.syrevel.rpsdk.R;

public class LanmeRelAdjustTextImageView extends AppCompatImageView {

    private Rect imageRect = new Rect();
    private Rect shapeRect = new Rect();
    private Paint paint = new Paint();
    private Matrix matrix = new Matrix();

    public LanmeRelAdjustTextImageView(Context context) {
        this(context, null);
    }

    public LanmeRelAdjustTextImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 2dp converted to pixels; each dash and each gap is twice the stroke width.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.blue_3269AF));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        PathEffect effects = new DashPathEffect(new float[]{strokeWidth * 2, strokeWidth * 2}, 0);
        paint.setPathEffect(effects);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The scale is applied inside a save/restore pair so that it affects only the rectangle,
        // not later drawing.
        int saveCount = canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(shapeRect, paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Scale image coordinates to the measured view width
        if(imageRect.width() > 0){
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            matrix.reset();
            float s = widthSize * 1.0f / imageRect.width();
            matrix.setScale(s, s);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Position string format: "left,top,width,height"
    public void setPosition(String imagePosition) {
        // Width and height become right and bottom; "10,20,100,50" gives (10,20,110,70). Fewer
        // than four parts, or non-integers, throw.
        String[] imagePnts = imagePosition.split(",");
        int left = Integer.parseInt(imagePnts[0]);
        int top = Integer.parseInt(imagePnts[1]);
        int right =  Integer.parseInt(imagePnts[2]) + left;
        int bottom =  Integer.parseInt(imagePnts[3]) + top;
        this.imageRect.set(left, top, right, bottom);
        // A relayout is needed so onMeasure recomputes the scale from the new image width.
        requestLayout();
    }

    public void setRectPosition(String shapePosition) {
        String[] shapePnts = shapePosition.split(",");
        int left = Integer.parseInt(shapePnts[0]);
        int top = Integer.parseInt(shapePnts[1]);
        int right =  Integer.parseInt(shapePnts[2]) + left;
        int bottom =  Integer.parseInt(shapePnts[3]) + top;
        this.shapeRect.set(left, top, right, bottom);
        // Only a redraw is needed, because the region does not change the view's size.
        invalidate();
    }
}

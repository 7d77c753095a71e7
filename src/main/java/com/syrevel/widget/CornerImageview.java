/*
 * An ImageView that clips its drawing to a rounded rectangle the size of the view, so the image
 * shows rounded corners. The radius is given in dp and converted to pixels through PxAndDip. It is
 * 5 dp by default, or the corner_radius attribute when XML attributes are present, with 7 dp if
 * that attribute is absent.
 */
package com.syrevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syrevel.retailplus.R;
import com.syrevel.retailplus.ronglian.CCPApplication;
import com.syrevel.util.PxAndDip;

public class CornerImageview extends ImageView {

    private float mRadius;
    public CornerImageview(Context context) {
        super(context);
        mRadius = PxAndDip.dipTopx(CCPApplication.getInstance(), 5f);
    }

    public CornerImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = PxAndDip.dipTopx(CCPApplication.getInstance(), 5f);
        initAttributes(attrs);
    }

    public CornerImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = PxAndDip.dipTopx(CCPApplication.getInstance(), 5f);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        if (attrs != null) {

            int[] attributes = new int[]{
                    R.attr.corner_radius
            };


            TypedArray typedArray =
                    getContext().obtainStyledAttributes(attrs, attributes);

            // Read as a plain float of dp; for example, 10 becomes 10 dp converted to pixels.
            float corner_radius = typedArray.getFloat(0, 7f);

            typedArray.recycle();

            mRadius = PxAndDip.dipTopx(CCPApplication.getInstance(), corner_radius);
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The clip must be set before super.onDraw so the drawn image is cut to the rounded shape.
        // The path is rebuilt on every draw from the current size.
        Path path = new Path();
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, mRadius,mRadius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}

// Stand-in for bm PhotoView (com.bm.library, not served): where a PhotoView and its picture sat on
// screen, so another PhotoView can zoom from or back to that place.
package com.bm.library;

import android.graphics.RectF;
import android.widget.ImageView;

public class Info {
    final RectF mRect = new RectF();
    final RectF mImgRect = new RectF();
    final ImageView.ScaleType mScaleType;

    public Info(RectF rect, RectF imgRect, ImageView.ScaleType scaleType) {
        mRect.set(rect);
        mImgRect.set(imgRect);
        mScaleType = scaleType;
    }
}

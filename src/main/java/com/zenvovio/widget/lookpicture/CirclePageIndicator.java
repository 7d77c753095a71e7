/*
 * Passes both constructors to the parent page indicator under this package's name and adds no
 * behaviour.
 */
package com.zenvovio.widget.lookpicture;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture viewer's page dots: the app's CirclePageIndicator.
 */
public class CirclePageIndicator extends com.syrevel.retailplus.main.CirclePageIndicator {

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

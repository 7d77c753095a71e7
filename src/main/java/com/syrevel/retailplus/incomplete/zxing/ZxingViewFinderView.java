package com.syrevel.retailplus.incomplete.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.journeyapps.barcodescanner.ViewfinderView;

/**
 * The scan screens' view finder overlay (the dimmed frame around the scan area), the barcode
 * library's viewfinder as the layouts place it.
 */
public class ZxingViewFinderView extends ViewfinderView {

    public ZxingViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

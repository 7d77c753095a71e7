package com.syrevel.rutils.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.ab.view.wheel.AbWheelView;

/**
 * The picker wheel of the dashboard date settings: an AbWheelView whose change listeners are told
 * with this wheel (AbOnWheelChangedListener of this package).
 */
public class Wheels extends AbWheelView {
    public Wheels(Context context) {
        super(context);
    }

    public Wheels(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Wheels(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addChangingListener(final AbOnWheelChangedListener listener) {
        super.addChangingListener((wheel, oldValue, newValue) -> listener.onChanged(Wheels.this, oldValue, newValue));
    }
}

// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// dp/sp to pixels, and the colour scale of the doodle colour bar.
package com.doodle.seek;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

public class SizeUtils {
    public static int dp2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }

    /** The colours of the bar, left to right: red, yellow, green, cyan, blue, magenta, white, black. */
    public static int[] ColorArray() {
        return new int[]{0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF,
                0xFFFFFFFF, 0xFF000000};
    }

    /** The colour at position (0 to 1) along colors, mixed between its two neighbours. */
    public static int calculationCircleColor(int[] colors, float position) {
        if (position <= 0) return colors[0];
        if (position >= 1) return colors[colors.length - 1];
        float p = position * (colors.length - 1);
        int i = (int) p;
        float f = p - i;
        int c0 = colors[i], c1 = colors[i + 1];
        return Color.argb(mix(Color.alpha(c0), Color.alpha(c1), f), mix(Color.red(c0), Color.red(c1), f),
                mix(Color.green(c0), Color.green(c1), f), mix(Color.blue(c0), Color.blue(c1), f));
    }

    private static int mix(int a, int b, float f) {
        return Math.round(a + (b - a) * f);
    }
}

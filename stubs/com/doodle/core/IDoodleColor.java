// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// the colour of an item.
package com.doodle.core;

import android.graphics.Paint;

public interface IDoodleColor {
    /** Puts the colour on the paint an item draws with. */
    void config(Paint paint);
}

// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// one thing drawn over the picture, in the picture's own pixels.
package com.doodle.core;

import android.graphics.Canvas;

public interface IDoodleItem {
    void draw(Canvas canvas);

    /** Whether the user can select, move and delete it. */
    boolean isDoodleEditable();
}

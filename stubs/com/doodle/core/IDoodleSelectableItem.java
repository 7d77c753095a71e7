// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// an item the user can select, move, recolour and delete.
package com.doodle.core;

import android.graphics.RectF;

public interface IDoodleSelectableItem extends IDoodleItem {
    float getSize();

    IDoodleColor getColor();

    boolean isSelected();

    void setSelected(boolean selected);

    /** Its bounds in the picture's pixels. */
    RectF getBounds();

    /** Whether the point (picture pixels) falls on it. */
    boolean contains(float x, float y);

    void translate(float dx, float dy);
}

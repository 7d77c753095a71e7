// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// the editor: a picture with items drawn over it, a pen, colour, size and shape for new items,
// undo/forward over the steps, and save, which hands the finished picture to the listener.
package com.doodle.core;

import com.doodle.view.DoodleShape;

import java.util.List;

public interface IDoodle {
    void setPen(IDoodlePen pen);

    void setColor(IDoodleColor color);

    void setSize(float size);

    void setShape(DoodleShape shape);

    void setZoomerScale(float scale);

    void setIsDrawableOutside(boolean isDrawableOutside);

    void setDoodleMinScale(float minScale);

    void setDoodleMaxScale(float maxScale);

    List<IDoodleItem> getAllItem();

    void removeItem(IDoodleItem item);

    boolean undo();

    boolean forward();

    void save();
}

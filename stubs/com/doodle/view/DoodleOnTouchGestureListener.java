// Stand-in for the doodle editor library the app imports as com.doodle (served by no registry):
// what touches on the editor do. A drag on free picture draws the current shape with the current
// colour and size; a tap on an item selects it (the listener is told) and a drag moves it; a tap
// on the selected item's delete mark asks the listener to delete it; a tap elsewhere while an item
// is selected drops the selection (told with a null item).
package com.doodle.view;

import com.doodle.core.IDoodle;
import com.doodle.core.IDoodleColor;
import com.doodle.core.IDoodleItem;
import com.doodle.core.IDoodleSelectableItem;

import java.util.List;

public class DoodleOnTouchGestureListener {
    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        void onCreateSelectableItem(IDoodle doodle, float x, float y);

        void onDeleteItem(IDoodle doodle, IDoodleSelectableItem selectableItem);
    }

    private static final int NONE = 0, MOVE = 1, DRAW = 2;
    private static final float MIN_SHAPE = 4;

    private final DoodleView doodle;
    private final ISelectionListener listener;
    private IDoodleSelectableItem selectedItem;
    private DoodleShapeItem creating;
    private int mode = NONE;
    private float lastX, lastY;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener listener) {
        this.doodle = doodle;
        this.listener = listener;
    }

    public IDoodleSelectableItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(IDoodleSelectableItem item) {
        if (selectedItem != null) selectedItem.setSelected(false);
        selectedItem = item;
        if (item != null) item.setSelected(true);
        doodle.refresh();
    }

    private float clampX(float x) {
        return doodle.isDrawableOutside() ? x : Math.max(0, Math.min(doodle.getBitmap().getWidth(), x));
    }

    private float clampY(float y) {
        return doodle.isDrawableOutside() ? y : Math.max(0, Math.min(doodle.getBitmap().getHeight(), y));
    }

    void onDown(float touchX, float touchY) {
        float x = doodle.toX(touchX), y = doodle.toY(touchY);
        lastX = x;
        lastY = y;
        mode = NONE;
        if (selectedItem instanceof DoodleSelectableItemBase
                && ((DoodleSelectableItemBase) selectedItem).getDeleteMark().contains(x, y)) {
            if (listener != null) listener.onDeleteItem(doodle, selectedItem);
            return;
        }
        if (selectedItem != null && selectedItem.contains(x, y)) {
            mode = MOVE;
            return;
        }
        IDoodleSelectableItem hit = null;
        List<IDoodleItem> all = doodle.getAllItem();
        for (int i = all.size() - 1; i >= 0 && hit == null; i--) {
            IDoodleItem item = all.get(i);
            if (item.isDoodleEditable() && item instanceof IDoodleSelectableItem
                    && ((IDoodleSelectableItem) item).contains(x, y)) {
                hit = (IDoodleSelectableItem) item;
            }
        }
        if (hit != null) {
            setSelectedItem(hit);
            if (listener != null) listener.onSelectedItem(doodle, hit, true);
            mode = MOVE;
        } else if (selectedItem != null) {
            setSelectedItem(null);
            if (listener != null) listener.onSelectedItem(doodle, null, false);
        } else {
            IDoodleColor c = doodle.getColor();
            if (c instanceof DoodleColor) c = new DoodleColor(((DoodleColor) c).getColor());
            creating = new DoodleShapeItem(doodle.getShape(), c, doodle.getSize(), clampX(x), clampY(y));
            doodle.setDrawingItem(creating);
            mode = DRAW;
        }
    }

    void onMove(float touchX, float touchY) {
        float x = doodle.toX(touchX), y = doodle.toY(touchY);
        if (mode == MOVE && selectedItem != null) {
            selectedItem.translate(x - lastX, y - lastY);
            doodle.refresh();
        } else if (mode == DRAW) {
            creating.setEnd(clampX(x), clampY(y));
            doodle.refresh();
        }
        lastX = x;
        lastY = y;
    }

    void onUp(float touchX, float touchY) {
        if (mode == DRAW) {
            onMove(touchX, touchY);
            doodle.setDrawingItem(null);
            android.graphics.RectF b = creating.getBounds();
            if (Math.max(b.width(), b.height()) >= MIN_SHAPE) doodle.addItem(creating);
            creating = null;
        }
        mode = NONE;
    }
}

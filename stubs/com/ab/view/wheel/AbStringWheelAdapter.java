// Stand-in for AndBase's com.ab.view.wheel.AbStringWheelAdapter (AndBase is served by no
// registry): a list of texts, with the display length the caller gives.
package com.ab.view.wheel;

import java.util.List;

public class AbStringWheelAdapter implements AbWheelAdapter {
    private final List<String> items;
    private final int length;

    public AbStringWheelAdapter(List<String> items, int length) {
        this.items = items;
        this.length = length;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) return null;
        return items.get(index);
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}

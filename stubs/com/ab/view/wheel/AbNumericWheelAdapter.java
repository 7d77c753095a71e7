// Stand-in for AndBase's com.ab.view.wheel.AbNumericWheelAdapter (AndBase is served by no
// registry): the whole numbers from minValue to maxValue, both included.
package com.ab.view.wheel;

public class AbNumericWheelAdapter implements AbWheelAdapter {
    private final int minValue;
    private final int maxValue;

    public AbNumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) return null;
        return Integer.toString(minValue + index);
    }

    @Override
    public int getMaximumLength() {
        return Math.max(Integer.toString(minValue).length(), Integer.toString(maxValue).length());
    }
}

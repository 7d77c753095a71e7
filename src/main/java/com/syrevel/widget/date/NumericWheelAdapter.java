/*
 * Maps a wheel index to the number minValue + index as text, so the values are computed, not
 * stored.
 */
package com.syrevel.widget.date;

/**
 * The numbers from minValue to maxValue, each written with format (e.g. "%02d").
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends count: 1 to 12 gives 12 items; a minValue above maxValue gives zero or fewer,
        // and getItem then returns null for every index.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getMaximumLength() {
        // The longest of both ends in plain digits and of maxValue formatted: -5 to 10 gives 2,
        // and with "%03d" it gives 3.
        int max = Math.max(Integer.toString(maxValue).length(), Integer.toString(minValue).length());
        return format != null ? Math.max(max, String.format(format, maxValue).length()) : max;
    }
}

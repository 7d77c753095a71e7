// Stand-in for AndBase's wheel adapter type (AndBase is served by no registry): the items an
// AbWheelView shows.
package com.ab.view.wheel;

public interface AbWheelAdapter {
    int getItemsCount();

    /** The text of item index, or null when index is out of range. */
    String getItem(int index);

    /** The longest item in characters, used to size the wheel. */
    int getMaximumLength();
}

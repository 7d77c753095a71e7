// Stand-in for Android-PickerView's wheel (com.contrarywind, not served): called when the wheel stops on a row.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}

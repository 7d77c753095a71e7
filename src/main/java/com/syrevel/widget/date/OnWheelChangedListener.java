package com.syrevel.widget.date;

/**
 * The listener interface for receiving onWheelChanged events.
 * The class that is interested in processing a onWheelChanged
 * event implements this interface, and the object created
 * with that class is registered with a component using the
 * component's addChangingListener method. When
 * the onWheelChanged event occurs, that object's appropriate
 * method is invoked.
 *
 */
@Deprecated
public interface OnWheelChangedListener
{

    /**
     * On changed.
     *
     * @param wheel the wheel
     * @param iOldValue the old value
     * @param iNewValue the new value
     */
    void onChanged(WheelView wheel, int iOldValue, int iNewValue);

}

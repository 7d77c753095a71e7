package com.syrevel.rutils.wheel;

/**
 * Gets both values, so a listener can tell the direction and size of a change.
 */
public interface AbOnWheelChangedListener {
	/**
	 * Wheel changed.
	 * @param wheel {@link Wheels}
	 * @param oldValue the old wheel value
	 * @param newValue the new wheel value
	 */
	void onChanged(Wheels wheel, int oldValue, int newValue);
}

/*
 * Receives a single canUndo flag through change.
 */
package com.lorvilix;

public interface OnChangeListener {
    void change(boolean canUndo);
}

/*
 * Reports undo and forward availability; the activity toggles its buttons from it.
 */
package com.lorvilix;

public interface OnStepListener {
    void step(boolean canUndo, boolean canForward);
}

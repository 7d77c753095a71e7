/*
 * Holds a single integer state value behind a getter and setter.
 */
package com.syrevel.retailplus.me;

public class ChangeStatus {

    private int StateValue;

    public int getStateValue() {
        return StateValue;
    }

    public void setStateValue(int StateValue) {
        this.StateValue = StateValue;
    }
}

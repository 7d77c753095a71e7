/*
 * Serializable base type carrying a single boolean flag, isSperad, with its getter and setter.
 */
package com.zenvovio.widget;

import java.io.Serializable;

public class BaseObject implements Serializable {
    private boolean isSperad;

    public boolean isSperad() {
        return isSperad;
    }

    public void setIsSperad(boolean isSperad) {
        this.isSperad = isSperad;
    }
}

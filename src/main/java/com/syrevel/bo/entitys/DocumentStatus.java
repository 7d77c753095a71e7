/*
 * Carries one boolean, CanVerify, which is false until setCanVerify is called.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class DocumentStatus implements Serializable {
    private boolean CanVerify;

    public boolean isCanVerify() {
        return CanVerify;
    }

    public void setCanVerify(boolean canVerify) {
        CanVerify = canVerify;
    }
}

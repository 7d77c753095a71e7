/*
 * Wraps one boolean, IsLoginProtection, which starts false; setIsProtect writes it and isIsProtect
 * reads it back despite the differing names.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

/**
 * @description: TODO 是否开启隐私实体
 */
public class SetLoginProtectionStatusRequestObject implements Serializable{

    private boolean IsLoginProtection;//是否开启隐私

    public boolean isIsProtect() {
        return IsLoginProtection;
    }

    public void setIsProtect(boolean isProtect) {
        this.IsLoginProtection = isProtect;
    }
}

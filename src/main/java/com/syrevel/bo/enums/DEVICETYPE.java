/*
 * Codes the device platform as 0 for iOS and 1 for Android, with a lookup from a raw integer back
 * to the constant.
 */
package com.syrevel.bo.enums;

public enum DEVICETYPE {
    DEVICETYPE_IOS(0),
    DEVICETYPE_ANDROID(1);

    private int nCode;

    private DEVICETYPE(int _nInt) {
        this.nCode = _nInt;
    }

    public int getnInt() {
        return nCode;
    }

    @Override
    public String toString() {
        return String.valueOf(this.nCode);
    }
    /**
     * Any value other than 0, such as 1, -1 or 7, resolves to Android.
     */
    public static DEVICETYPE getDeviceType(int _nInt){
        if (_nInt ==0){
            return DEVICETYPE_IOS;
        }else {
            return DEVICETYPE_ANDROID;
        }
    }
}

/*
 * Kinds of store extension data, each tied to a fixed int from 0 to 4 through getValue.
 */
package com.syrevel.retailplus.store;

public enum StoreExtensionType {

    baseInfo(0), form(1), distribution(2),score(3),close(4);


    //数值
    private int value;

    StoreExtensionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

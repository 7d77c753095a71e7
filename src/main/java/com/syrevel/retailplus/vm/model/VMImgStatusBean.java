/*
 * Pairs a pass-status code with an image count, each read and written directly. Unlike the two
 * image classes, it does not implement Serializable.
 */
package com.syrevel.retailplus.vm.model;

public class VMImgStatusBean {


    private int EnumPassStatus;
    private int ImgCount;


    public int getEnumPassStatus() {
        return EnumPassStatus;
    }

    public void setEnumPassStatus(int enumPassStatus) {
        EnumPassStatus = enumPassStatus;
    }

    public int getImgCount() {
        return ImgCount;
    }

    public void setImgCount(int imgCount) {
        ImgCount = imgCount;
    }
}

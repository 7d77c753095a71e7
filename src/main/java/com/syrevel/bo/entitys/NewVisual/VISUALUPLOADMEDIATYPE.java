/*
 * Two upload media kinds, each with a numeric code; toString returns that code as text, so VIDEO
 * prints "1".
 */
package com.syrevel.bo.entitys.NewVisual;

/**
 * 上传媒体资源类型  0 图片 1 视频
 */

public enum VISUALUPLOADMEDIATYPE {
    UPLOADMEDIATYPE_PIC(0),
    UPLOADMEDIATYPE_VIDEO(1),
    ;
    private int nCode;

    VISUALUPLOADMEDIATYPE(int nCode) {
        this.nCode = nCode;
    }

    public int getnInt() {
        return nCode;
    }


    @Override
    public String toString() {
        return String.valueOf(nCode);
    }
}

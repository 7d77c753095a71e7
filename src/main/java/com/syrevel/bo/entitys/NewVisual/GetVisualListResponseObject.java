package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

/**
 * Wraps an array of VisualDisplayDetail in Data, together with Sign, Code and Desc. Unlike the
 * other response wrappers in this package, all four fields have both a getter and a setter.
 */
public class GetVisualListResponseObject implements Serializable {
    private String Sign;
    private int Code;
    private String Desc;
    private VisualDisplayDetail[] Data;

    /**
     * Returns the stored array itself, not a copy, so changes made to its elements show in this
     * response.
     */
    public VisualDisplayDetail[] getData() {
        return Data;
    }

    public void setData(VisualDisplayDetail[] Data) {
        this.Data = Data;
    }
    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

}

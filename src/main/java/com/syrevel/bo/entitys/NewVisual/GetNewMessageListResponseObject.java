/*
 * Wraps a VisualDisplayNewMsg array in Data, next to Sign, Code and Desc, which have no accessors
 * here.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

public class GetNewMessageListResponseObject implements Serializable {
    private String Sign;
    private int Code;
    private String Desc;
    private VisualDisplayNewMsg[] Data;

    public VisualDisplayNewMsg[] getData() {
        return Data;
    }

    public void setData(VisualDisplayNewMsg[] data) {
        Data = data;
    }
}

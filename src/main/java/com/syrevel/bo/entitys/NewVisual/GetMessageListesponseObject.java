/*
 * Wraps a VisualDisplayNewMsg array in Data, next to Sign, Code and Desc; only Data has accessors,
 * the same layout as GetNewMessageListResponseObject.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

public class GetMessageListesponseObject implements Serializable {
    private String Sign;
    private int Code;
    private String Desc;
    private VisualDisplayNewMsg[] Data;

    public VisualDisplayNewMsg[] getData() {
        return Data;
    }

    public void setData(VisualDisplayNewMsg[] Data) {
        this.Data = Data;
    }
}

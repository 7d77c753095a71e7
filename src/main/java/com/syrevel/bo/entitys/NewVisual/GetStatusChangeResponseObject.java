package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

/**
 * Carries an array of VisualDisplayStatusChgLog in Data, next to Sign, Code and Desc, which are
 * not exposed here.
 */
public class GetStatusChangeResponseObject implements Serializable {
    private String Sign;
    private int Code;
    private String Desc;
    private VisualDisplayStatusChgLog[] Data;

    public VisualDisplayStatusChgLog[] getData() {
        return Data;
    }

    public void setData(VisualDisplayStatusChgLog[] Data) {
        this.Data = Data;
    }

}

/*
 * Carries an array of VisualDisplayFollowStore in Data, next to Sign, Code and Desc, which this
 * class gives no accessors.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

public class GetFollowStoresResponseObject implements Serializable {
    private String Sign;
    private int Code;
    private String Desc;
    private VisualDisplayFollowStore[] Data;

    public VisualDisplayFollowStore[] getData() {
        return Data;
    }

    public void setData(VisualDisplayFollowStore[] Data) {
        this.Data = Data;
    }

}

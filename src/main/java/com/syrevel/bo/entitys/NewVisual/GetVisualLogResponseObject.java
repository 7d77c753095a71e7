/*
 * Carries an array of VisualDisplayLog in Data, next to Sign, Code and Desc, which have no
 * accessors.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

public class GetVisualLogResponseObject implements Serializable {
    private String Sign;
    private int Code;
    private String Desc;
    private VisualDisplayLog[] Data;

    public VisualDisplayLog[] getData() {
        return Data;
    }

    public void setData(VisualDisplayLog[] Data) {
        this.Data = Data;
    }

}

/*
 * Same shape as the detail response, but Data holds Template entries; Code, Desc and Sign lack
 * accessors.
 */
package com.syrevel.bo.entitys.bvisiting;

import java.io.Serializable;

public class GetBVisitTemplateResponseObject implements Serializable {

    private int Code;
    private String Desc;
    private String Sign;
    private Template[] Data;

    public Template[] getData() {
        return Data;
    }

    public void setData(Template[] data) {
        Data = data;
    }
}

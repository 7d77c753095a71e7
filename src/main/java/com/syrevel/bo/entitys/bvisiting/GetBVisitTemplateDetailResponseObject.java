/*
 * Response holder whose only accessible content is the TemplateDetail array Data; Code, Desc and
 * Sign have no accessors.
 */
package com.syrevel.bo.entitys.bvisiting;

import java.io.Serializable;

public class GetBVisitTemplateDetailResponseObject implements Serializable {

    private int Code;
    private String Desc;
    private String Sign;
    private TemplateDetail[] Data;

    public TemplateDetail[] getData() {
        return Data;
    }

    public void setData(TemplateDetail[] data) {
        Data = data;
    }
}

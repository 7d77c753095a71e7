/*
 * Holds GuideManualList groups in Data, next to Sign, Code and Desc; only getData is offered, and
 * there is no setter.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

public class GetMGuideListResponseObject implements Serializable {
    private String Sign;
    private int Code;
    private String Desc;
    private GuideManualList[] Data;

    public GuideManualList[] getData() {
        return Data;
    }
}

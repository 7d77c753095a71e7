/*
 * Serializable response holder whose one accessor returns the GuideManual array; Code, Desc and
 * Sign have no accessors.
 */
package com.syrevel.bo.entitys.visual;

import java.io.Serializable;

public class GetMGuideListResponseObject implements Serializable {
    private int Code;

    private GuideManual[] Data;

    private String Desc;

    private String Sign;

    public GuideManual[] getData() {
        return Data;

    }
}

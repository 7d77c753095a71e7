/*
 * Response wrapper whose Data is a single HeartBeatModel rather than an array, kept next to Code,
 * Desc and Sign.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetHeartResponseObject implements Serializable {
    private int Code;
    private HeartBeatModel Data;
    private String Desc;
    private String Sign;

    public HeartBeatModel getData() {
        return Data;
    }

    public void setData(HeartBeatModel value) {
        this.Data = value;
    }
}

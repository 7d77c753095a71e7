/*
 * Response wrapper carrying an array of StoreDetailInfo records in Data, together with Code, Desc
 * and Sign.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetStoreListResponseObject implements Serializable {
    private int Code;
    private StoreDetailInfo[] Data;
    private String Desc;
    private String Sign;

    public StoreDetailInfo[] getData() {
        return Data;
    }

    public void setData(StoreDetailInfo[] data) {
        Data = data;
    }
}

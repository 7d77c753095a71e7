/*
 * Wraps a response with a code, description and sign, exposing accessors only for its Product
 * payload.
 */
package com.syrevel.bo.entitys.product;

import java.io.Serializable;

/**
 * 单品溯源返回值
 */
public class GetProTraceInfoResponseObject implements Serializable {
    private int Code;
    private String Desc;
    private String Sign;
    private Product Data;

    public Product getData() {
        return Data;
    }

    public void setData(Product data) {
        Data = data;
    }
}

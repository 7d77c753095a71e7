/*
 * Serializable request body carrying one free-text Content string, stored and returned unchanged.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class FeedBackRequestObject implements Serializable {
    private String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String value) {
        this.Content = value;
    }
}

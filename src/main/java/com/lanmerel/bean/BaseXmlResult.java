package com.lanmerel.bean;

import org.simpleframework.xml.Element;

/**
 * Common part of a player's XML reply: code 0 (or 8) is success, message tells why not.
 */
public class BaseXmlResult {

    @Element(required = false)
    private int code;

    @Element(required = false)
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}

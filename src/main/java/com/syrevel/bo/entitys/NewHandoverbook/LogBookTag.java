/*
 * Pairs a tag id with its description as two strings, the same TagId and TagDesc pair that
 * LogBookRecord carries for its tag.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

public class LogBookTag implements Serializable {

    private String TagId;
    private String TagDesc;

    public String getTagId() {
        return TagId;
    }

    public void setTagId(String TagId) {
        this.TagId = TagId;
    }

    public String getTagDesc() {
        return TagDesc;
    }

    public void setTagDesc(String TagDesc) {
        this.TagDesc = TagDesc;
    }
}

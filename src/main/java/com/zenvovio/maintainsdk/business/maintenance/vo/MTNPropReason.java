/*
 * Holds one reason for a prop request: its id, a code and the reason text in two fields, reason
 * and reasonEN, each with a plain getter and setter. A missing English text stays null and is not
 * filled from the other field.
 */
package com.zenvovio.maintainsdk.business.maintenance.vo;

import java.io.Serializable;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class MTNPropReason implements Serializable {
    private String code;
    private String reason;
    private String id;
    private String reasonEN;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReasonEN() {
        return reasonEN;
    }

    public void setReasonEN(String reasonEN) {
        this.reasonEN = reasonEN;
    }
}

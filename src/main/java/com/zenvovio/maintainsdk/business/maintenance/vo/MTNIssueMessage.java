/*
 * Holds one message in an issue's history: its id, its add date as text, a type code, the user who
 * wrote it and a memo object with the message's extra data. Each accessor reads or writes one
 * field.
 */
package com.zenvovio.maintainsdk.business.maintenance.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class MTNIssueMessage implements Serializable {
    private String addDate;
    private String id;
    private MTNMessageMemo messageMemo;
    /**
     * The type stays a raw int that starts at 0, so a message whose type was never set reads as
     * type 0.
     */
    private int messageType;
    private MTNUser user;

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MTNMessageMemo getMessageMemo() {
        return messageMemo;
    }

    public void setMessageMemo(MTNMessageMemo messageMemo) {
        this.messageMemo = messageMemo;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public MTNUser getUser() {
        return user;
    }

    public void setUser(MTNUser user) {
        this.user = user;
    }
}

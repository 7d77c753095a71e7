/*
 * Holds one user as it appears in log entries: id, name, rank, default position, thumbnail URL, an
 * admin flag, a selection flag and a firstPing string. Besides plain accessors it offers
 * deepClone, which copies the user through Java serialization so the copy can be changed without
 * touching the original.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LogBookUser implements Serializable {

    private boolean IsAdmin;

    private String UserId;
    private int Rank;
    private String UserName;
    private String DefaultPosition;
    private String ThumbUrl;
    private boolean isSelected;

    /**
     * Starts as an empty string rather than null, so getFirstPing returns non-null unless
     * setFirstPing has been given null.
     */
    private String firstPing = "";

    public boolean isAdmin() {
        return IsAdmin;
    }

    public void setAdmin(boolean admin) {
        IsAdmin = admin;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getDefaultPosition() {
        return DefaultPosition;
    }

    public void setDefaultPosition(String defaultPosition) {
        DefaultPosition = defaultPosition;
    }

    public String getThumbUrl() {
        return ThumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        ThumbUrl = thumbUrl;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setFirstPing(String firstPing) {
        this.firstPing = firstPing;
    }

    public String getFirstPing() {
        return firstPing;
    }

    /**
     * Writes this object to an in-memory byte stream and reads it back, giving a new LogBookUser
     * with equal field values. Every field is a String or a primitive, so the copy shares nothing
     * mutable with the original. On IOException or ClassNotFoundException it prints the stack
     * trace and returns null, so callers must check the result.
     */
    public LogBookUser deepClone() {
        try {
            // 将对象写到流里
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(this);
            // 从流里读出来
            ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
            ObjectInputStream oi = new ObjectInputStream(bi);
            return ((LogBookUser) (oi.readObject()));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;

    }
}

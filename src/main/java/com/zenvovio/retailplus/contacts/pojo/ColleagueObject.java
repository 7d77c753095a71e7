/*
 * Plain serializable holder for one colleague entry: three text fields and an integer rank, each
 * read and written through its own getter and setter, with no checks and no defaults beyond Java's
 * null and zero.
 */
package com.zenvovio.retailplus.contacts.pojo;

import java.io.Serializable;

public class ColleagueObject implements Serializable {
    private String mStrName;
    private String mStrStore;
    private String mStrPosition;
    private int mIntRank;

    public String getmStrName() {
        return mStrName;
    }

    public void setmStrName(String mStrName) {
        this.mStrName = mStrName;
    }

    public String getmStrStore() {
        return mStrStore;
    }

    public void setmStrStore(String mStrStore) {
        this.mStrStore = mStrStore;
    }

    public String getmStrPosition() {
        return mStrPosition;
    }

    public void setmStrPosition(String mStrPosition) {
        this.mStrPosition = mStrPosition;
    }

    public int getmIntRank() {
        return mIntRank;
    }

    public void setmIntRank(int mIntRank) {
        this.mIntRank = mIntRank;
    }
}

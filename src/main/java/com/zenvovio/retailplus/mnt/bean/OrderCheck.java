/*
 * Holds an int State and a list of error id strings, unset as 0 and null; nothing here ties the
 * list to State.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.util.List;

public class OrderCheck {

    private int State;

    private List<String> ErrorIdList;

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public List<String> getErrorIdList() {
        return ErrorIdList;
    }

    public void setErrorIdList(List<String> errorIdList) {
        ErrorIdList = errorIdList;
    }
}

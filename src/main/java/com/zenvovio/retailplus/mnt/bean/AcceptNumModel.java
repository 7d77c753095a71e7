/*
 * Carries a single integer count, WaitCheckCount, which stays 0 until setWaitCheckCount is called.
 */
package com.zenvovio.retailplus.mnt.bean;

public class AcceptNumModel {
    private int WaitCheckCount;

    public int getWaitCheckCount() {
        return WaitCheckCount;
    }

    public void setWaitCheckCount(int waitCheckCount) {
        WaitCheckCount = waitCheckCount;
    }
}

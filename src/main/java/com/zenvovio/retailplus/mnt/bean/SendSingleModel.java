/*
 * Holds three independent int counters; nothing here ties Count to CountMnt or CountProp, so each
 * reads back exactly as set and defaults to 0.
 */
package com.zenvovio.retailplus.mnt.bean;

public class SendSingleModel {

    /**
     * Count : 0
     * CountMnt : 0
     * CountProp : 0
     */

    private int Count;
    private int CountMnt;
    private int CountProp;

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getCountMnt() {
        return CountMnt;
    }

    public void setCountMnt(int CountMnt) {
        this.CountMnt = CountMnt;
    }

    public int getCountProp() {
        return CountProp;
    }

    public void setCountProp(int CountProp) {
        this.CountProp = CountProp;
    }
}

/*
 * Response wrapper whose Data is an array of entries, each holding an int Rank and an int Count,
 * both 0 until set.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetUserRankCountResponseObject implements Serializable {

    /**
     * Non-static inner class, so each entry needs an enclosing response instance to be created
     * with new. Inside this class the name Data means this type wherever a type is expected.
     */
    public class Data implements Serializable {
        private int Count;
        private int Rank;

        public int getCount() {
            return Count;
        }
    
        public void setCount(int value) {
            this.Count = value;
        }
    
        public int getRank() {
            return Rank;
        }
    
        public void setRank(int value) {
            this.Rank = value;
        }

    }

    private int Code;
    private Data[] Data;
    private String Desc;
    private String Sign;

    public Data[] getData() {
        return Data;
    }

    public void setData(Data[] value) {
        this.Data = value;
    }
}

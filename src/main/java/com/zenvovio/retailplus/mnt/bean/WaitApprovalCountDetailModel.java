/*
 * Holds an overall Count plus a list of DetailBean entries, each with a String code, an open flag
 * and its own count, shaped like the JSON sample in the javadoc. The top-level Count is stored
 * separately and is not summed from the entries. Detail stays null until set, and its list
 * reference is returned as stored.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.util.List;

public class WaitApprovalCountDetailModel {

    /**
     * Count : 0
     * Detail : [{"Code":"00","IsOpen":false,"Count":0}]
     */

    private int Count;
    private List<DetailBean> Detail;

    public int getCount() {
        return Count;
    }

    public void setCount(int Count) {
        this.Count = Count;
    }

    public List<DetailBean> getDetail() {
        return Detail;
    }

    public void setDetail(List<DetailBean> Detail) {
        this.Detail = Detail;
    }

    public static class DetailBean {
        /**
         * Code : 00
         * IsOpen : false
         * Count : 0
         */

        private String Code;
        private boolean IsOpen;
        private int Count;

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
        }

        public boolean isIsOpen() {
            return IsOpen;
        }

        public void setIsOpen(boolean IsOpen) {
            this.IsOpen = IsOpen;
        }

        public int getCount() {
            return Count;
        }

        public void setCount(int Count) {
            this.Count = Count;
        }
    }
}

/*
 * Response body for a paged record list. Data wraps a page timestamp and the LogBookRecord array,
 * and the outer Sign, Code and Desc have no accessors.
 */
package com.syrevel.bo.entitys.NewHandoverbook;

import java.io.Serializable;

/**
 * 获取记录列表返回体
 */
public class GetLogBookRecordListResponseObject implements Serializable {
    private String Sign;
    private int Code;
    private String Desc;
    private Data Data;

    public Data getData() {
        return Data;
    }

    public void setData(Data data) {
        Data = data;
    }

    /**
     * This is a non-static inner class, so each instance holds a reference to its enclosing
     * response object, and Java serialization writes that outer object along with it.
     */
    public class Data implements Serializable {
        /**
         * 分页的时间戳
         */
        private String NewTime;
        /**
         * 记录列表
         */
        private LogBookRecord[] ContentList;

        public String getNewTime() {
            return NewTime;
        }

        public void setNewTime(String newTime) {
            NewTime = newTime;
        }

        public LogBookRecord[] getContentList() {
            return ContentList;
        }

        public void setContentList(LogBookRecord[] contentList) {
            ContentList = contentList;
        }
    }
}

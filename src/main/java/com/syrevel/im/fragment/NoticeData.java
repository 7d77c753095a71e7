/*
 * Parsed reply of the notice-list request. MessageFragment reads only Code, which it checks
 * through ConstantNet.checkCode, and Data; Sign, Desc, SearchCount and TotalCount are carried with
 * the reply.
 */
package com.syrevel.im.fragment;

import java.io.Serializable;

public class NoticeData implements Serializable {
    private String Sign;
    private int Code;
    private String Desc;
    private int SearchCount;
    /**
     * Null when the reply has no data part; MessageFragment checks for that before reading the
     * list.
     */
    private NoticeList Data;
    private int TotalCount;

    public NoticeData() {
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public int getSearchCount() {
        return SearchCount;
    }

    public void setSearchCount(int searchCount) {
        SearchCount = searchCount;
    }

    public NoticeList getData() {
        return Data;
    }

    public void setData(NoticeList data) {
        Data = data;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}

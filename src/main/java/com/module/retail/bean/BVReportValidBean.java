/*
 * Holds the server's answer to a validity check on a downloaded visit report: the report id that
 * was passed in, an optional id for download, a numeric result code and a message.
 */
package com.module.retail.bean;

/**
 * @Description : 把整个下载到本地的巡店报告有效性验证 -- 这个Bean的类型完全匹配接口返回的
 */
public class BVReportValidBean {


    /**
     * Data : null        -- 供下载的巡店报告Id
     * Id :               -- 传入指定的巡店报告Id
     * Code : 1           -- 1 表示有效巡店报告， -1 表示无效巡店报告
     * Msg : 报告有效性
     */

    private String Data;
    private String Id;
    /**
     * A boxed Integer, so it is null when no value was set, and comparing it with == 1 unboxes it
     * and throws NullPointerException in that case.
     */
    private Integer Code;
    private String Msg;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public Integer getCode() {
        return Code;
    }

    public void setCode(Integer code) {
        Code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }


}

/*
 * Holds a result with a code, a day count, a data string and a message. Code and Day are boxed
 * Integers, so an absent value stays null rather than 0, and unboxing a null one into an int
 * throws NullPointerException.
 */
package com.module.retail.report;

public class BVReportDeleteBean {

    private Integer Code;
    private Integer Day;
    private String Data;
    private String Message;

    public Integer getCode() {
        return Code;
    }

    public void setCode(Integer Code) {
        this.Code = Code;
    }

    public Integer getDay() {
        return Day;
    }

    public void setDay(Integer Day) {
        this.Day = Day;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}

package com.zenvovio.retailplus.mnt.bean;

/**
 * One action on an order issue. Code picks the action and decides how Value is read.
 */
public class OrderRequestModel {

    /**
     * Sid : 1
     * Value : 百度
     * Code : 0
     */

    private String Sid; //问题ID
    private String Value; //供应商id...(如果Code为19,值的字符串{"Status":1,"Remark":"zzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzzz"})
    /**
     * A Code that is never set stays 0, which is the first entry in the list below.
     */
    private int Code;
    //0 问题id
    //1 维修中
    //2 联系供应商
    //3 终止处理
    //4 已完成 通过/未通过
    //5 供应商指派(默认通过)
    //6 意向供应商确认
    //7 已提交装维
    //8 取消子订单
    //9 终止任务
    //10 供应商接受
    //11 供应商通过(默认通过)
    //12 确认意向供应商
    //13 取消子订单
    //14 报修申请开始维修
    //15 提交PDF
    //16 返回申请列表
    //17 报修申请通过:Value:是否领取(0未领取,1领取)
    //18 开始装修
    //19 同意装修(Value字符串{"Status":1,"Remark":"zzzzz"}
    //Status:1审核通过:user 0 全部用户
    public String getSid() {
        return Sid;
    }

    public void setSid(String sid) {
        Sid = sid;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }
}

package com.syrevel.retailplus.datareport;

import java.io.Serializable;

/**
 * 一条单条记录
 */
public class FormRecord implements Serializable {
    /**
     * Dates are Strings, so ModifyDate and AddDate keep whatever text format they arrive in.
     */
    private String DataID;  //数据ID
    private String UserID;  //用户ID
    private String UserName;//用户姓名
    private String ModifyDate;//修改日期
    private String AddDate; //添加时间
    private String DomainId;//机构ID
    private String DomainName;//机构名称
    private String Product; //产品名称
    private String BrandName;//品牌名称
    private String ProductMomo;//产品备注

}

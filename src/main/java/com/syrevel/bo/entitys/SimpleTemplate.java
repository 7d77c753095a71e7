package com.syrevel.bo.entitys;

import java.io.Serializable;

/**
 * @description: TODO 简单的模板消息实体
 */
public class SimpleTemplate implements  Serializable {

    /**
     * There is no equals or hashCode override, so two instances with the same TemplateId are
     * distinct objects and are not merged in sets or map keys.
     */
    private String TemplateId;//Template功能ID
    private String TemplateName;//Template视图名称

    /**
     * @description: TODO 获取TemplateId
     * @return
     */
    public String getTemplateId() {
        return TemplateId;
    }

    /**
     * @description: TODO 设置TemplateId
     * @param templateId
     */
    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }

    /**
     * @description: TODO 获取templateName
     * @return
     */
    public String getTemplateName() {
        return TemplateName;
    }

    /**
     * @description: TODO 设置templateName
     * @param templateName
     */
    public void setTemplateName(String templateName) {
        TemplateName = templateName;
    }
}

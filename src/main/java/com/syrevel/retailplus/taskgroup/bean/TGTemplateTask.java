/*
 * Groups one template's items: the template id and name, a count and a list of TGInventoryModel
 * entries.
 */
package com.syrevel.retailplus.taskgroup.bean;

import java.util.List;

public class TGTemplateTask {
    private String TemplateId;
    private String TemplateName;
    /**
     * Count is not updated from the size of Data; a list of 3 items can sit beside a Count of 0.
     */
    private int Count;
    private List<TGInventoryModel> Data;


    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String templateId) {
        TemplateId = templateId;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String templateName) {
        TemplateName = templateName;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public List<TGInventoryModel> getData() {
        return Data;
    }

    public void setData(List<TGInventoryModel> data) {
        Data = data;
    }
}

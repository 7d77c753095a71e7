package com.syrevel.retailplus.taskgroup.bean;

/**
 * One task-group template as listed by TaskGroup/GetTaskGroupTemplates. Select is only a screen
 * flag and is not sent.
 */
public class TGTemplate {
    private String Id;
    private String TemplateName;
    private int ItemCount;
    private transient boolean select;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String templateName) {
        TemplateName = templateName;
    }

    public int getItemCount() {
        return ItemCount;
    }

    public void setItemCount(int itemCount) {
        ItemCount = itemCount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

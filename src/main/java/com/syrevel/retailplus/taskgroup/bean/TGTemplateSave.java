/*
 * Keeps one shared holder for chosen template ids and a TGCheckTemplateModel, reached only through
 * getInstance because the constructor is private.
 */
package com.syrevel.retailplus.taskgroup.bean;

public class TGTemplateSave {
    private String taskTemplateIds;//模板Id
    private static TGTemplateSave tgTemplateSave=new TGTemplateSave();
    private TGCheckTemplateModel checkTemplateModel;//验证模板返回的数据

    private TGTemplateSave() {

    }

    public static TGTemplateSave getInstance(){
        return tgTemplateSave;
    }

    public String getTaskTemplateIds() {
        return taskTemplateIds;
    }

    public void setTaskTemplateIds(String taskTemplateIds) {
        this.taskTemplateIds = taskTemplateIds;
    }

    public TGCheckTemplateModel getCheckTemplateModel() {
        return checkTemplateModel;
    }

    public void setCheckTemplateModel(TGCheckTemplateModel checkTemplateModel) {
        this.checkTemplateModel = checkTemplateModel;
    }

    /**
     * clear swaps the static instance for an empty one; a reference taken from getInstance before
     * clear still holds the old values, so callers must call getInstance again afterwards.
     */
    public void clear(){
        tgTemplateSave=new TGTemplateSave();
    }
}

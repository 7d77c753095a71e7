/*
 * Groups the title fields of one task module under the module's id and name. Callers walk
 * moduleitems to show each field.
 */
package com.syrevel.bo.entitys.newtask;

import java.util.List;

import java.io.Serializable;

/**
 * A task module with the fields shown in the task title.
 */
public class TitleTaskModule implements Serializable {
    private String moduleid;
    private String modulename;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<TitleTaskModuleItem> moduleitems;

    public String getModuleid() {
        return moduleid;
    }

    public void setModuleid(String moduleid) {
        this.moduleid = moduleid;
    }

    public String getModulename() {
        return modulename;
    }

    public void setModulename(String modulename) {
        this.modulename = modulename;
    }

    public List<TitleTaskModuleItem> getModuleitems() {
        return moduleitems;
    }

    public void setModuleitems(List<TitleTaskModuleItem> moduleitems) {
        this.moduleitems = moduleitems;
    }
}

package com.syrevel.retailplus.vm.model;

import java.io.Serializable;

/**
 * One topic (theme) of a VM project, from VMProjectNew/GetVMTopicList. Select marks the topics
 * chosen as a filter and travels with the list between the screens.
 */
public class VMProjectTopic implements Serializable {
    private String Id;
    private String Name;
    private boolean select;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

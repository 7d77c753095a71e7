/*
 * Pairs an int classification value with its Description string; the int reads 0 and the string
 * null until set, and nothing links the two.
 */
package com.zenvovio.retailplus.mnt.bean;

public class MntClassificationModel {

    private int MntClassification;
    private String Description;

    public int getMntClassification() {
        return MntClassification;
    }

    public void setMntClassification(int MntClassification) {
        this.MntClassification = MntClassification;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }
}

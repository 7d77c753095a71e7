/*
 * Stores four int counts, ALLBVCount, ProjectBVCount, OtherBvCount and SumSubmitCount, each
 * defaulting to 0. Nothing checks that the project and other counts add up to ALLBVCount.
 */
package com.syrevel.rutils.bean;

public class ShopComplete {

    private int ALLBVCount;
    private int ProjectBVCount;
    private int OtherBvCount;
    private int SumSubmitCount;

    public int getALLBVCount() {
        return ALLBVCount;
    }

    /**
     * The parameters share the field names, so this. is needed for the field to be assigned.
     */
    public void setALLBVCount(int ALLBVCount) {
        this.ALLBVCount = ALLBVCount;
    }

    public int getProjectBVCount() {
        return ProjectBVCount;
    }

    public void setProjectBVCount(int ProjectBVCount) {
        this.ProjectBVCount = ProjectBVCount;
    }

    public int getOtherBvCount() {
        return OtherBvCount;
    }

    public void setOtherBvCount(int OtherBvCount) {
        this.OtherBvCount = OtherBvCount;
    }

    public int getSumSubmitCount() {
        return SumSubmitCount;
    }

    public void setSumSubmitCount(int SumSubmitCount) {
        this.SumSubmitCount = SumSubmitCount;
    }
}

package com.lanmerel.bean.pfc;

import java.util.List;

/**
 * One metric of a YHPFCRDataBean: its average and its values, one per period.
 */
public class YHPFCRSalesBean {

    private float avg;
    private List<Float> row;

    public float getAvg() {
        return avg;
    }

    public void setAvg(float avg) {
        this.avg = avg;
    }

    public List<Float> getRow() {
        return row;
    }

    public void setRow(List<Float> row) {
        this.row = row;
    }
}

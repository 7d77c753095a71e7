/*
 * Pairs a DPRDId with an int ResultsType; ResultsType reads as 0 until set, and no value range is
 * checked.
 */
package com.syrevel.retailplus.incomplete.model;

public class ResultTypeChange {

    private String DPRDId;
    private int ResultsType;

    public String getDPRDId() {
        return DPRDId;
    }

    public void setDPRDId(String DPRDId) {
        this.DPRDId = DPRDId;
    }

    public int getResultsType() {
        return ResultsType;
    }

    public void setResultsType(int ResultsType) {
        this.ResultsType = ResultsType;
    }
}

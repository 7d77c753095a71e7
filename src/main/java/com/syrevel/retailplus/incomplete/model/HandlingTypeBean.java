/*
 * Pairs an integer results type with its description text, with plain getters and setters and no
 * checks on either value.
 */
package com.syrevel.retailplus.incomplete.model;

public class HandlingTypeBean {

    private int ResultsType;
    private String ResultsTypeDes;

    public int getResultsType() {
        return ResultsType;
    }

    public void setResultsType(int ResultsType) {
        this.ResultsType = ResultsType;
    }

    public String getResultsTypeDes() {
        return ResultsTypeDes;
    }

    public void setResultsTypeDes(String ResultsTypeDes) {
        this.ResultsTypeDes = ResultsTypeDes;
    }
}

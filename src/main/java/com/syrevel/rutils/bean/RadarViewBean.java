/*
 * Plain holder of one chart's data. count is stored apart from the three lists and nothing here
 * ties it to their sizes, and each setter keeps the very list it is given.
 */
package com.syrevel.rutils.bean;

import java.util.List;

/**
 * One radar chart of the check-list dashboard: axis titles, their count, the values and the
 * value labels.
 */
public class RadarViewBean {
    private int count;
    private List<String> textList;
    /**
     * Boxed Doubles, so entries may be null; no range is checked here.
     */
    private List<Double> progressList;
    private List<String> progressTvList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<String> getTextList() {
        return textList;
    }

    public void setTextList(List<String> textList) {
        this.textList = textList;
    }

    public List<Double> getProgressList() {
        return progressList;
    }

    public void setProgressList(List<Double> progressList) {
        this.progressList = progressList;
    }

    public List<String> getProgressTvList() {
        return progressTvList;
    }

    public void setProgressTvList(List<String> progressTvList) {
        this.progressTvList = progressTvList;
    }
}

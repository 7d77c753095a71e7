/*
 * Serializable holder for two lists of HistoryTimeListBean, a current list and a before list, each
 * stored and returned as given by plain accessors; either list is null until its setter is called,
 * so readers must check before iterating.
 */
package com.module.retail.history;

import java.io.Serializable;
import java.util.List;

public class HistoryTimeBean implements Serializable {

    private List<HistoryTimeListBean> CurrentQuestionList;
    private List<HistoryTimeListBean> BeforeQuestionList;

    public List<HistoryTimeListBean> getCurrentQuestionList() {
        return CurrentQuestionList;
    }

    public void setCurrentQuestionList(List<HistoryTimeListBean> CurrentQuestionList) {
        this.CurrentQuestionList = CurrentQuestionList;
    }

    public List<HistoryTimeListBean> getBeforeQuestionList() {
        return BeforeQuestionList;
    }

    public void setBeforeQuestionList(List<HistoryTimeListBean> BeforeQuestionList) {
        this.BeforeQuestionList = BeforeQuestionList;
    }

}

package com.lanmerel.http;

import java.util.List;

/**
 * Common reply of the analytics server: status 1 is success (BaseObserver), error_message tells
 * why not; analytic and retrived carry the data of /api/widget/data, label its row labels.
 */
public class BaseResult<A, T> {

    private int status;
    private String error_message;
    private A analytic;
    private T retrived;
    private List<String> label;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError_message() {
        return error_message;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public A getAnalytic() {
        return analytic;
    }

    public void setAnalytic(A analytic) {
        this.analytic = analytic;
    }

    public T getRetrived() {
        return retrived;
    }

    public void setRetrived(T retrived) {
        this.retrived = retrived;
    }

    public List<String> getLabel() {
        return label;
    }

    public void setLabel(List<String> label) {
        this.label = label;
    }
}

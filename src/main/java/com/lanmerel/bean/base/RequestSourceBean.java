/*
 * Holds one series as the snake_case keys of the request JSON: a caption, chart types, a merge
 * type, preprocess data, type and text, and the sources list. It only gets and sets values, so
 * every rule on these values is kept by the code that fills it.
 */
package com.lanmerel.bean.base;

import java.util.List;

/**
 * One series of a /api/widget/data request: the stores it covers and how the server preprocesses and merges their data.
 */
public class RequestSourceBean {

    private String caption;
    private List<String> chart_type;
    private String merge_type;
    private List<String> preprocess_data;
    private String preprocess_type;
    private List<String> preprocess_text;
    /**
     * With a wildcard element type the list can hold objects of any class, and reading an element
     * back gives only Object, so callers must cast each element to the type they expect.
     */
    private List<?> sources;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public List<String> getChart_type() {
        return chart_type;
    }

    public void setChart_type(List<String> chart_type) {
        this.chart_type = chart_type;
    }

    public String getMerge_type() {
        return merge_type;
    }

    public void setMerge_type(String merge_type) {
        this.merge_type = merge_type;
    }

    public List<String> getPreprocess_data() {
        return preprocess_data;
    }

    public void setPreprocess_data(List<String> preprocess_data) {
        this.preprocess_data = preprocess_data;
    }

    public String getPreprocess_type() {
        return preprocess_type;
    }

    public void setPreprocess_type(String preprocess_type) {
        this.preprocess_type = preprocess_type;
    }

    public List<String> getPreprocess_text() {
        return preprocess_text;
    }

    public void setPreprocess_text(List<String> preprocess_text) {
        this.preprocess_text = preprocess_text;
    }

    public List<?> getSources() {
        return sources;
    }

    public void setSources(List<?> sources) {
        this.sources = sources;
    }
}

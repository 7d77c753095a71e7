/*
 * One analytic entry of a request: chart types, preprocessing text and data lists, a caption and a
 * method string, all mutable and null until set.
 */
package com.lanmerel.bean.base;

import java.util.List;

public class RequestAnalyticBean{
	/**
	 * List fields start null; setters keep the caller's list itself, so later changes to that list
	 * show through the getters.
	 */
	private List<String> chart_typ;
	private List<String> preprocess_text;
	private List<String> preprocess_data;
	private String caption;
	private String method;
	
	public RequestAnalyticBean() {
		
	}
	public List<String> getChart_typ() {
		return chart_typ;
	}
	public void setChart_typ(List<String> chart_typ) {
		this.chart_typ = chart_typ;
	}
	public List<String> getPreprocess_text() {
		return preprocess_text;
	}
	public void setPreprocess_text(List<String> preprocess_text) {
		this.preprocess_text = preprocess_text;
	}
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public String getMethod() {
		return method;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public List<String> getPreprocess_data() {
		return preprocess_data;
	}
	public void setPreprocess_data(List<String> preprocess_data) {
		this.preprocess_data = preprocess_data;
	}

}

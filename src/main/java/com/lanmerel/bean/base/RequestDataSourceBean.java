/*
 * Data-source part of a request, held by BaseRequestBean: a date list, a row type, source entries,
 * a data range, RequestAnalyticBean entries, and strings for folding unit, time comparison, data
 * unit, date display and end date. Every field starts null and is only read or replaced through
 * its getter and setter, with no validation.
 */
package com.lanmerel.bean.base;

import java.util.List;

public class RequestDataSourceBean{
	/**
	 * date is a list of strings while date_end is a single string; this class neither relates nor
	 * checks the two.
	 */
	private List<String> date;
	private String row_type;
	private List<RequestSourceBean> source;
	private String data_range;
	/**
	 * Holds the analytic entries by reference, since setAnalytic keeps the caller's list.
	 */
	private List<RequestAnalyticBean> analytic;
	private String folding_unit;
	private String time_compare;
	private String data_unit;
	private String date_display;
	private String date_end;
	public RequestDataSourceBean() {
		
	}
	public List<String> getDate() {
		return date;
	}
	public void setDate(List<String> date) {
		this.date = date;
	}
	public String getRow_type() {
		return row_type;
	}
	public void setRow_type(String row_type) {
		this.row_type = row_type;
	}
	public List<RequestSourceBean> getSource() {
		return source;
	}
	public void setSource(List<RequestSourceBean> source) {
		this.source = source;
	}
	public String getData_range() {
		return data_range;
	}
	public void setData_range(String data_range) {
		this.data_range = data_range;
	}
	public List<RequestAnalyticBean> getAnalytic() {
		return analytic;
	}
	public void setAnalytic(List<RequestAnalyticBean> analytic) {
		this.analytic = analytic;
	}
	public String getFolding_unit() {
		return folding_unit;
	}
	public void setFolding_unit(String folding_unit) {
		this.folding_unit = folding_unit;
	}
	public String getTime_compare() {
		return time_compare;
	}
	public void setTime_compare(String time_compare) {
		this.time_compare = time_compare;
	}
	public String getData_unit() {
		return data_unit;
	}
	public void setData_unit(String data_unit) {
		this.data_unit = data_unit;
	}
	public String getDate_display() {
		return date_display;
	}
	public void setDate_display(String date_display) {
		this.date_display = date_display;
	}
	public String getDate_end() {
		return date_end;
	}
	public void setDate_end(String date_end) {
		this.date_end = date_end;
	}

}

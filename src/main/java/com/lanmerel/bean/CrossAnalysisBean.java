/*
 * Plain holder of a label and two row-type strings, one for a left side and one for a right side,
 * with no logic beyond its getters and setters.
 */
package com.lanmerel.bean;

public class CrossAnalysisBean {
	private String label;
	private String rowTypeLeft;
	private String rowTypeRight;
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getRowTypeLeft() {
		return rowTypeLeft;
	}
	public void setRowTypeLeft(String rowTypeLeft) {
		this.rowTypeLeft = rowTypeLeft;
	}
	public String getRowTypeRight() {
		return rowTypeRight;
	}
	public void setRowTypeRight(String rowTypeRight) {
		this.rowTypeRight = rowTypeRight;
	}
}

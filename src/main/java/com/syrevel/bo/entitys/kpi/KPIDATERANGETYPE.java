/*
 * Maps each statistics dimension, from year down to day, to an integer code from 0 to 4.
 */
package com.syrevel.bo.entitys.kpi;

//统计维度枚举：按年、按季、按月、按周、按日
public enum  KPIDATERANGETYPE {
	KKPIDATERANGETYPE_YEAR(0),
	KPIDATERANGETYPE_QUARTER(1),
	KPIDATERANGETYPE_MONTH(2),
	KPIDATERANGETYPE_WEEK(3),
	KPIDATERANGETYPE_DAY(4);
	private int  nCode ;
	
	 KPIDATERANGETYPE(int nCode){
		 this.nCode= nCode ;
		 
	 }
	 public int getnInt()
	 {
		 return nCode ;
	 }
	 /**
	  * Returns the code instead of the constant name, so concatenating KPIDATERANGETYPE_MONTH into
	  * a string yields "2".
	  */
	 public String toString() {
		  return String.valueOf(nCode);
	 }
	
}

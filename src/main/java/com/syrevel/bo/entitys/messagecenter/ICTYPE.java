/*
 * Maps the message categories message, report and task to codes 0 to 2, the values kept in the
 * ICType fields.
 */
package com.syrevel.bo.entitys.messagecenter;

//消息类型 enum
public enum ICTYPE {
	ICTYPE_MESSAGE(0),
	ICTYPE_REPORT(1),
	ICTYPE_TASK(2);
	
	private int  nCode ;

	 ICTYPE(int nCode){
		 this.nCode= nCode ;
		 
	 }
	 public  int getnInt()
	 {
		 return nCode ;
	 }
	 public String toString() {
		 return String.valueOf(nCode);
	 }
	

}

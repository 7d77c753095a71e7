/*
 * Maps four message element kinds, broadcast, group message, system notice and private message, to
 * codes 0 to 3.
 */
package com.syrevel.bo.entitys.messagecenter;

//消息元素类型 enum
public enum ICMSGTYPE {
	ICMSGTYPE_BROADCAST(0),
	ICMSGTYPE_GROUPMSG(1),
	ICMSGTYPE_SYSTEMNOTIFY(2),
	ICMSGTYPE_PRIVATEMSG(3);
	
	private int  nCode ;

	 ICMSGTYPE(int nCode){
		 this.nCode= nCode ;
		 
	 }
	 public  int getnInt()
	 {
		 return nCode ;
	 }
	 /**
	  * Yields the code as text, for example "3" for ICMSGTYPE_PRIVATEMSG.
	  */
	 public String toString() {
        return String.valueOf(nCode);
    }

}

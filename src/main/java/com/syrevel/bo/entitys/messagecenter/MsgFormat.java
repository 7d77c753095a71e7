/*
 * Maps the payload formats text, voice and picture to codes 0 to 2, the values kept in
 * ICDetailInfo's MsgType.
 */
package com.syrevel.bo.entitys.messagecenter;

//消息数据格式 enum
public enum MsgFormat {
	MSGFORMAT_TEXT(0),
	MSGFORMAT_VOICE(1),
	MSGFORMAT_PICTURE(2);

	private int  nCode ;
	 MsgFormat(int nCode){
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

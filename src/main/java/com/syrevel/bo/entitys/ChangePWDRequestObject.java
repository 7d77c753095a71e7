/*
 * Serializable request holding an old and a new password as plain strings, set and read without
 * any validation.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class ChangePWDRequestObject implements Serializable
{
	private String OldPWD;
	private String NewPWD;
	public String getOldPWD() {
		return OldPWD;
	}
	public void setOldPWD(String oldPWD) {
		OldPWD = oldPWD;
	}
	public String getNewPWD() {
		return NewPWD;
	} 
	public void setNewPWD(String newPWD) {
		NewPWD = newPWD;
	}
	
}

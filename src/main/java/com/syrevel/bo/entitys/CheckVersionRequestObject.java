/*
 * Serializable request naming the device type as an int code and the current version as a string,
 * both with plain getters and setters.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class CheckVersionRequestObject implements Serializable{
	
	private int DeviceType;
	
	private String CurrentVersion;
	
	public int getDeviceType() {
		return DeviceType;
	}
	public void setDeviceType(int deviceType) {
		this.DeviceType = deviceType;
	}
	
	public String getCurrentVersion() {
		return CurrentVersion;
	}
	public void setCurrentVersion(String currentVersion) {
		this.CurrentVersion = currentVersion;
	}
}

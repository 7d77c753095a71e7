/*
 * Serializable location record: latitude and longitude as doubles, a GPS-change flag, and strings
 * for the approval id, address, store id and source, all with plain accessors.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class Coordinate implements Serializable {

	/**
	 * Both coordinates default to 0.0 until set.
	 */
	private double Latitude;
	private double Longitude;

	private boolean IsChangeGPS;
	
	/**
	 * The boolean accessors drop the Is prefix, giving isChangeGPS and setChangeGPS for the field
	 * IsChangeGPS.
	 */
	public boolean isChangeGPS() {
		return IsChangeGPS;
	}

	public void setChangeGPS(boolean isChangeGPS) {
		IsChangeGPS = isChangeGPS;
	}

	public String getApprovalId() {
		return ApprovalId;
	}

	public void setApprovalId(String approvalId) {
		ApprovalId = approvalId;
	}

	private String ApprovalId;
	
	private String GPSAddress;

	private String StoreId;

	private String GPSSorce;
	
	public String getGPSAddress() {
		return GPSAddress;
	}

	public void setGPSAddress(String gPSAddress) {
		GPSAddress = gPSAddress;
	}

	public String getStoreId() {
		return StoreId;
	}

	public void setStoreId(String storeId) {
		StoreId = storeId;
	}

	public String getGPSSorce() {
		return GPSSorce;
	}

	public void setGPSSorce(String gPSSorce) {
		GPSSorce = gPSSorce;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
}

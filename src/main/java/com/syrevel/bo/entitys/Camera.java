/*
 * Serializable value holder for one camera: its id, the id of its store, a display name and a URL,
 * each a String with a plain getter and setter and no checks.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class Camera implements Serializable {
  private String CameraId;
  private String StoreId;
  private String CameraName;
  private String CameraUrl;
public String getCameraId() {
	return CameraId;
}
public void setCameraId(String cameraId) {
	CameraId = cameraId;
}
public String getStoreId() {
	return StoreId;
}
public void setStoreId(String storeId) {
	StoreId = storeId;
}
public String getCameraName() {
	return CameraName;
}
public void setCameraName(String cameraName) {
	CameraName = cameraName;
}
public String getCameraUrl() {
	return CameraUrl;
}
public void setCameraUrl(String cameraUrl) {
	CameraUrl = cameraUrl;
}
  
}

/*
 * Serializable response giving a VersionStatus enum value plus the version number, description and
 * package download URL as strings.
 */
package com.syrevel.bo.entitys;

import com.syrevel.bo.enums.VersionStatus;

import java.io.Serializable;

public class CheckVersionResponseObject implements Serializable {

	// 版本状态
	private VersionStatus VersionStatus;

	// 版本号
	private String VersionNum;

	// 版本描述
	private String VersionDesc;

	// 数据包下载地址
	private String DownLoadUrl;

	public String getDownLoadUrl() {
		return DownLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		DownLoadUrl = downLoadUrl;
	}

	public String getVersionDesc() {
		return VersionDesc;
	}

	public void setVersionDesc(String versionDesc) {
		VersionDesc = versionDesc;
	}

	public String getVersionNum() {
		return VersionNum;
	}

	public void setVersionNum(String versionNum) {
		VersionNum = versionNum;
	}

	/**
	 * The field has the same name as its enum type; Java reads the name as the type in
	 * declarations and as the field in the return expression.
	 */
	public VersionStatus getVersionStatus() {
		return VersionStatus;
	}

	public void setVersionStatus(VersionStatus versionStatus) {
		VersionStatus = versionStatus;
	}

}

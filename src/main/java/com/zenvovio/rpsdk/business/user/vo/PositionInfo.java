/*
 * Holds one position record, linking an owner, a domain and a role, as a Serializable bean that
 * Gson fills from JSON and writes back under the key named on each field. Every field is private,
 * and each getter and setter pair reads or stores its field as given, with no checks, so null
 * strings and default primitives pass through unchanged.
 */
package com.zenvovio.rpsdk.business.user.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class PositionInfo implements Serializable{
	
	/** 职务ID */
	@SerializedName("PositionId")
	private String positionID;
	
	/**所属公司ID*/
	@SerializedName("ownerid")
	private String ownerID;
	
	/**域ID*/
	@SerializedName("DomainId")
	private String domainID;
	
	/**域编号*/
	@SerializedName("domainno")
	private String domainNO;
	
	/**角色ID*/
	@SerializedName("RoleId")
	private String roleID;
	
	/**角色级别*/
	@SerializedName("rolerank")
	private int roleRank;
	
	/**职务名称*/
	@SerializedName("PositionName")
	private String positionName;
	
	/**职务描述*/
	@SerializedName("description")
	private String description;
	
	/**有效（任职状态）*/
	@SerializedName("isavailable")
	private boolean isAvaiable;

	/**被删除*/
	@SerializedName("isdeleted")
	private boolean isdeleted;

	/**创建日期*/
	@SerializedName("adddate")
	private Date addDate;

	/**创建人员*/
	@SerializedName("adduserid")
	private String addUserID;

	/**最新更新日期*/
	@SerializedName("updatedate")
	private Date updateDate;

	/**更新人员*/
	@SerializedName("updateuserid")
	private String updateUserID;

	/**数据同步时间/标识*/
	@SerializedName("synckey")
	private long syncKey;

	/**默认工作条线*/
	@SerializedName("DefaultPos")
	private boolean defaultPos;

	/**权限bit*/
	@SerializedName("RightsBit")
	private long rightsBit;

	/**角色级别*/
	@SerializedName("RoleRank")
	private int rank;

	/**是否被选中*/
	private boolean isChoosed;



	public String getPositionID() {
		return positionID;
	}

	public void setPositionID(String positionID) {
		this.positionID = positionID;
	}

	public String getOwnerID() {
		return ownerID;
	}

	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}

	public String getDomainID() {
		return domainID;
	}

	public void setDomainID(String domainID) {
		this.domainID = domainID;
	}

	public String getDomainNO() {
		return domainNO;
	}

	public void setDomainNO(String domainNO) {
		this.domainNO = domainNO;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	/**
	 * Backed by the "rolerank" key, while getRank reads the field behind "RoleRank". Gson matches
	 * keys case-sensitively, so the two are filled independently, and a payload carrying only one
	 * leaves the other at 0.
	 */
	public int getRoleRank() {
		return roleRank;
	}

	public void setRoleRank(int roleRank) {
		this.roleRank = roleRank;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isAvaiable() {
		return isAvaiable;
	}

	public void setIsAvaiable(boolean isAvaiable) {
		this.isAvaiable = isAvaiable;
	}

	public boolean isdeleted() {
		return isdeleted;
	}

	public void setIsdeleted(boolean isdeleted) {
		this.isdeleted = isdeleted;
	}

	/**
	 * Both Date fields are parsed with whatever date format the Gson instance uses; an absent key
	 * leaves null.
	 */
	public Date getAddDate() {
		return addDate;
	}

	public void setAddDate(Date addDate) {
		this.addDate = addDate;
	}

	public String getAddUserID() {
		return addUserID;
	}

	public void setAddUserID(String addUserID) {
		this.addUserID = addUserID;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public String getUpdateUserID() {
		return updateUserID;
	}

	public void setUpdateUserID(String updateUserID) {
		this.updateUserID = updateUserID;
	}

	/**
	 * Stays 0 when the payload has no "synckey" key.
	 */
	public long getSyncKey() {
		return syncKey;
	}

	public void setSyncKey(long syncKey) {
		this.syncKey = syncKey;
	}

	public boolean isDefaultPos() {
		return defaultPos;
	}

	public void setDefaultPos(boolean defaultPos) {
		this.defaultPos = defaultPos;
	}

	/**
	 * A long whose set bits stand for rights. UserService.haveAuth tests such a mask with (mask &
	 * right) > 0, so a mask of 6 (binary 110) grants right 2 but not right 1.
	 */
	public long getRightsBit() {
		return rightsBit;
	}

	public void setRightsBit(long rightsBit) {
		this.rightsBit = rightsBit;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public boolean isChoosed() {
		return isChoosed;
	}

	public void setIsChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}
}

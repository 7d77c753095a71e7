/*
 * Plain holder for a store's id, name and brand together with a user's id, name and int rank. It
 * has one getter and setter per field and no validation, and unlike the task classes it does not
 * implement Serializable.
 */
package com.syrevel.bo.entitys.newtask;

public class CommentDataBean {
	private String StoreId;
	private String StoreName;
	private String BrandName;
	private String UserId;
	private String UserName;
	/**
	 * Defaults to 0 when never set.
	 */
	private int Rank;
	public String getStoreId() {
		return StoreId;
	}
	public void setStoreId(String storeId) {
		StoreId = storeId;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public int getRank() {
		return Rank;
	}
	public void setRank(int rank) {
		Rank = rank;
	}
	
}

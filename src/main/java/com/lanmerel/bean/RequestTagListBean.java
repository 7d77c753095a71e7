/*
 * Request extending RequestToken with one owner_id string, null until setOwner_id is called.
 */
package com.lanmerel.bean;

import com.lanmerel.activity.RequestToken;

public class RequestTagListBean extends RequestToken{
	private String owner_id;
	public RequestTagListBean(){
		
	}
	public String getOwner_id() {
		return owner_id;
	}
	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}
}

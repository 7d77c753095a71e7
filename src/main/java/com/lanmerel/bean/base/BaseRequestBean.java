/*
 * Base request body holding a data source, an integer module id and a token.
 */
package com.lanmerel.bean.base;

public class BaseRequestBean{
	private RequestDataSourceBean data_source;
	private int module_id;
	private TokenBean token;
	/**
	 * getData and setData read and write the data_source field, so the accessor names differ from
	 * the field name.
	 */
	public RequestDataSourceBean getData() {
		return data_source;
	}
	public void setData(RequestDataSourceBean data_source) {
		this.data_source = data_source;
	}
	
	public int getModule_id() {
		return module_id;
	}
	public void setModule_id(int module_id) {
		this.module_id = module_id;
	}
	public TokenBean getToken() {
		return token;
	}
	public void setToken(TokenBean token) {
		this.token = token;
	}

}

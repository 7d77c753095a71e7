/*
 * Request that adds nothing to RequestToken; its constructor does no work.
 */
package com.lanmerel.bean;

import com.lanmerel.activity.RequestToken;

public class RequestAccountListBean extends RequestToken{
	public RequestAccountListBean(){
		
	}
}

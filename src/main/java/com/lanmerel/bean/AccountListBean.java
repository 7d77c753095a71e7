/*
 * Result object that adds a list of AccountBean entries to a BaseResult typed with two Strings.
 */
package com.lanmerel.bean;

import com.lanmerel.http.BaseResult;

import java.util.List;

public class AccountListBean extends BaseResult<String, String>{
	private List<AccountBean> accs;

	public List<AccountBean> getAccs() {
		return accs;
	}

	public void setAccs(List<AccountBean> accs) {
		this.accs = accs;
	}
}

package com.syrevel.retailplus.im;

import java.io.Serializable;

/**
 * Reply of IM GetGroupMember: the members of a group.
 */
public class GetIMGroupMemberResponseObject implements Serializable {

	public class Data implements Serializable {
		private IMUserInfo[] user_list;

		public IMUserInfo[] getUser_list() {
			return user_list;
		}
	}

	private Data Data;

	public Data getData() {
		return Data;
	}
}

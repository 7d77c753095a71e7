package com.syrevel.retailplus.im;

import java.io.Serializable;

/**
 * Reply of IM CreateGroup: the id of the new group.
 */
public class GetIMGroupIdResponseObject implements Serializable {

	public class Data implements Serializable {
		private String GroupId;

		public String getGroupId() {
			return GroupId;
		}
	}

	private Data Data;

	public Data getData() {
		return Data;
	}
}

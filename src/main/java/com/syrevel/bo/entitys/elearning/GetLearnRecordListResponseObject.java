/*
 * Wraps a LearnRecord array in Data; Code, Desc and Sign have no accessors in this class.
 */
package com.syrevel.bo.entitys.elearning;

import java.io.Serializable;

public class GetLearnRecordListResponseObject  implements Serializable {
	private int Code;
	private String Desc;
	private LearnRecord[] Data;
	private String Sign;

	public LearnRecord[] getData() {
		return Data;
	}

	public void setData(LearnRecord[] data) {
		Data = data;
	}
}

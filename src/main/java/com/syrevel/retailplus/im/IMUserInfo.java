/*
 * Carries a message sender's id, thumbnail, name, rank and validity flag. It is Serializable, so
 * it can be put into an Intent or Bundle as an extra.
 */
package com.syrevel.retailplus.im;

import java.io.Serializable;

/**
 * IM用户信息
 */
public class IMUserInfo implements Serializable {

	private String SenderID;
	private String SenderThumb;
	private String SenderName;
	private String SenderRank;
	/**
	 * False until setSenderUserValid is called.
	 */
	private boolean SenderUserValid;

	public String getSenderID() {
		return SenderID;
	}

	public void setSenderID(String senderID) {
		SenderID = senderID;
	}

	public String getSenderThumb() {
		return SenderThumb;
	}

	public void setSenderThumb(String senderThumb) {
		SenderThumb = senderThumb;
	}

	public String getSenderName() {
		return SenderName;
	}

	public void setSenderName(String senderName) {
		SenderName = senderName;
	}

	public String getSenderRank() {
		return SenderRank;
	}

	public void setSenderRank(String senderRank) {
		SenderRank = senderRank;
	}

	public boolean isSenderUserValid() {
		return SenderUserValid;
	}

	public void setSenderUserValid(boolean senderUserValid) {
		SenderUserValid = senderUserValid;
	}
}

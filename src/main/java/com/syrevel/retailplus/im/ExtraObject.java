package com.syrevel.retailplus.im;

import java.io.Serializable;
import java.util.Map;

/**
 * Extra data of a Gotye message, carried as JSON (Gson) beside the text: who sent it and to whom
 * (id, name, rank, portrait), where it comes from (MsgSorce 0 a colleague, 1 a reminder, 2 the
 * system helper) and, for a link message, its type, title, thumbnail and data.
 */
public class ExtraObject implements Serializable {
	private String SenderID;
	private String SenderName;
	private int SenderRank;
	private String SenderThumb;
	private boolean SenderUserValid;
	private String RecverID;
	private String RecverName;
	private int RecverRank;
	private String RecverThumb;
	private int MsgSorce;
	private int LinkType;
	private String LinkTitle;
	private String LinkThumb;
	private Map<String, Object> LinkData;

	public String getSenderID() {
		return SenderID;
	}

	public void setSenderID(String senderID) {
		SenderID = senderID;
	}

	public String getSenderName() {
		return SenderName;
	}

	public void setSenderName(String senderName) {
		SenderName = senderName;
	}

	public int getSenderRank() {
		return SenderRank;
	}

	public void setSenderRank(int senderRank) {
		SenderRank = senderRank;
	}

	public String getSenderThumb() {
		return SenderThumb;
	}

	public void setSenderThumb(String senderThumb) {
		SenderThumb = senderThumb;
	}

	public boolean isSenderUserValid() {
		return SenderUserValid;
	}

	public String getRecverID() {
		return RecverID;
	}

	public void setRecverID(String recverID) {
		RecverID = recverID;
	}

	public String getRecverName() {
		return RecverName;
	}

	public void setRecverName(String recverName) {
		RecverName = recverName;
	}

	public int getRecverRank() {
		return RecverRank;
	}

	public void setRecverRank(int recverRank) {
		RecverRank = recverRank;
	}

	public String getRecverThumb() {
		return RecverThumb;
	}

	public void setRecverThumb(String recverThumb) {
		RecverThumb = recverThumb;
	}

	public int getMsgSorce() {
		return MsgSorce;
	}

	public int getLinkType() {
		return LinkType;
	}

	public String getLinkTitle() {
		return LinkTitle;
	}

	public String getLinkThumb() {
		return LinkThumb;
	}

	public Map<String, Object> getLinkData() {
		return LinkData;
	}
}

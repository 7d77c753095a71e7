/*
 * Holds one issue record: vendor fields, an optional location point, and an array of images. Each
 * image carries its own URLs, a local path, a raw issue string and two rectangles. All state is
 * plain fields behind getters and setters, and no method checks or links the values, so callers
 * must keep the location flag, the point and the image array consistent themselves. Both classes
 * are Serializable, so Java serialization of them also needs the Point and Rect values they hold
 * to be Serializable.
 */
package com.syrevel.bo.entitys.db;

import com.syrevel.bo.entitys.Point;
import com.syrevel.bo.entitys.Rect;

import java.io.Serializable;

public class DBIssue implements Serializable {
	private String VendorID;
	private String IssueID;
	private String IssueTitle;
	private String IssueDesc;
	private String VendorName;
	private String VendorType;
	/**
	 * Independent of the location field below: setting this flag neither creates nor clears the
	 * point.
	 */
	private boolean isLocation;
	private Point location;
	private IssueImg[] issueImgs;
	private boolean isModify;//是否可以进行修改标注

	public String getIssueID() {
		return IssueID;
	}

	public void setIssueID(String issueID) {
		IssueID = issueID;
	}

	public String getIssueTitle() {
		return IssueTitle;
	}

	public void setIssueTitle(String issueTitle) {
		IssueTitle = issueTitle;
	}

	public String getIssueDesc() {
		return IssueDesc;
	}

	public void setIssueDesc(String issueDesc) {
		IssueDesc = issueDesc;
	}

	public String getVendorName() {
		return VendorName;
	}

	public void setVendorName(String vendorName) {
		VendorName = vendorName;
	}

	public String getVendorType() {
		return VendorType;
	}

	public void setVendorType(String vendorType) {
		VendorType = vendorType;
	}

	public String getVendorID() {
		return VendorID;
	}

	public void setVendorID(String vendorID) {
		VendorID = vendorID;
	}

	public boolean isLocation() {
		return isLocation;
	}

	/**
	 * Overloads setLocation(Point). A boolean argument selects this one, so setLocation(true)
	 * changes only the flag.
	 */
	public void setLocation(boolean isLocation) {
		this.isLocation = isLocation;
	}

	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}

	/**
	 * Returns the stored array itself, not a copy, so edits to its elements change this issue;
	 * null until setIssueImgs is called.
	 */
	public IssueImg[] getIssueImgs() {
		return issueImgs;
	}

	public void setIssueImgs(IssueImg[] issueImgs) {
		this.issueImgs = issueImgs;
	}

	public boolean isModify() {
		return isModify;
	}

	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}

	/**
	 * A non-static inner class: each instance needs an enclosing DBIssue, created as issue.new
	 * IssueImg(), and serializing one also writes that enclosing issue.
	 */
	public class IssueImg implements Serializable {
		private String url;// 在线图片url
		private String localFileName;// 本地图片路径（字符串）
		/**
		 * Kept as one raw String; nothing in this class splits or checks its fields.
		 */
		private String imgIssue;// 图片问题：Java | 驗屋現場 | 01業主 | 平面圖 | 1_1_圖.jpg | 1.00,2.50 | 4.00,2.50 | 4.00,4.75 | 1.00,4.75 | 395.319,145.8199 | 565.319,135.8199 | 595.319,185.8199 | 465.319,195.8199
		private Rect reIssue;// 问题区域坐标
		private Rect rectCanvas;// 画图区域宽高
		private String imgId;//本地数据库id
		private String uploadUrl;//上传保存的路径

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getLocalFileName() {
			return localFileName;
		}

		public void setLocalFileName(String localFileName) {
			this.localFileName = localFileName;
		}

		public String getImgIssue() {
			return imgIssue;
		}

		public void setImgIssue(String imgIssue) {
			this.imgIssue = imgIssue;
		}

		public Rect getReIssue() {
			return reIssue;
		}

		public void setReIssue(Rect reIssue) {
			this.reIssue = reIssue;
		}

		public Rect getRectCanvas() {
			return rectCanvas;
		}

		public void setRectCanvas(Rect rectCanvas) {
			this.rectCanvas = rectCanvas;
		}

		public String getImgId() {
			return imgId;
		}

		public void setImgId(String imgId) {
			this.imgId = imgId;
		}

		public String getUploadUrl() {
			return uploadUrl;
		}

		public void setUploadUrl(String uploadUrl) {
			this.uploadUrl = uploadUrl;
		}

	}
}

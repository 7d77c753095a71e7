/*
 * Describes one issue: id, title, description, vendor name, type and id, an optional blueprint id,
 * an array of images, a point location with a flag, and a modified flag. The two location fields
 * are separate. The boolean is read by isLocation and the Point by getLocation, and both are
 * written through overloads named setLocation.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class Issue implements Serializable {
    private String IssueID;
    private String IssueDesc;
    private String IssueTitle;
    private String VendorName;
    private String VendorType;
    private String VendorID;
    private IssueImg[] issueImgs;
    private Point location;
    /**
     * The overload is chosen by argument type: setLocation(true) writes this flag and
     * setLocation(somePoint) writes location. setLocation(null) compiles to the Point overload
     * because null cannot be a boolean.
     */
    private boolean isLocation;
    private String BlueprintId;
    /**
     * Read with isModify and written with setModify; starts false.
     */
    private boolean isModify;

    public String getBlueprintId() {
        return this.BlueprintId;
    }

    public void setBlueprintId(String blueprintId) {
        this.BlueprintId = blueprintId;
    }

    public boolean isModify() {
        return this.isModify;
    }

    public void setModify(boolean modify) {
        this.isModify = modify;
    }

    public String getIssueID() {
        return this.IssueID;
    }

    public void setIssueID(String issueID) {
        this.IssueID = issueID;
    }

    public String getIssueTitle() {
        return this.IssueTitle;
    }

    public void setIssueTitle(String issueTitle) {
        this.IssueTitle = issueTitle;
    }

    public String getIssueDesc() {
        return this.IssueDesc;
    }

    public void setIssueDesc(String issueDesc) {
        this.IssueDesc = issueDesc;
    }

    public String getVendorName() {
        return this.VendorName;
    }

    public void setVendorName(String vendorName) {
        this.VendorName = vendorName;
    }

    public String getVendorType() {
        return this.VendorType;
    }

    public void setVendorType(String vendorType) {
        this.VendorType = vendorType;
    }

    public String getVendorID() {
        return this.VendorID;
    }

    public void setVendorID(String vendorID) {
        this.VendorID = vendorID;
    }

    public boolean isLocation() {
        return this.isLocation;
    }

    public void setLocation(boolean location) {
        this.isLocation = location;
    }

    public IssueImg[] getIssueImgs() {
        return this.issueImgs;
    }

    public void setIssueImgs(IssueImg[] issueImgs) {
        this.issueImgs = issueImgs;
    }

    public Point getLocation() {
        return this.location;
    }

    public void setLocation(Point location) {
        this.location = location;
    }
}

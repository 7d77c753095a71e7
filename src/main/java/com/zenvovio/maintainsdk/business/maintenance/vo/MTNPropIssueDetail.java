/*
 * Extends the shared issue detail with the fields of a prop request: counts applied for, approved
 * and delivered, a stock shortage value, expiry text, the prop id, a reason and the item it
 * replaces. The counts are Integers that stay null until set, so sums or comparisons must check
 * for null first, while underStock is an int that starts at 0.
 */
package com.zenvovio.maintainsdk.business.maintenance.vo;


/**
 * A prop (consumable) request: counts applied, approved and delivered, reason, replaced item.
 */
public class MTNPropIssueDetail extends MTNIssueDetail implements java.io.Serializable {
    private Integer applyCount;
    /**
     * Changing this through setApprovalCount does not call the inherited ChangeApprovalCount
     * listener, so the caller must notify it.
     */
    private Integer approvalCount;
    private Integer deliveryCount;
    private int underStock;
    private String expireDate;
    /**
     * A bare id string, separate from the inherited mtnProp object; setting one does not set the
     * other.
     */
    private String propId;
    private MTNPropReason propReason;
    /**
     * replaceID and replaceModel are set separately, so either can be present without the other.
     */
    private String replaceID;
    private com.zenvovio.retailplus.mnt.bean.PropReplaceModel replaceModel;

    public Integer getApplyCount() {
        return applyCount;
    }

    public void setApplyCount(Integer applyCount) {
        this.applyCount = applyCount;
    }

    public Integer getApprovalCount() {
        return approvalCount;
    }

    public void setApprovalCount(Integer approvalCount) {
        this.approvalCount = approvalCount;
    }

    public Integer getDeliveryCount() {
        return deliveryCount;
    }

    public void setDeliveryCount(Integer deliveryCount) {
        this.deliveryCount = deliveryCount;
    }

    public int getUnderStock() {
        return underStock;
    }

    public void setUnderStock(int underStock) {
        this.underStock = underStock;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public MTNPropReason getPropReason() {
        return propReason;
    }

    public void setPropReason(MTNPropReason propReason) {
        this.propReason = propReason;
    }

    public String getReplaceID() {
        return replaceID;
    }

    public void setReplaceID(String replaceID) {
        this.replaceID = replaceID;
    }

    public com.zenvovio.retailplus.mnt.bean.PropReplaceModel getReplaceModel() {
        return replaceModel;
    }

    public void setReplaceModel(com.zenvovio.retailplus.mnt.bean.PropReplaceModel replaceModel) {
        this.replaceModel = replaceModel;
    }
}

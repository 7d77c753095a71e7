/*
 * Carries one issue row from a visit search: visit, issue, store, domain and user IDs, template
 * and questionnaire labels, the nested IssuesData.Issue, and task counts. It can move between
 * Android components as a Parcelable, through writeToParcel and the Parcel constructor that
 * CREATOR calls, or through Java serialization. The Parcel path writes and reads fields by
 * position. The two methods must therefore list the same fields in the same order with matching
 * types. toString prints every field for logs and debugging.
 */
package com.syrevel.bo.entitys.bvisiting;

import android.os.Parcel;
import android.os.Parcelable;

import com.syrevel.bo.entitys.IssuesData;

import java.io.Serializable;

public class BVisitSearchIssue implements Parcelable, Serializable {

    /**
     * isSelectOne is a primitive flag that starts false. It travels through the Parcel as a single
     * byte.
     */
    private boolean isSelectOne;
    private String BoutiqueVisitId;
    private String IssueId;
    private String StoreId;
    private String DomainId;
    private String UserId;
    private String TemplateName;
    private String CategoryTag;
    private String QuestionnaireTitle;
    private String BoutiqueVisitDate;
    private String UserName;
    /**
     * Rank is a String here, while BVisitListModel stores rank as an int.
     */
    private String Rank;
    private String IssueDesc;
    /**
     * The nested Issue goes through the Parcel with writeSerializable, which accepts only
     * Serializable values.
     */
    private IssuesData.Issue Issue;
    private String StoreName;
    /**
     * Both task counts are primitive ints that default to 0. Nothing here keeps CompletedTask at
     * or below TotalTask.
     */
    private int TotalTask;
    private String BrandName;
    private int CompletedTask;

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public IssuesData.Issue getIssue() {
        return Issue;
    }

    public void setIssue(IssuesData.Issue issue) {
        Issue = issue;
    }

    public boolean isSelectOne() {
        return isSelectOne;
    }

    public void setSelectOne(boolean selectOne) {
        isSelectOne = selectOne;
    }

    public String getBoutiqueVisitId() {
        return BoutiqueVisitId;
    }

    public void setBoutiqueVisitId(String boutiqueVisitId) {
        BoutiqueVisitId = boutiqueVisitId;
    }

    public String getIssueId() {
        return IssueId;
    }

    public void setIssueId(String issueId) {
        IssueId = issueId;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTemplateName() {
        return TemplateName;
    }

    public void setTemplateName(String templateName) {
        TemplateName = templateName;
    }

    public String getCategoryTag() {
        return CategoryTag;
    }

    public void setCategoryTag(String categoryTag) {
        CategoryTag = categoryTag;
    }

    public String getQuestionnaireTitle() {
        return QuestionnaireTitle;
    }

    public void setQuestionnaireTitle(String questionnaireTitle) {
        QuestionnaireTitle = questionnaireTitle;
    }

    public String getBoutiqueVisitDate() {
        return BoutiqueVisitDate;
    }

    public void setBoutiqueVisitDate(String boutiqueVisitDate) {
        BoutiqueVisitDate = boutiqueVisitDate;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getRank() {
        return Rank;
    }

    public void setRank(String rank) {
        Rank = rank;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public int getTotalTask() {
        return TotalTask;
    }

    public void setTotalTask(int totalTask) {
        TotalTask = totalTask;
    }

    public int getCompletedTask() {
        return CompletedTask;
    }

    public void setCompletedTask(int completedTask) {
        CompletedTask = completedTask;
    }

    public String getIssueDesc() {
        return IssueDesc;
    }

    public void setIssueDesc(String issueDesc) {
        IssueDesc = issueDesc;
    }

    public String getDomainId() {
        return DomainId;
    }

    public void setDomainId(String domainId) {
        DomainId = domainId;
    }

    @Override
    public String toString() {
        return "BVisitSearchIssue{" +
                "isSelectOne=" + isSelectOne +
                ", BoutiqueVisitId='" + BoutiqueVisitId + '\'' +
                ", IssueId='" + IssueId + '\'' +
                ", StoreId='" + StoreId + '\'' +
                ", DomainId='" + DomainId + '\'' +
                ", UserId='" + UserId + '\'' +
                ", TemplateName='" + TemplateName + '\'' +
                ", CategoryTag='" + CategoryTag + '\'' +
                ", QuestionnaireTitle='" + QuestionnaireTitle + '\'' +
                ", BoutiqueVisitDate='" + BoutiqueVisitDate + '\'' +
                ", UserName='" + UserName + '\'' +
                ", Rank='" + Rank + '\'' +
                ", IssueDesc='" + IssueDesc + '\'' +
                ", Issue=" + Issue +
                ", StoreName='" + StoreName + '\'' +
                ", TotalTask=" + TotalTask +
                ", BrandName=" + BrandName +
                ", CompletedTask=" + CompletedTask +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean becomes a byte: 1 for true, 0 for false.
        dest.writeByte(this.isSelectOne ? (byte) 1 : (byte) 0);
        dest.writeString(this.BoutiqueVisitId);
        dest.writeString(this.IssueId);
        dest.writeString(this.StoreId);
        dest.writeString(this.DomainId);
        dest.writeString(this.UserId);
        dest.writeString(this.TemplateName);
        dest.writeString(this.CategoryTag);
        dest.writeString(this.QuestionnaireTitle);
        dest.writeString(this.BoutiqueVisitDate);
        dest.writeString(this.UserName);
        dest.writeString(this.Rank);
        dest.writeString(this.IssueDesc);
        dest.writeSerializable(this.Issue);
        dest.writeString(this.StoreName);
        dest.writeInt(this.TotalTask);
        dest.writeInt(this.CompletedTask);
        dest.writeString(this.BrandName);
    }

    /**
     * The no-argument constructor leaves every field at its default, for code that fills the
     * object through setters.
     */
    public BVisitSearchIssue() {
    }

    /**
     * Rebuilds the object by reading values in exactly the order writeToParcel wrote them. A
     * mismatch in order or type shifts every later field.
     */
    protected BVisitSearchIssue(Parcel in) {
        // Any nonzero byte reads as true, which matches the 1 written for a set flag.
        this.isSelectOne = in.readByte() != 0;
        this.BoutiqueVisitId = in.readString();
        this.IssueId = in.readString();
        this.StoreId = in.readString();
        this.DomainId = in.readString();
        this.UserId = in.readString();
        this.TemplateName = in.readString();
        this.CategoryTag = in.readString();
        this.QuestionnaireTitle = in.readString();
        this.BoutiqueVisitDate = in.readString();
        this.UserName = in.readString();
        this.Rank = in.readString();
        this.IssueDesc = in.readString();
        // readSerializable returns Object, so this cast restores the nested Issue type.
        this.Issue = (IssuesData.Issue) in.readSerializable();
        this.StoreName = in.readString();
        this.TotalTask = in.readInt();
        this.CompletedTask = in.readInt();
        this.BrandName = in.readString();
    }

    /**
     * Android finds this public static CREATOR field to rebuild instances from a Parcel.
     * createFromParcel hands off to the Parcel constructor.
     */
    public static final Creator<BVisitSearchIssue> CREATOR = new Creator<BVisitSearchIssue>() {
        @Override
        public BVisitSearchIssue createFromParcel(Parcel source) {
            return new BVisitSearchIssue(source);
        }

        @Override
        public BVisitSearchIssue[] newArray(int size) {
            return new BVisitSearchIssue[size];
        }
    };
}

/*
 * Carries the details of one request, which the adapter parses from a row's DataContent with a
 * default Gson instance. Each field therefore takes its value from the JSON key spelled exactly
 * like the field name, and renaming a field leaves it at its default. Which fields are read
 * depends on the row's Code. The MRD fields feed mnt_request rows, and the PRD fields with
 * ApplyCount feed prop_request rows. Store name, user name, date, category and rank are shown for
 * both.
 */
package com.syrevel.retailplus.me;

public class MntBean {

    /**
     * Passed as the Id extra when a mnt_request row is tapped, while MRDCode fills the code column
     * and Problems the problem column for those rows.
     */
    private String MRDId;
    private String MRDCode;
    private String MCID;
    private String StoreName;
    private String UserName;
    private String Category;
    private String Problems;
    private String OldCategory;
    private String OldProblems;
    private String ProblemIds;
    /**
     * Selects the colour of the applicant name. Values 1 to 4 each get their own colour, and
     * anything else falls to grey, including 0 when the key is absent.
     */
    private int Rank;
    /**
     * Expected in the yyyy-MM-dd'T'HH:mm:ss form, which the adapter reformats to MM/dd HH:mm.
     */
    private String AddDate;
    /**
     * Id extra for tapped prop_request rows; PRDCode fills the code column and PropName the
     * problem column for those rows.
     */
    private String PRDId;
    private String PRDCode;
    private String UserId;
    private String PropName;
    /**
     * Shown after a label only on prop_request rows.
     */
    private int ApplyCount;
    private String UnitPrice;
    private String PriorityContent;
    private int ApprovalCount;

    private String StoreId;
    /**
     * Unlike the other fields this one starts lowercase, so its JSON key is copyApprovalCount.
     */
    private int copyApprovalCount;

    public int getCopyApprovalCount() {
        return copyApprovalCount;
    }

    public void setCopyApprovalCount(int copyApprovalCount) {
        this.copyApprovalCount = copyApprovalCount;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    public int getApprovalCount() {
        return ApprovalCount;
    }

    public void setApprovalCount(int approvalCount) {
        ApprovalCount = approvalCount;
    }

    public String getPriorityContent() {
        return PriorityContent;
    }

    public void setPriorityContent(String priorityContent) {
        PriorityContent = priorityContent;
    }

    public String getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        UnitPrice = unitPrice;
    }

    public int getApplyCount() {
        return ApplyCount;
    }

    public void setApplyCount(int applyCount) {
        ApplyCount = applyCount;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public String getMRDId() {
        return MRDId;
    }

    public void setMRDId(String MRDId) {
        this.MRDId = MRDId;
    }

    public String getMRDCode() {
        return MRDCode;
    }

    public void setMRDCode(String MRDCode) {
        this.MRDCode = MRDCode;
    }

    public String getMCID() {
        return MCID;
    }

    public void setMCID(String MCID) {
        this.MCID = MCID;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getOldCategory() {
        return OldCategory;
    }

    public void setOldCategory(String oldCategory) {
        OldCategory = oldCategory;
    }

    public String getOldProblems() {
        return OldProblems;
    }

    public void setOldProblems(String oldProblems) {
        OldProblems = oldProblems;
    }

    public String getProblemIds() {
        return ProblemIds;
    }

    public void setProblemIds(String problemIds) {
        ProblemIds = problemIds;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getProblems() {
        return Problems;
    }

    public void setProblems(String problems) {
        Problems = problems;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getPRDId() {
        return PRDId;
    }

    public void setPRDId(String PRDId) {
        this.PRDId = PRDId;
    }

    public String getPRDCode() {
        return PRDCode;
    }

    public void setPRDCode(String PRDCode) {
        this.PRDCode = PRDCode;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getPropName() {
        return PropName;
    }

    public void setPropName(String propName) {
        PropName = propName;
    }
}

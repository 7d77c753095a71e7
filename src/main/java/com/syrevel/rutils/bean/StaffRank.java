/*
 * Holds one staff member's figures for a ranking: task and overdue counts, store, info and issue
 * counts, a user id and name, and an int Rank. Every value is set from outside. The class neither
 * computes Rank from the counts nor orders StaffRank objects.
 */
package com.syrevel.rutils.bean;

public class StaffRank {
    private int BVCompleteTaskCount;    //完成数量
    private int BVOverdueTaskCount;     //逾期数量

    private int BVStoreCount;           //商店数
    private int BVTaskCount;            //巡店数
    private int BVInfoCount;            //信息数量
    private int BVIssueCount;           //问题处理数量

    /**
     * UserId and UserName are independent Strings, null until set, and nothing keeps them in step.
     */
    private String UserId;
    private String UserName;
    /**
     * Defaults to 0 until setRank runs, so an unset object cannot be told apart from one
     * explicitly given rank 0.
     */
    private int Rank;

    public int getBVCompleteTaskCount() {
        return BVCompleteTaskCount;
    }

    public void setBVCompleteTaskCount(int BVCompleteTaskCount) {
        this.BVCompleteTaskCount = BVCompleteTaskCount;
    }

    public int getBVOverdueTaskCount() {
        return BVOverdueTaskCount;
    }

    public void setBVOverdueTaskCount(int BVOverdueTaskCount) {
        this.BVOverdueTaskCount = BVOverdueTaskCount;
    }

    public String getUserId() {
        return UserId;
    }

    /**
     * The parameter names match the fields, so the this. prefix is required for the assignment.
     */
    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int Rank) {
        this.Rank = Rank;
    }

    public int getBVInfoCount() {
        return BVInfoCount;
    }

    public void setBVInfoCount(int BVInfoCount) {
        this.BVInfoCount = BVInfoCount;
    }

    public int getBVIssueCount() {
        return BVIssueCount;
    }

    public void setBVIssueCount(int BVIssueCount) {
        this.BVIssueCount = BVIssueCount;
    }

    public int getBVTaskCount() {
        return BVTaskCount;
    }

    public void setBVTaskCount(int BVTaskCount) {
        this.BVTaskCount = BVTaskCount;
    }

    public int getBVStoreCount() {
        return BVStoreCount;
    }

    public void setBVStoreCount(int BVStoreCount) {
        this.BVStoreCount = BVStoreCount;
    }
}

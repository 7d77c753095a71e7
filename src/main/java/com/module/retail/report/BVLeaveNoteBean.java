/*
 * Holds one comment on a detail row, linked to it by BoutiqueVisitDetailId, with author fields,
 * text, a date string and a list of image URL strings. CheckListLeaveNoteShowActivity receives a
 * list of these as a Serializable extra and sorts it by AddDate.
 */
package com.module.retail.report;

import java.io.Serializable;
import java.util.ArrayList;

public class BVLeaveNoteBean implements Serializable {

    private String CommentId;
    private String Content;
    /**
     * Typed as Object, so it holds whatever value the filler supplies. Serializing the bean throws
     * NotSerializableException if that value is not Serializable, and readers must check its type
     * before casting.
     */
    private Object ReplyCommentId;
    private String BoutiqueVisitDetailId;
    private String AddUserId;
    private String UserName;
    private int Rank;
    private String UserImg;
    /**
     * Compared with String.compareTo when sorted, so the order follows characters, not time. With
     * unpadded values such as "9" and "10", "9" counts as the larger.
     */
    private String AddDate;
    private ArrayList<String> ImgUrls;

    public String getCommentId() {
        return CommentId;
    }

    public void setCommentId(String CommentId) {
        this.CommentId = CommentId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public Object getReplyCommentId() {
        return ReplyCommentId;
    }

    public void setReplyCommentId(Object ReplyCommentId) {
        this.ReplyCommentId = ReplyCommentId;
    }

    public String getBoutiqueVisitDetailId() {
        return BoutiqueVisitDetailId;
    }

    public void setBoutiqueVisitDetailId(String BoutiqueVisitDetailId) {
        this.BoutiqueVisitDetailId = BoutiqueVisitDetailId;
    }

    public String getAddUserId() {
        return AddUserId;
    }

    public void setAddUserId(String AddUserId) {
        this.AddUserId = AddUserId;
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

    public String getUserImg() {
        return UserImg;
    }

    public void setUserImg(String UserImg) {
        this.UserImg = UserImg;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public ArrayList<String> getImgUrls() {
        return ImgUrls;
    }

    public void setImgUrls(ArrayList<String> ImgUrls) {
        this.ImgUrls = ImgUrls;
    }
}

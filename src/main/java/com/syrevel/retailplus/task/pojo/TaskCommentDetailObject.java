/*
 * Records one entry in a comment thread: its own id, the id of the comment it belongs to, who
 * wrote it with name, image and rank, who it replies to with name and rank, the comment text and
 * the time it was added. It is a serializable bean whose getters and setters pass values through
 * unchanged.
 */
package com.syrevel.retailplus.task.pojo;

import java.io.Serializable;

public class TaskCommentDetailObject implements Serializable {
    /**
     * Both ids are plain strings, and nothing here checks that they are set or that they match an
     * existing comment.
     */
    private String TaskCommentDetailId;
    private String TaskCommentId;
    private String CommentUser;         // comment user. it maybe store manager.
    private String CommentUserName;     // comment user name.
    /**
     * Holds the writer's image reference as a string; a null or empty value is stored as given.
     */
    private String CommentUserImg;
    /**
     * Both rank fields default to 0 when unset.
     */
    private int CommentUserRank;        // comment user rank.
    private String ReplyToUser;         // user this comment replies to.
    private String ReplyToUserName;
    private int ReplyToUserRank;        // reply to user rank.
    private String Comment;             // comment detail.
    /**
     * Kept as text with no parsing here, so string order matches time order only for a fixed-width
     * format.
     */
    private String AddDate;             // comment time.

    public String getTaskCommentDetailId() {
        return TaskCommentDetailId;
    }

    public void setTaskCommentDetailId(String taskCommentDetailId) {
        TaskCommentDetailId = taskCommentDetailId;
    }

    public String getTaskCommentId() {
        return TaskCommentId;
    }

    public void setTaskCommentId(String taskCommentId) {
        TaskCommentId = taskCommentId;
    }

    public String getCommentUser() {
        return CommentUser;
    }

    public void setCommentUser(String commentUser) {
        CommentUser = commentUser;
    }

    public String getCommentUserName() {
        return CommentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        CommentUserName = commentUserName;
    }

    public int getCommentUserRank() {
        return CommentUserRank;
    }

    public void setCommentUserRank(int commentUserRank) {
        CommentUserRank = commentUserRank;
    }

    public String getReplyToUser() {
        return ReplyToUser;
    }

    public void setReplyToUser(String replyToUser) {
        ReplyToUser = replyToUser;
    }

    public String getReplyToUserName() {
        return ReplyToUserName;
    }

    public void setReplyToUserName(String replyToUserName) {
        ReplyToUserName = replyToUserName;
    }

    public int getReplyToUserRank() {
        return ReplyToUserRank;
    }

    public void setReplyToUserRank(int replyToUserRank) {
        ReplyToUserRank = replyToUserRank;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getCommentUserImg() {
        return CommentUserImg;
    }

    public void setCommentUserImg(String commentUserImg) {
        CommentUserImg = commentUserImg;
    }

}

/*
 * Holds one comment or reply on a task as a serializable data object: who wrote it and whom it
 * answers, their names, avatar and ranks, the text or voice clip with its length, attached media
 * and a link. Fields are private and copied in and out unchanged by their accessors, and the class
 * also inherits from BaseObject.
 */
package com.syrevel.bo.entitys.newtask;

import com.syrevel.bo.BaseObject;

import java.io.Serializable;

public class TaskComment extends BaseObject implements Serializable {
    private String CommentData;     //留言详细ID
    private String UserCommentId;     //留言人ID
    private String UserCommentImg;  //头像图片路径
    private String ReplyToId;         //被留言人ID
    private String TaskCommentId;   //任务评论ID
    private String TaskLinkId;        //任务外链ID
    private String UserComment;     //评论人名字
    private int Rank;             //职级
    private String UserReplyTo;    //被评论人名字
    private int ReplyToRank;      //被回复人的职级
    private int ActionStatus;
    private String Comment;
    private String VoiceUrl;
    /**
     * A plain String here, unlike Task, where TaskLink is a full TaskLink object; TaskLinkId is
     * kept separately.
     */
    private String TaskLink;
    /**
     * The getter returns this same array, so changing its elements changes this comment.
     */
    private TaskMedia[] TaskMedias;
    private String CommentDate;
    /**
     * Kept as text, so callers must parse it before using it as a number.
     */
    private String VoiceLen;   //语音长度
    /**
     * The getter isNewComment and the setter setIsNewComment follow different names, so JavaBeans
     * introspection sees them as two separate properties rather than one.
     */
    private boolean IsNewComment;
    private int CommentTotal;//最新回复条数
    private String OrgDeadLine;//截止时间

    public String getCommentData() {
        return CommentData;
    }

    public void setCommentData(String commentData) {
        this.CommentData = commentData;
    }

    public String getUserCommentId() {
        return UserCommentId;
    }

    public void setUserCommentId(String userCommentId) {
        UserCommentId = userCommentId;
    }

    public String getUserCommentImg() {
        return UserCommentImg;
    }

    public void setUserCommentImg(String userCommentImg) {
        UserCommentImg = userCommentImg;
    }

    /**
     * ReplyToId, UserReplyTo and ReplyToRank describe the person answered; each is set on its own,
     * so nothing here keeps them in step.
     */
    public String getReplyToId() {
        return ReplyToId;
    }

    public void setReplyToId(String replyToId) {
        ReplyToId = replyToId;
    }

    public String getTaskCommentId() {
        return TaskCommentId;
    }

    public void setTaskCommentId(String taskCommentId) {
        TaskCommentId = taskCommentId;
    }

    public String getTaskLinkId() {
        return TaskLinkId;
    }

    public void setTaskLinkId(String taskLinkId) {
        TaskLinkId = taskLinkId;
    }

    public String getUserComment() {
        return UserComment;
    }

    public void setUserComment(String userComment) {
        UserComment = userComment;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public String getUserReplyTo() {
        return UserReplyTo;
    }

    public void setUserReplyTo(String userReplyTo) {
        UserReplyTo = userReplyTo;
    }

    public int getReplyToRank() {
        return ReplyToRank;
    }

    public void setReplyToRank(int replyToRank) {
        ReplyToRank = replyToRank;
    }

    public int getActionStatus() {
        return ActionStatus;
    }

    public void setActionStatus(int actionStatus) {
        ActionStatus = actionStatus;
    }

    public String getComment() {
        return Comment;
    }

    public void setComment(String comment) {
        Comment = comment;
    }

    public String getVoiceUrl() {
        return VoiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        VoiceUrl = voiceUrl;
    }

    public String getTaskLink() {
        return TaskLink;
    }

    public void setTaskLink(String taskLink) {
        TaskLink = taskLink;
    }

    public TaskMedia[] getTaskMedias() {
        return TaskMedias;
    }

    public void setTaskMedias(TaskMedia[] taskMedias) {
        TaskMedias = taskMedias;
    }

    public String getCommentDate() {
        return CommentDate;
    }

    public void setCommentDate(String commentDate) {
        CommentDate = commentDate;
    }

    public String getVoiceLen() {
        return VoiceLen;
    }

    public void setVoiceLen(String voiceLen) {
        VoiceLen = voiceLen;
    }

    public boolean isNewComment() {
        return IsNewComment;
    }

    public void setIsNewComment(boolean isNewComment) {
        IsNewComment = isNewComment;
    }

    public int getCommentTotal() {
        return CommentTotal;
    }

    public void setCommentTotal(int commentTotal) {
        CommentTotal = commentTotal;
    }

    public String getOrgDeadLine() {
        return OrgDeadLine;
    }

    public void setOrgDeadLine(String orgDeadLine) {
        OrgDeadLine = orgDeadLine;
    }
}

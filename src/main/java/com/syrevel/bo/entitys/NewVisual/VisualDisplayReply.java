/*
 * Holds one reply in a display point's thread: the original post id and its author's name and
 * rank, the reply id, the replier's id, name and rank, a like flag, a sound URL and length, text,
 * a list of image URLs, the reply type and date. It also carries a region: a HasReg flag, a Rect,
 * four double coordinates, and a list of ShapeRatioVo label boxes. Accessors only read or write
 * fields. The coordinate getters return boxed Double values.
 */
package com.syrevel.bo.entitys.NewVisual;

import com.zenvovio.retailplus.net.doodle.ShapeRatioVo;
import com.syrevel.bo.entitys.Rect;

import java.io.Serializable;
import java.util.List;

public class VisualDisplayReply implements Serializable {
    private String OriginalId;
    private String ReplyId;
    private String UserName;
    private int UserRank;
    /**
     * The lowercase field isLikeReply is reached through isLikeReply and setLikeReply.
     */
    private boolean isLikeReply;
    private String SoundUrl;
    private String ReplyString;
    private List<String> ReplyImgList;
    private boolean HasReg;
    /**
     * HasReg, ReReg and the four Reg doubles are set separately; nothing here keeps them
     * consistent with each other.
     */
    private Rect ReReg;
    private String OriginalUserName;
    /**
     * SoundLen is a string, so any duration arithmetic needs parsing first.
     */
    private String SoundLen;
    private int ReplyType;
    private int OriginalUserRank;
    private String UserId;
    private String ReplyDate;
    private double RegX;
    private double RegY;
    private double RegWidth;
    private double RegHeight;

    /**
     * Stored and returned by reference, not copied; it is null until setLabelBoxList is called.
     */
    private List<ShapeRatioVo> LabelBoxList;


    public String getReplyId() {
        return ReplyId;
    }

    public void setReplyId(String replyId) {
        ReplyId = replyId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public int getUserRank() {
        return UserRank;
    }

    public void setUserRank(int userRank) {
        UserRank = userRank;
    }

    public String getOriginalId() {
        return OriginalId;
    }

    public void setOriginalId(String originalId) {
        OriginalId = originalId;
    }

    public boolean isLikeReply() {
        return isLikeReply;
    }

    public void setLikeReply(boolean likeReply) {
        isLikeReply = likeReply;
    }

    public String getSoundUrl() {
        return SoundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        SoundUrl = soundUrl;
    }

    public String getReplyString() {
        return ReplyString;
    }

    public void setReplyString(String replyString) {
        ReplyString = replyString;
    }

    public boolean isHasReg() {
        return HasReg;
    }

    public void setHasReg(boolean hasReg) {
        HasReg = hasReg;
    }

    public Rect getReReg() {
        return ReReg;
    }

    public void setReReg(Rect reReg) {
        ReReg = reReg;
    }

    public String getOriginalUserName() {
        return OriginalUserName;
    }

    public void setOriginalUserName(String originalUserName) {
        OriginalUserName = originalUserName;
    }

    public String getSoundLen() {
        return SoundLen;
    }

    public void setSoundLen(String soundLen) {
        SoundLen = soundLen;
    }

    public int getReplyType() {
        return ReplyType;
    }

    public void setReplyType(int replyType) {
        ReplyType = replyType;
    }

    public int getOriginalUserRank() {
        return OriginalUserRank;
    }

    public void setOriginalUserRank(int originalUserRank) {
        OriginalUserRank = originalUserRank;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getReplyDate() {
        return ReplyDate;
    }

    public void setReplyDate(String replyDate) {
        ReplyDate = replyDate;
    }

    /**
     * Boxes the primitive field, so the result is never null and reads 0.0 when unset; the same
     * holds for getRegY, getRegWidth and getRegHeight.
     */
    public Double getRegX() {
        return RegX;
    }

    public void setRegX(double regX) {
        RegX = regX;
    }

    public Double getRegY() {
        return RegY;
    }

    public void setRegY(double regY) {
        RegY = regY;
    }

    public Double getRegWidth() {
        return RegWidth;
    }

    public void setRegWidth(double regWidth) {
        RegWidth = regWidth;
    }

    public Double getRegHeight() {
        return RegHeight;
    }

    public void setRegHeight(double regHeight) {
        RegHeight = regHeight;
    }

    /**
     * Returns the list held in the field, so changes made by the caller change this reply; it is
     * null until set.
     */
    public List<String> getReplyImgList() {
        return ReplyImgList;
    }

    public void setReplyImgList(List<String> replyImgList) {
        ReplyImgList = replyImgList;
    }

    public List<ShapeRatioVo> getLabelBoxList() {
        return LabelBoxList;
    }

    public void setLabelBoxList(List<ShapeRatioVo> labelBoxList) {
        LabelBoxList = labelBoxList;
    }
}

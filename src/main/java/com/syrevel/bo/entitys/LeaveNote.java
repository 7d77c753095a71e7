/*
 * Holds one note's text, its pictures, when it was added and who wrote it, with the author's name
 * and picture kept on the note itself. Each setter stores its value as given.
 */
package com.syrevel.bo.entitys;

import com.zenvovio.rpsdk.widgetvo.Media;

import java.io.Serializable;

/**
 * A note left on a check-list report, with its pictures and author.
 */
public class LeaveNote implements Serializable {
    private String Dec;
    /**
     * Stays null until set, since nothing here assigns an empty array.
     */
    private Media[] LeaveNoteImgs;
    private String AddDate;
    private String UserId;
    private String UserName;
    private String UserPic;
    /**
     * An int, so it reads 0 when never set.
     */
    private int Rank;

    public String getDec() {
        return Dec;
    }

    public void setDec(String Dec) {
        this.Dec = Dec;
    }

    public Media[] getLeaveNoteImgs() {
        return LeaveNoteImgs;
    }

    public void setLeaveNoteImgs(Media[] LeaveNoteImgs) {
        this.LeaveNoteImgs = LeaveNoteImgs;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String AddDate) {
        this.AddDate = AddDate;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserPic() {
        return UserPic;
    }

    public void setUserPic(String UserPic) {
        this.UserPic = UserPic;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int Rank) {
        this.Rank = Rank;
    }
}

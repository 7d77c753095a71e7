/*
 * Serializable response holder that lists visual displays as an array of inner Data records. Each
 * record has an id, title, image URL, user name and comments, int status and rank, a float X and Y
 * position, and add and reply dates as strings. Only Data has outer accessors; Code, Desc and Sign
 * are not exposed.
 */
package com.syrevel.bo.entitys.visual;

import java.io.Serializable;

public class GetVisualDisplayListResponseObject implements Serializable {
    private int Code;

    private Data[] Data;

    private String Desc;

    private String Sign;

    public Data[] getData() {
        return Data;
    }

    public void setData(Data[] data) {
        this.Data = data;
    }

    /**
     * Non-static inner class, so each record carries a reference to its enclosing response and
     * needs an outer instance to be created.
     */
    public class Data implements Serializable {
        private String VisualDisplayId;

        public String getVisualDisplayId() {
            return VisualDisplayId;
        }

        public void setVisualDisplayId(String value) {
            this.VisualDisplayId = value;
        }

        private String Title;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String value) {
            this.Title = value;
        }

        private String ImgUrl;

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String value) {
            this.ImgUrl = value;
        }

        private String UserName;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String value) {
            this.UserName = value;
        }

        private String Comments;

        public String getComments() {
            return Comments;
        }

        public void setComments(String value) {
            this.Comments = value;
        }

        /**
         * Status and Rank are primitive ints with no range check; both read 0 when unset.
         */
        private int Status;

        public int getStatus() {
            return Status;
        }

        public void setStatus(int value) {
            this.Status = value;
        }

        private int Rank;

        public int getRank() {
            return Rank;
        }

        public void setRank(int value) {
            this.Rank = value;
        }

        /**
         * X and Y are floats defaulting to 0.0, so an absent position is indistinguishable from
         * the origin.
         */
        private float X;

        public float getX() {
            return X;
        }

        public void setX(float value) {
            this.X = value;
        }

        private float Y;

        public float getY() {
            return Y;
        }

        public void setY(float value) {
            this.Y = value;
        }

        /**
         * AddDate and ReplyDate are stored as text and never parsed or compared here.
         */
        private String AddDate;

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String value) {
            this.AddDate = value;
        }

        private String ReplyDate;

        public String getReplyDate() {
            return ReplyDate;
        }

        public void setReplyDate(String value) {
            this.ReplyDate = value;
        }

    }

}

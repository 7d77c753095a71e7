/*
 * Serializable response holder with two separate lists: reply entries as DisplayDetailModel and
 * reply images as ReplyImg. Each DisplayDetailModel may carry its own list of ReplyImgDetail
 * regions, while ReplyImg entries hold image paths, comments, rank and user name. The three inner
 * classes are non-static, so instances are created through an outer instance.
 */
package com.syrevel.bo.entitys.visual;

import java.io.Serializable;
import java.util.List;

public class GetVisualReplayListResponseObject implements Serializable {
    /**
     * Both lists are kept as the references passed in and are null until set.
     */
    private List<DisplayDetailModel> Replys;

    public List<DisplayDetailModel> getReplys() {
        return Replys;
    }

    /**
     * Assigns the Replys field read by getReplys, although the method name is spelled setReplays.
     */
    public void setReplays(List<DisplayDetailModel> replays) {
        this.Replys = replays;
    }

    private List<ReplyImg> ReplyImgs;

    public List<ReplyImg> getReplyImgs() {
        return ReplyImgs;
    }

    public void setReplyImgs(List<ReplyImg> replyImgs) {
        this.ReplyImgs = replyImgs;
    }

    /**
     * One reply entry: ids, user name, comments, int rank, type and status, and its list of image
     * regions. Several fields are declared below the accessors that use them, which Java allows.
     */
    public class DisplayDetailModel implements Serializable {
        private String VisualDisplayDetailId;

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String value) {
            this.UserId = value;
        }

        private String UserId;

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String value) {
            this.AddDate = value;
        }

        private String AddDate;

        public String getVisualDisplayDetailId() {
            return VisualDisplayDetailId;
        }

        public void setVisualDisplayDetailId(String value) {
            this.VisualDisplayDetailId = value;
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

        private int Rank;

        public int getRank() {
            return Rank;
        }

        public void setRank(int value) {
            this.Rank = value;
        }

        private int Type;

        public int getType() {
            return Type;
        }

        public void setType(int value) {
            this.Type = value;
        }

        private int Status;

        public int getStatus() {
            return Status;
        }

        public void setStatus(int value) {
            this.Status = value;
        }

        /**
         * Images holds region details only, not image paths; those fields live on ReplyImg.
         */
        private List<ReplyImgDetail> Images;

        public List<ReplyImgDetail> getImages() {
            return Images;
        }

        public void setImages(List<ReplyImgDetail> images) {
            this.Images = images;
        }
    }

    /**
     * Rectangle-like region for one image id, given as float RegX, RegY, RegWidth and RegHeight;
     * all read 0.0 when unset and none are checked for sign or bounds.
     */
    public class ReplyImgDetail implements Serializable {
        private String ImgId;

        public String getImgId() {
            return ImgId;
        }

        public void setImgId(String value) {
            this.ImgId = value;
        }

        private float RegX;

        public float getRegX() {
            return RegX;
        }

        public void setRegX(float value) {
            this.RegX = value;
        }

        private float RegY;

        public float getRegY() {
            return RegY;
        }

        public void setRegY(float value) {
            this.RegY = value;
        }

        private float RegWidth;

        public float getRegWidth() {
            return RegWidth;
        }

        public void setRegWidth(float value) {
            this.RegWidth = value;
        }

        private float RegHeight;

        public float getRegHeight() {
            return RegHeight;
        }

        public void setRegHeight(float value) {
            this.RegHeight = value;
        }
    }

    /**
     * Image entry in the outer ReplyImgs list, with id, rank, user name, comments, a full path and
     * a thumbnail path. It is linked to regions only by the shared ImgId field name.
     */
    public class ReplyImg implements Serializable {
        private String ImgId;

        /**
         * Rank is a primitive int declared below its accessors and reads 0 until set.
         */
        public int getRank() {
            return Rank;
        }

        public void setRank(int rank) {
            Rank = rank;
        }

        private int Rank;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        private String UserName;

        public String getImgId() {
            return ImgId;
        }

        public void setImgId(String value) {
            this.ImgId = value;
        }

        private String Comments;

        public String getComments() {
            return Comments;
        }

        public void setComments(String value) {
            this.Comments = value;
        }

        private String ImgPath;

        public String getImgPath() {
            return ImgPath;
        }

        public void setImgPath(String value) {
            this.ImgPath = value;
        }

        private String ThumbPath;

        public String getThumbPath() {
            return ThumbPath;
        }

        public void setThumbPath(String value) {
            this.ThumbPath = value;
        }

    }
}

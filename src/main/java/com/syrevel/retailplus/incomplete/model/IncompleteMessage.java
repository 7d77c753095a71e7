/*
 * Holds a message keyed by one DPRDID, with the content in a nested MessageModelBean: remark text,
 * a list of files each given by a thumbnail file id, and a list of users with id, name and email.
 * Like the other model classes it has only plain getters and setters, so its lists stay null until
 * set.
 */
package com.syrevel.retailplus.incomplete.model;

import java.util.List;

public class IncompleteMessage {

    /**
     * The field and accessors use the spelling DPRDID, which differs in case from DPRDId in
     * IncompleteDetailBean. Java treats these as different names, so code copying between the two
     * classes must call each class's own accessor.
     */
    private String DPRDID;
    private MessageModelBean MessageModel;

    public String getDPRDID() {
        return DPRDID;
    }

    public void setDPRDID(String DPRDID) {
        this.DPRDID = DPRDID;
    }

    public MessageModelBean getMessageModel() {
        return MessageModel;
    }

    public void setMessageModel(MessageModelBean MessageModel) {
        this.MessageModel = MessageModel;
    }

    public static class MessageModelBean {

        private String Remark;
        private List<FilesBean> Files;
        private List<UserListBean> UserList;

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public List<FilesBean> getFiles() {
            return Files;
        }

        public void setFiles(List<FilesBean> Files) {
            this.Files = Files;
        }

        public List<UserListBean> getUserList() {
            return UserList;
        }

        public void setUserList(List<UserListBean> UserList) {
            this.UserList = UserList;
        }

        /**
         * Each file entry holds only a ThumbFileId string; no name or URL is stored with it.
         */
        public static class FilesBean {

            private String ThumbFileId;

            public String getThumbFileId() {
                return ThumbFileId;
            }

            public void setThumbFileId(String ThumbFileId) {
                this.ThumbFileId = ThumbFileId;
            }
        }

        public static class UserListBean {

            private String UserId;
            private String UserName;
            private String UserEmail;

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

            public String getUserEmail() {
                return UserEmail;
            }

            public void setUserEmail(String UserEmail) {
                this.UserEmail = UserEmail;
            }
        }
    }
}

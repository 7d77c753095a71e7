/*
 * Models an IssueID plus a MessageBean holding a Remark and a list of file descriptors, all plain
 * fields with pass-through accessors. The outer IssueID and MessageBean.IssueID are separate
 * fields: setting one leaves the other null or unchanged, so code that needs both must fill each.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.util.List;

public class OrderClose {

    private String IssueID;
    private MessageBean Message;

    public String getIssueID() {
        return IssueID;
    }

    public void setIssueID(String IssueID) {
        this.IssueID = IssueID;
    }

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean Message) {
        this.Message = Message;
    }

    public static class MessageBean {

        private String IssueID;
        private String Remark;
        private List<FilesBean> Files;

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getIssueID() {
            return IssueID;
        }

        public void setIssueID(String IssueID) {
            this.IssueID = IssueID;
        }

        public List<FilesBean> getFiles() {
            return Files;
        }

        public void setFiles(List<FilesBean> Files) {
            this.Files = Files;
        }

        /**
         * This FilesBean has three String fields and no coordinate list, and is a different type
         * from MemoModel.FilesBean despite the shared simple name, so an instance of one cannot be
         * assigned to the other.
         */
        public static class FilesBean {

            private String FileType;
            private String FileName;
            private String ThumbFileId;

            public String getFileType() {
                return FileType;
            }

            public void setFileType(String FileType) {
                this.FileType = FileType;
            }

            public String getFileName() {
                return FileName;
            }

            public void setFileName(String FileName) {
                this.FileName = FileName;
            }

            public String getThumbFileId() {
                return ThumbFileId;
            }

            public void setThumbFileId(String ThumbFileId) {
                this.ThumbFileId = ThumbFileId;
            }
        }
    }
}

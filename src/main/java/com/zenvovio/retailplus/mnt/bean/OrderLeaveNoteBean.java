/*
 * Wraps a note left on an order as a Type number plus a nested Message object, following the
 * nested shape of the sample payload. Message holds an issue id, a remark text and a list of file
 * entries. All three levels are plain mutable holders with no checks; an unset Type reads 0, and
 * unset objects or lists read null.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.util.List;

public class OrderLeaveNoteBean {

    /**
     * Type : 2
     * Message : {"IssueID":"140630679649280","Remark":"22222222","Files":[{"FileType":"1","ThumbFileId":"1111"}]}
     */

    private int Type;
    /**
     * A nested object rather than a string, so the sample's Message value maps as an object with
     * its own keys, not as text to parse later.
     */
    private MessageBean Message;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public MessageBean getMessage() {
        return Message;
    }

    public void setMessage(MessageBean message) {
        Message = message;
    }

    public static class MessageBean {
        /**
         * IssueID : 140630679649280
         * Remark : 22222222
         * Files : [{"FileType":"1","ThumbFileId":"1111"}]
         */

        private String IssueID;
        private String Remark;
        /**
         * Null until set; code that iterates the file entries should check for null first. The
         * sample carries a single entry.
         */
        private List<FilesBean> Files;

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        public String getIssueID() {
            return IssueID;
        }

        /**
         * The this. prefix is needed because the parameter has exactly the field's name.
         */
        public void setIssueID(String IssueID) {
            this.IssueID = IssueID;
        }

        public List<FilesBean> getFiles() {
            return Files;
        }

        public void setFiles(List<FilesBean> files) {
            Files = files;
        }

        /**
         * One attached file entry. Both fields are Strings, which matches the quoted values in the
         * sample, such as FileType "1".
         */
        public static class FilesBean {
            /**
             * FileType : 1
             * ThumbFileId : 1111
             */

            private String FileType;
            private String ThumbFileId;

            public String getThumbFileId() {
                return ThumbFileId;
            }

            public void setThumbFileId(String thumbFileId) {
                ThumbFileId = thumbFileId;
            }

            public String getFileType() {
                return FileType;
            }

            public void setFileType(String fileType) {
                FileType = fileType;
            }
        }
    }
}

/*
 * Data holder for an approve-or-reject submission: an agreement flag, an ID, and a nested message
 * carrying a remark and a list of attached file references. CommonMessageBean and its FilesBean
 * items are static nested classes, so they can be created without an outer instance. Their field
 * names mirror the keys of the JSON samples in the javadoc. Nothing is validated or defaulted, so
 * the message and the file list stay null until set.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.util.List;

public class ReportUpdataBean {



    /**
     * IsAgree : false
     * MTID : 0
     * CommonMessage : {"MTID":"0","Remark":"false_code_此处填写拒绝理由","Files":[{"ThumbFileId":"file_code","FileName":"file_name","FileType":"1"}]}
     */

    private boolean IsAgree;
    /**
     * This MTID and the one inside CommonMessageBean are separate fields, so setting one leaves
     * the other unchanged.
     */
    private String MTID;
    private CommonMessageBean CommonMessage;

    public boolean getIsAgree() {
        return IsAgree;
    }

    public void setIsAgree(boolean IsAgree) {
        this.IsAgree = IsAgree;
    }

    public String getMTID() {
        return MTID;
    }

    public void setMTID(String MTID) {
        this.MTID = MTID;
    }

    public CommonMessageBean getCommonMessage() {
        return CommonMessage;
    }

    public void setCommonMessage(CommonMessageBean CommonMessage) {
        this.CommonMessage = CommonMessage;
    }

    public static class CommonMessageBean {
        /**
         * MTID : 0
         * Remark : false_code_此处填写拒绝理由
         * Files : [{"ThumbFileId":"file_code","FileName":"file_name","FileType":"1"}]
         */

        private String MTID;
        private String Remark;
        /**
         * The list reference is stored as given, and getFiles returns that same list, so changes
         * made through it show in this bean.
         */
        private List<FilesBean> Files;

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getMTID() {
            return MTID;
        }

        public void setMTID(String MTID) {
            this.MTID = MTID;
        }

        public List<FilesBean> getFiles() {
            return Files;
        }

        public void setFiles(List<FilesBean> Files) {
            this.Files = Files;
        }

        public static class FilesBean {
            /**
             * ThumbFileId : file_code
             * FileName : file_name
             * FileType : 1
             */

            private String ThumbFileId;
            private String FileName;
            /**
             * FileType is a String rather than a number, matching the quoted value in the sample
             * above.
             */
            private String FileType;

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

/*
 * Carries a status change for the record named by DPRDId: a nested ProcessBean, a remark and a
 * list of attached file ids. The outer type and both nested types implement Serializable, so the
 * whole graph can be serialized together as long as the Files list implementation is serializable.
 * Process and Files start null and are stored as passed, without copying.
 */
package com.syrevel.retailplus.incomplete.model;

import java.io.Serializable;
import java.util.List;

public class StatusChange implements Serializable{

    private String DPRDId;
    private ProcessBean Process;
    private String Remark;
    private List<FilesBean> Files;

    public String getDPRDId() {
        return DPRDId;
    }

    public void setDPRDId(String DPRDId) {
        this.DPRDId = DPRDId;
    }

    public ProcessBean getProcess() {
        return Process;
    }

    public void setProcess(ProcessBean Process) {
        this.Process = Process;
    }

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

    public static class ProcessBean implements Serializable{

        /**
         * Oper, AfterStatus, RequestType and MessageType are free-form strings; no allowed values
         * are enforced here.
         */
        private String Oper;
        private String AfterStatus;
        /**
         * An int that reads as 0 until set; no range or bits are checked.
         */
        private int Permissions;
        private String RequestType;
        private String MessageType;

        public String getOper() {
            return Oper;
        }

        public void setOper(String Oper) {
            this.Oper = Oper;
        }

        public String getAfterStatus() {
            return AfterStatus;
        }

        public void setAfterStatus(String AfterStatus) {
            this.AfterStatus = AfterStatus;
        }

        public int getPermissions() {
            return Permissions;
        }

        public void setPermissions(int Permissions) {
            this.Permissions = Permissions;
        }

        public String getRequestType() {
            return RequestType;
        }

        public void setRequestType(String RequestType) {
            this.RequestType = RequestType;
        }

        public String getMessageType() {
            return MessageType;
        }

        public void setMessageType(String MessageType) {
            this.MessageType = MessageType;
        }

    }

    /**
     * Holds only a thumbnail id, and it is a separate type from MessageRemarkBean.FilesBean.
     */
    public static class FilesBean implements Serializable{

        private String ThumbFileId;

        public String getThumbFileId() {
            return ThumbFileId;
        }

        public void setThumbFileId(String ThumbFileId) {
            this.ThumbFileId = ThumbFileId;
        }
    }
}

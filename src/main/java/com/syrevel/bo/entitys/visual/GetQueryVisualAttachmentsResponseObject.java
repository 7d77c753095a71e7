/*
 * Serializable response holder for a query of attachments, carrying an array of inner Data
 * records. Each record describes one attachment: ids, name, path, type, a URL field, a float size,
 * a creator and an add date. Only the Data array has outer accessors; Code, Desc and Sign are
 * fields without getters or setters.
 */
package com.syrevel.bo.entitys.visual;

import java.io.Serializable;

public class GetQueryVisualAttachmentsResponseObject implements Serializable {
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
     * Non-static inner class, so each record is tied to an enclosing outer instance and is created
     * as outer.new Data().
     */
    public class Data implements Serializable {
        private String AttachmentId;

        public String getAttachmentId() {
            return AttachmentId;
        }

        public void setAttachmentId(String value) {
            this.AttachmentId = value;
        }

        private String AttachmentName;

        public String getAttachmentName() {
            return AttachmentName;
        }

        public void setAttachmentName(String value) {
            this.AttachmentName = value;
        }

        private String AttachmentPath;

        public String getAttachmentPath() {
            return AttachmentPath;
        }

        public void setAttachmentPath(String value) {
            this.AttachmentPath = value;
        }

        private String AttachmentType;

        public String getAttachmentType() {
            return AttachmentType;
        }

        public void setAttachmentType(String value) {
            this.AttachmentType = value;
        }

        /**
         * AthUrl is kept separately from AttachmentPath; the class does not derive one from the
         * other.
         */
        private String AthUrl;

        public String getAthUrl() {
            return AthUrl;
        }

        public void setAthUrl(String value) {
            this.AthUrl = value;
        }

        /**
         * Size is a primitive float, so an unset size reads 0.0; no unit is fixed by this code.
         */
        private float Size;

        public float getSize() {
            return Size;
        }

        public void setSize(float value) {
            this.Size = value;
        }

        private String Creator;

        public String getCreator() {
            return Creator;
        }

        public void setCreator(String value) {
            this.Creator = value;
        }

        /**
         * The add date is held as raw text; no parsing or format check is done here.
         */
        private String AddDate;

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String value) {
            this.AddDate = value;
        }
    }
}

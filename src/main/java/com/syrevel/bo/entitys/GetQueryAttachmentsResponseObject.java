/*
 * Models an attachments query response in two nested levels. The outer Data array holds groups,
 * each with an AttachmentType string and an Attachments array. Each attachment carries an id,
 * name, path, type, URL, creator, added date and two float sizes. Both nested classes are
 * non-static, so an Attachments instance needs a Data instance, which in turn needs an outer
 * response instance. All arrays are stored and returned by reference.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetQueryAttachmentsResponseObject implements Serializable {

    /**
     * Groups attachments under one AttachmentType. The group's type string is held apart from the
     * AttachmentType on each attachment, and nothing here keeps the two the same.
     */
    public class Data implements Serializable {

        public class Attachments implements Serializable {
            private String AttachmentId;
            private String AttachmentName;
            private String AttachmentPath;
            private String AttachmentType;
            private String AthUrl;
            private String Creator;
            private String AddDate;
            /**
             * FileSize and Size are separate floats with their own accessors; setting one leaves
             * the other unchanged, and both default to 0.
             */
            private float FileSize;

            private float Size;

            public float getFileSize() {return FileSize;}

            public void setFileSize(float fileSize) {FileSize = fileSize;}

            public float getSize() {
                return Size;
            }

            public void setSize(float size) {
                Size = size;
            }

            public String getAttachmentId() {
                return AttachmentId;
            }

            public void setAttachmentId(String value) {
                this.AttachmentId = value;
            }


            public String getAttachmentName() {
                return AttachmentName;
            }

            public void setAttachmentName(String value) {
                this.AttachmentName = value;
            }


            public String getAttachmentPath() {
                return AttachmentPath;
            }

            public void setAttachmentPath(String value) {
                this.AttachmentPath = value;
            }


            public String getAttachmentType() {
                return AttachmentType;
            }

            public void setAttachmentType(String value) {
                this.AttachmentType = value;
            }


            public String getAthUrl() {
                return AthUrl;
            }

            public void setAthUrl(String value) {
                this.AthUrl = value;
            }


            public String getCreator() {
                return Creator;
            }

            public void setCreator(String value) {
                this.Creator = value;
            }


            public String getAddDate() {
                return AddDate;
            }

            public void setAddDate(String value) {
                this.AddDate = value;
            }


        }

        private String AttachmentType;
        /**
         * This field has the same name as its element type; in getAttachments and setAttachments
         * the return and parameter types resolve to the nested Attachments class.
         */
        private Attachments[] Attachments;

        public String getAttachmentType() {
            return AttachmentType;
        }

        public void setAttachmentType(String value) {
            this.AttachmentType = value;
        }


        public Attachments[] getAttachments() {
            return Attachments;
        }

        public void setAttachments(Attachments[] value) {
            this.Attachments = value;
        }

    }

    private int Code;
    /**
     * Holds the array of attachment groups, returned by getData exactly as it was stored.
     */
    private Data[] Data;
    private String Desc;
    private String Sign;

    public Data[] getData() {
        return Data;
    }

    public void setData(Data[] value) {
        this.Data = value;
    }

}

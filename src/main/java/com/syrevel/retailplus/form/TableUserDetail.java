/*
 * Pairs a form definition with the answers filled into it, as serializable data. TableModel holds
 * the TableDetail with its fields. UserFromList holds entries that each carry their own
 * UserFormItems list, whose members repeat field names of TableDetail.FormItemsBean such as
 * FormItemType, CheckStatus, ReferenceContent, IsUnEnable and Content. SupplementLogicKey is
 * carried as a plain string. Every member is a bare accessor with no checks, so any object or list
 * may be null.
 */
package com.syrevel.retailplus.form;

import java.io.Serializable;
import java.util.List;

/**
 * Default serialization with no declared serialVersionUID, so changing any field's name or type
 * here or in the nested classes breaks reading copies serialized earlier.
 */
public class TableUserDetail  implements Serializable {

    private String SupplementLogicKey;
    private TableDetail TableModel;
    /**
     * Returned and stored as the same list object; nothing here copies it.
     */
    private List<UserFromListBean> UserFromList;

    public String getSupplementLogicKey() {
        return SupplementLogicKey;
    }

    public void setSupplementLogicKey(String SupplementLogicKey) {
        this.SupplementLogicKey = SupplementLogicKey;
    }

    public TableDetail getTableModel() {
        return TableModel;
    }

    public void setTableModel(TableDetail TableModel) {
        this.TableModel = TableModel;
    }

    public List<UserFromListBean> getUserFromList() {
        return UserFromList;
    }

    public void setUserFromList(List<UserFromListBean> UserFromList) {
        this.UserFromList = UserFromList;
    }

    /**
     * One filled-in entry; its header fields repeat those of TableDetail, and its answers sit in
     * UserFormItems.
     */
    public static class UserFromListBean implements Serializable {
        /**
         * Kept as an int rather than a boolean; nothing in this class gives meaning to particular
         * values.
         */
        private int tobeAdd;
        private int Id;
        /**
         * A String here, while TableDetail.FormItemsBean keeps FormId as an int, so comparing the
         * two needs a conversion.
         */
        private String FormId;
        private int FormItemId;
        private String Content;
        private String SourceType;
        private String SourceId;
        private String AddUserId;
        private String OwnerCode;
        /**
         * Null until set; callers walking answers must check before iterating.
         */
        private List<UserFormItemsBean> UserFormItems;

        public int getTobeAdd() {
            return tobeAdd;
        }

        public void setTobeAdd(int tobeAdd) {
            this.tobeAdd = tobeAdd;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getFormId() {
            return FormId;
        }

        public void setFormId(String FormId) {
            this.FormId = FormId;
        }

        public int getFormItemId() {
            return FormItemId;
        }

        public void setFormItemId(int FormItemId) {
            this.FormItemId = FormItemId;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getSourceType() {
            return SourceType;
        }

        public void setSourceType(String SourceType) {
            this.SourceType = SourceType;
        }

        public String getSourceId() {
            return SourceId;
        }

        public void setSourceId(String SourceId) {
            this.SourceId = SourceId;
        }

        public String getAddUserId() {
            return AddUserId;
        }

        public void setAddUserId(String AddUserId) {
            this.AddUserId = AddUserId;
        }

        public String getOwnerCode() {
            return OwnerCode;
        }

        public void setOwnerCode(String OwnerCode) {
            this.OwnerCode = OwnerCode;
        }

        public List<UserFormItemsBean> getUserFormItems() {
            return UserFormItems;
        }

        public void setUserFormItems(List<UserFormItemsBean> UserFormItems) {
            this.UserFormItems = UserFormItems;
        }

        /**
         * One answer to a single form item, with the item's id and type kept beside the answer
         * text.
         */
        public static class UserFormItemsBean implements Serializable {

            private int CheckStatus;
            private int UserFormId;
            private int FormItemId;
            private String Content;
            private int Id;
            private int FormItemType;
            private String ReferenceContent;
            /**
             * The accessors drop the Is prefix (isUnEnable, setUnEnable), which matches the naming
             * used for the same field in TableDetail.FormItemsBean.
             */
            private boolean IsUnEnable;

            public boolean isUnEnable() {
                return IsUnEnable;
            }

            public void setUnEnable(boolean unEnable) {
                IsUnEnable = unEnable;
            }

            public String getReferenceContent() {
                return ReferenceContent;
            }

            public void setReferenceContent(String referenceContent) {
                ReferenceContent = referenceContent;
            }

            public int getCheckStatus() {
                return CheckStatus;
            }

            public void setCheckStatus(int checkStatus) {
                CheckStatus = checkStatus;
            }

            public int getFormItemType() {
                return FormItemType;
            }

            public void setFormItemType(int formItemType) {
                FormItemType = formItemType;
            }

            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public int getUserFormId() {
                return UserFormId;
            }

            public void setUserFormId(int userFormId) {
                UserFormId = userFormId;
            }

            public int getFormItemId() {
                return FormItemId;
            }

            public void setFormItemId(int formItemId) {
                FormItemId = formItemId;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String content) {
                Content = content;
            }
        }
    }
}

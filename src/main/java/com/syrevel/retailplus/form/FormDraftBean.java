/*
 * Serializable holder for a form draft: two logic keys and a form id at the top, a list of user
 * forms, and under each user form the list of its item values. It has no logic. Every nested class
 * is Serializable too, so the whole tree can go through Java serialization as long as the lists
 * themselves are serializable.
 */
package com.syrevel.retailplus.form;

import java.io.Serializable;
import java.util.List;

public class FormDraftBean implements Serializable {


    private String SupplementLogicKey;
    private String LogicKey;
    /**
     * FormId is a String here, while FormDraftInfo.DataBean holds it as an Integer, so moving a
     * value between the two needs a conversion.
     */
    private String FormId;
    private List<UserFormDtosBean> UserFormDtos;

    public String getSupplementLogicKey() {
        return SupplementLogicKey;
    }

    public void setSupplementLogicKey(String supplementLogicKey) {
        SupplementLogicKey = supplementLogicKey;
    }

    public String getLogicKey() {
        return LogicKey;
    }

    public void setLogicKey(String LogicKey) {
        this.LogicKey = LogicKey;
    }

    public String getFormId() {
        return FormId;
    }

    public void setFormId(String FormId) {
        this.FormId = FormId;
    }

    public List<UserFormDtosBean> getUserFormDtos() {
        return UserFormDtos;
    }

    public void setUserFormDtos(List<UserFormDtosBean> UserFormDtos) {
        this.UserFormDtos = UserFormDtos;
    }

    public static class UserFormDtosBean implements Serializable {
        /**
         * Id is a primitive int and reads 0 when never set.
         */
        private int Id;
        private String FormId;
        private List<UserFormItemsBean> UserFormItems;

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

        public List<UserFormItemsBean> getUserFormItems() {
            return UserFormItems;
        }

        public void setUserFormItems(List<UserFormItemsBean> UserFormItems) {
            this.UserFormItems = UserFormItems;
        }

        /**
         * One entry per form item of a user form, with the value in Content and a second text kept
         * in ReferenceContent.
         */
        public static class UserFormItemsBean implements Serializable {
            private int Id;
            /**
             * Its accessors drop the Is prefix: isUnEnable() and setUnEnable().
             */
            private boolean IsUnEnable;
            private String ReferenceContent;
            /**
             * FormItemId is a boxed Integer and can be null; unboxing a null into an int throws a
             * NullPointerException.
             */
            private Integer FormItemId;
            private String Content;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public boolean isUnEnable() {
                return IsUnEnable;
            }

            public void setUnEnable(boolean UnEnable) {
                IsUnEnable = UnEnable;
            }

            public String getReferenceContent() {
                return ReferenceContent;
            }

            public void setReferenceContent(String ReferenceContent) {
                this.ReferenceContent = ReferenceContent;
            }

            public Integer getFormItemId() {
                return FormItemId;
            }

            public void setFormItemId(Integer FormItemId) {
                this.FormItemId = FormItemId;
            }

            public String getContent() {
                return Content;
            }

            public void setContent(String Content) {
                this.Content = Content;
            }
        }
    }
}

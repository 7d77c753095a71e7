/*
 * Gson target for the JSON the H5 page passes to MultiTableH5Activity: selectIndex marks the
 * chosen entry and data holds the form definition with its filled-in user forms. The field names
 * are the JSON keys as written, because a plain new Gson() maps them unchanged.
 */
package com.syrevel.retailplus.form;

import java.util.List;

public class FormDraftInfo {

    /**
     * Boxed, so it is null when the key is absent; the activity enables editing only for a value
     * of 0 or more.
     */
    private Integer selectIndex;
    private DataBean data;

    public Integer getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(Integer selectIndex) {
        this.selectIndex = selectIndex;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String SupplementLogicKey;
        private String LogicKey;
        private Integer FormId;
        private TableDetail Form;
        /**
         * Typed with TableUserDetail's own list element, so the activity hands the parsed list
         * straight to setUserFromList without copying.
         */
        private List<TableUserDetail.UserFromListBean> UserFormDtos;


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

        public Integer getFormId() {
            return FormId;
        }

        public void setFormId(Integer FormId) {
            this.FormId = FormId;
        }

        public TableDetail getForm() {
            return Form;
        }

        public void setForm(TableDetail Form) {
            this.Form = Form;
        }

        public List<TableUserDetail.UserFromListBean> getUserFormDtos() {
            return UserFormDtos;
        }

        public void setUserFormDtos(List<TableUserDetail.UserFromListBean> UserFormDtos) {
            this.UserFormDtos = UserFormDtos;
        }
    }

}

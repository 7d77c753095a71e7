/*
 * Reply to the sub-form content query. Its Data holds the form's id, name and FormDefinition, a
 * JSON string that MainActivity parses separately into FormField objects. Only Data has accessors
 * in the outer class.
 */
package com.syrevel.retailplus.datareport;

import java.io.Serializable;

/**
 * 查询子表单内容类
 */
public class QuerySubFormsContentResponseObject implements Serializable {

    private int Code;
    private String Desc;
    private String Sign;
    /**
     * The field name matches the nested type name Data, and the accessors spell that type out in
     * full.
     */
    private Data Data;

    public com.syrevel.retailplus.datareport.QuerySubFormsContentResponseObject.Data getData() {
        return Data;
    }

    public void setData(com.syrevel.retailplus.datareport.QuerySubFormsContentResponseObject.Data data) {
        Data = data;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing response. Java
     * serialization carries that reference along, which works because the outer class is
     * Serializable too.
     */
    public class Data implements Serializable {
        private String FormID;
        private String FormName;
        private String FormDefinition;

        public String getFormID() {
            return FormID;
        }

        public void setFormID(String formID) {
            FormID = formID;
        }

        public String getFormName() {
            return FormName;
        }

        public void setFormName(String formName) {
            FormName = formName;
        }

        public String getFormDefinition() {
            return FormDefinition;
        }

        public void setFormDefinition(String formDefinition) {
            FormDefinition = formDefinition;
        }
    }
}

/*
 * Response for a list of inspections. Data is an array of entries, each with an inspection id,
 * store, brand, inspector, date, a selection flag and an array of IssuesData. Here Code, Desc and
 * Sign also have their own getters and setters.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetInspectionListResponseObject implements Serializable {
    /**
     * Non-static inner class, so new entries need an enclosing response instance. The field
     * IssuesData shares its name with its element type; where a type is expected, the name means
     * the type.
     */
    public class Data implements Serializable {
        private String InspId;
        private String StoreName;
        private String BrandName;
        private String Inspector;
        private String InspectionDate;
        /**
         * Starts false and changes only through setSelected; the bean property name is selected.
         */
        private boolean isSelected;


        public IssuesData[] getIssuesData() {
            return IssuesData;
        }

        public void setIssuesData(IssuesData[] issuesData) {
            IssuesData = issuesData;
        }

        /**
         * Declared after its accessors; field order within the class does not affect them.
         */
        private IssuesData[] IssuesData;

        public String getInspId() {
            return InspId;
        }

        public void setInspId(String value) {
            this.InspId = value;
        }


        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String value) {
            this.StoreName = value;
        }


        /**
         * A null BrandName is replaced by an empty string and stored, so this getter changes the
         * entry. Once it has been read, the brand stays non-null unless setBrandName(null) is
         * called.
         */
        public String getBrandName() {
            if(BrandName==null)
                BrandName="";
            return BrandName;
        }

        public void setBrandName(String value) {
            this.BrandName = value;
        }


        public String getInspector() {
            return Inspector;
        }

        public void setInspector(String value) {
            this.Inspector = value;
        }

        public String getInspectionDate() {
            return InspectionDate;
        }

        public void setInspectionDate(String value) {
            this.InspectionDate = value;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }
    private String Sign;
    private int Code;
    private String Desc;
    /**
     * The field is named Data and its element type is the nested Data class; getData and setData
     * use the nested type.
     */
    private Data[] Data;


    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        this.Sign = sign;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int value) {
        this.Code = value;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String value) {
        this.Desc = value;
    }

    public Data[] getData() {
        return Data;
    }

    public void setData(Data[] value) {
        this.Data = value;
    }

}

/*
 * Response wrapper whose Data holds an array of career entries, each an id and a description, kept
 * next to Code, Desc and Sign.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetCareerListResponseObject implements Serializable {

    /**
     * Non-static, so each entry is tied to an enclosing response object. Inside this class the
     * name Data refers both to this type and to the array field, and Java tells them apart by
     * where the name appears.
     */
    public class Data implements Serializable {
        private String CareerId;
        private String CareerDesc;

        public String getCareerId() {
            return CareerId;
        }
    
        public void setCareerId(String value) {
            this.CareerId = value;
        }
    
        public String getCareerDesc() {
            return CareerDesc;
        }
    
        public void setCareerDesc(String value) {
            this.CareerDesc = value;
        }
    

    }
        private int Code;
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

/*
 * Request body with a VendorID string and an int SituationType. SituationType reads 0 until
 * setSituationType is called, and both values are stored unchanged.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetUserListByVendorResquestObject implements Serializable {
    private String VendorID;

    private int SituationType;
    
        public int getSituationType() {
            return SituationType;
        }
    
        public void setSituationType(int value) {
            this.SituationType = value;
        }


    public String getVendorID() {
        return this.VendorID;
    }

    public void setVendorID(String VendorID) {
        this.VendorID = VendorID;
    }
}

/*
 * Response wrapper holding a Vendor array in Data, with Sign, Code and Desc each reachable through
 * its own getter and setter. Every setter stores its argument as given, so the array stays shared
 * with the caller, and Code reads 0 until setCode runs.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetVendorListResponseObject implements Serializable {
        private String Sign;
        private int Code;
        private String Desc;
        private Vendor[] Data;
    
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
    
        public Vendor[] getData() {
            return Data;
        }
    
        public void setData(Vendor[] value) {
            this.Data = value;
        }
    

}

/*
 * Response wrapper holding a Purchase array in Data, plus Code, Desc and Sign; getData returns the
 * stored array itself.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetPurchaseListResponseObject implements Serializable {
        private int Code;
        private Purchase[] Data;
        private String Desc;
        private String Sign;
        
        public Purchase[] getData() {
            return Data;
        }
   
        public void setData(Purchase[] value) {
            this.Data = value;
        }

}

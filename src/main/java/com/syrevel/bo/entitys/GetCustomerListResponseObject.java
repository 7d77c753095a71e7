/*
 * Response wrapper carrying a Customer array in Data, next to an int Code and the Desc and Sign
 * strings; setData stores the array as given.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetCustomerListResponseObject implements Serializable {
    
        private int Code;
        private Customer[] Data;
        private String Desc;
        private String Sign;
    
        public Customer[] getData() {
            return Data;
        }
    
        public void setData(Customer[] value) {
            this.Data = value;
        }
}

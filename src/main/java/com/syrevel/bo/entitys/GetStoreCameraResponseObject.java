/*
 * Response wrapper holding an array of Camera entries in Data, beside Code, Desc and Sign; getData
 * returns the array as stored.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetStoreCameraResponseObject implements Serializable {

        private int Code;
        private Camera[] Data;
        private String Desc;
        private String Sign;

        public Camera[] getData() {
            return Data;
        }
    
        public void setData(Camera[] value) {
            this.Data = value;
        }
    

}

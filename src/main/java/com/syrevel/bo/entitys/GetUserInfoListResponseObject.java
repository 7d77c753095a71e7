/*
 * Response wrapper holding an array of UserDetailInfo records in Data, with Code, Desc and Sign;
 * setData stores the array without copying it.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetUserInfoListResponseObject implements Serializable {
        private int Code;
        private UserDetailInfo[] Data;
        private String Desc;
        private String Sign;
    
        public UserDetailInfo[] getData() {
            return Data;
        }
    
        public void setData(UserDetailInfo[] value) {
            this.Data = value;
        }
    

}

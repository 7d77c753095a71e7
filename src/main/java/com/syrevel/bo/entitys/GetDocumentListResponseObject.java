/*
 * Response wrapper whose Data is an array of DocumentDetailInfo records, kept next to Code, Desc
 * and Sign; the array is returned by reference, not copied.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class GetDocumentListResponseObject implements Serializable {
        private int Code;
        private DocumentDetailInfo[] Data;
        private String Desc;
        private String Sign;
        
        public DocumentDetailInfo[] getData() {
            return Data;
        }
    
        public void setData(DocumentDetailInfo[] value) {
            this.Data = value;
        }
}

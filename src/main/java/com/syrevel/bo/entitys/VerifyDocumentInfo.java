/*
 * Holds a single URL string in a mutable Serializable object.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class VerifyDocumentInfo implements Serializable {

    private String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}

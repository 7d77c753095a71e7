/*
 * Pairs a POID string with a KeyId string; both stay null until set, and nothing validates them.
 */
package com.zenvovio.retailplus.mnt.bean;

public class OrderComplete {

    private String POID;

    private String KeyId;

    public String getPOID() {
        return POID;
    }

    public void setPOID(String POID) {
        this.POID = POID;
    }

    public String getKeyId() {
        return KeyId;
    }

    public void setKeyId(String keyId) {
        KeyId = keyId;
    }
}

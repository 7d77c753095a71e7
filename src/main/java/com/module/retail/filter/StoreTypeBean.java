/*
 * Plain serializable holder for one store type, with its id, display name and code, each set and
 * read only through its getter and setter.
 */
package com.module.retail.filter;

import java.io.Serializable;

public class StoreTypeBean implements Serializable {
    private String StoreTypeId;
    private String TypeName;
    private String TypeCode;

    public String getStoreTypeId() {
        return StoreTypeId;
    }

    public void setStoreTypeId(String storeTypeId) {
        StoreTypeId = storeTypeId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public String getTypeCode() {
        return TypeCode;
    }

    public void setTypeCode(String typeCode) {
        TypeCode = typeCode;
    }
}

/*
 * Holds the id, name, picture address and store id of a blueprint as a plain serializable bean.
 * ShopMap extends it and adds nothing, so any field added or renamed here changes every shop map
 * as well.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

/**
 * A store blueprint (floor plan) picture.
 */
public class Blueprint implements Serializable {
    private String Id;
    private String Name;
    private String Url;
    private String StoreId;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }
}

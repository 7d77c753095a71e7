package com.zenvovio.widget.addissue;

import java.io.Serializable;

/**
 * A floor plan that a problem position is marked on: its name and picture address.
 */
public class Blueprint implements Serializable {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

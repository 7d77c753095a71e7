package com.syrevel.bo.entitys;

import java.io.Serializable;

/**
 * One entry of the version file: an app version and its update bounds.
 */
public class CheckVersionModel implements Serializable {
    private String Version;
    private CheckVersionObject Details;

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public CheckVersionObject getDetails() {
        return Details;
    }

    public void setDetails(CheckVersionObject Details) {
        this.Details = Details;
    }
}

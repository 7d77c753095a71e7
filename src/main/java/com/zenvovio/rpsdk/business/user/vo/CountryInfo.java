package com.zenvovio.rpsdk.business.user.vo;

import java.io.Serializable;

/**
 * A country of the phone number picker: its name and dialling code.
 */
public class CountryInfo implements Serializable {
    private String name;
    private String code;

    public CountryInfo(String name, String code) {
        this.name = name;
        this.code = code;
    }
}

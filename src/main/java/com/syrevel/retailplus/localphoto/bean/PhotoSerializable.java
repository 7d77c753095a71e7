package com.syrevel.retailplus.localphoto.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A list of pictures handed between the picker's fragments in a Bundle.
 */
public class PhotoSerializable implements Serializable {

    private List<PhotoInfo> list;

    public List<PhotoInfo> getList() {
        return list;
    }

    public void setList(List<PhotoInfo> list) {
        this.list = list;
    }
}

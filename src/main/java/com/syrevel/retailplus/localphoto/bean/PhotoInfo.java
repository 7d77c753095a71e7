package com.syrevel.retailplus.localphoto.bean;

import java.io.Serializable;

/**
 * A picture of the device's gallery: its media id, its file path, its address for the image loader
 * (file://...) and whether it is picked.
 */
public class PhotoInfo implements Serializable {

    private int image_id;
    private String path_absolute;
    private String path_file;
    private boolean choose;

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public String getPath_absolute() {
        return path_absolute;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }

    public String getPath_file() {
        return path_file;
    }

    public void setPath_file(String path_file) {
        this.path_file = path_file;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}

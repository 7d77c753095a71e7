package com.syrevel.retailplus.backupload;

/**
 * A row of the media table: its id and the Media as Gson JSON text.
 */
public class MediaRecord {

    private long id;
    private String data;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

/*
 * Holds one display guide entry: its id, name, creator, URL, date string and an int size. It is a
 * plain serializable value; each accessor only reads or writes one field.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.io.Serializable;

public class VisualDisplayGuide implements Serializable {
    private String ID;
    private String Name;
    private String Creator;
    private String Url;
    private String Date;
    /**
     * An int with no unit or range check; it is 0 until setSize is called.
     */
    private int Size;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String creator) {
        Creator = creator;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public int getSize() {
        return Size;
    }

    public void setSize(int size) {
        Size = size;
    }
}

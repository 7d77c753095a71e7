/*
 * Serializable bean for one guide manual entry, holding a Guid string, a name, a file type, a type
 * name and a float file size. GetMGuideListResponseObject returns these as an array.
 */
package com.syrevel.bo.entitys.visual;

import java.io.Serializable;

public class GuideManual implements Serializable {
    private String Guid;

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String value) {
        this.Guid = value;
    }

    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String value) {
        this.Name = value;
    }

    private String FileType;

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String value) {
        this.FileType = value;
    }

    private String TypeName;

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String value) {
        this.TypeName = value;
    }

    /**
     * Primitive float, so an unset size reads 0.0; no unit or range is enforced.
     */
    private float FileSize;

    public float getFileSize() {
        return FileSize;
    }

    public void setFileSize(float value) {
        this.FileSize = value;
    }
}

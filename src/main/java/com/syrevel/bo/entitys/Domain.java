/*
 * Describes one domain entry: its id, number, name, parent domain id, a selected level and a
 * pinyin string, all stored and returned as given. toString lists every field except
 * selectedLevel.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;

public class Domain implements Serializable {
    private String DomainId;
    private String DomainNo;
    private String DomainName;
    private String ParentDomainId;
    /**
     * Explicitly starts at 0, the same value an int field would get by default.
     */
    private int selectedLevel = 0;
    private String pinyin;

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getDomainId() {
        return DomainId;
    }
    
    public void setDomainId(String value) {
        this.DomainId = value;
    }
    

    public String getDomainNo() {
        return DomainNo;
    }
    
    public void setDomainNo(String value) {
        this.DomainNo = value;
    }
    

    public String getDomainName() {
        return DomainName;
    }
    
    public void setDomainName(String value) {
        this.DomainName = value;
    }
    

    public String getParentDomainId() {
        return ParentDomainId;
    }

    public void setParentDomainId(String value) {
        this.ParentDomainId = value;
    }

    public int getSelectedLevel() {
        return selectedLevel;
    }

    public void setSelectedLevel(int selectedLevel) {
        this.selectedLevel = selectedLevel;
    }

    /**
     * Builds a Domain{...} string with each string field inside single quotes, and a null field
     * prints as 'null'. selectedLevel is left out, so two entries that differ only in that level
     * print the same.
     */
    public String toString() {
        return "Domain{" +
                "DomainId='" + DomainId + '\'' +
                ", DomainNo='" + DomainNo + '\'' +
                ", DomainName='" + DomainName + '\'' +
                ", ParentDomainId='" + ParentDomainId + '\'' +
                ", pinyin='" + pinyin + '\'' +
                '}';
    }
}

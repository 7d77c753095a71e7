package com.syrevel.language;


/**
 * A row of the language list: the language's full name and whether it is the chosen one.
 */
public class LanguageBean {

    private String fullName;
    private boolean selected;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Serializable data holder for one label: an id and title, two independent flags (checked and
 * selected), three resource ids and an attached object. No method reads one field to set another.
 */
package com.zenvovio.widget;

import java.io.Serializable;

/**
 * One label of a TagListView: its text, the object it stands for, and its checked/selected state.
 */
public class Tag implements Serializable {
    private int id;
    private String title;
    private boolean checked;
    /**
     * Independent of checked; it is set through setIsSelected rather than a matching setSelected.
     */
    private boolean isSelected;
    /**
     * These three ids have getters but no setters in this class, so a Tag built through its
     * constructors keeps the int default 0 for them.
     */
    private int backgroundResId;
    private int leftDrawableResId;
    private int rightDrawableResId;
    /**
     * Serializing a Tag throws NotSerializableException unless this object is itself Serializable.
     */
    private Object myObject;

    public Tag() {
    }

    public Tag(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public int getLeftDrawableResId() {
        return leftDrawableResId;
    }

    public int getRightDrawableResId() {
        return rightDrawableResId;
    }

    public Object getMyObject() {
        return myObject;
    }

    public void setMyObject(Object myObject) {
        this.myObject = myObject;
    }
}

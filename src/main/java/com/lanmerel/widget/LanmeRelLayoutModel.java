/*
 * Holds one button's title, icon resource id and selected flag. There is a no-argument constructor
 * and one that sets all three fields. Nothing here stops several models from being marked selected
 * at once; the code that owns the list has to clear the others.
 */
package com.lanmerel.widget;

/**
 * One button of a LanmeRelSelectLayout: its title, its icon (0 for none) and whether it is the
 * selected one.
 */
public class LanmeRelLayoutModel {

    private String titleName;
    private int drawableResId;
    private boolean select;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public int getDrawableResId() {
        return drawableResId;
    }

    public void setDrawableResId(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public LanmeRelLayoutModel() {
    }

    public LanmeRelLayoutModel(String titleName, int drawableResId, boolean select) {
        this.titleName = titleName;
        this.drawableResId = drawableResId;
        this.select = select;
    }
}

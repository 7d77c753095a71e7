/*
 * Serializable bean for one function entry: an int name, boolean flags for long, new-info and
 * usable state, a click listener, an int background value and a new-item count. Each field is read
 * and written only through its own accessor with no checks, so unset fields stay 0, false or null.
 */
package com.syrevel.bo;

import android.view.View;

import java.io.Serializable;

public class FuntionObject implements Serializable{
    /**
     * Stored as an int, not text; getName returns exactly what setName last stored.
     */
    private int name;
    private boolean isLong;
    private boolean isHavenew;
    private View.OnClickListener clickListener;
    private boolean Usable;
    private int backGroundResourse;
    /**
     * Kept apart from isHavenew; nothing here keeps this count and that flag in step.
     */
    private int newNumber;

    /**
     * 获取功能名称简述
     * @return
     */
    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public boolean isLong() {
        return isLong;
    }

    public void setLong(boolean aLong) {
        isLong = aLong;
    }

    /**
     * 是否存在最新信息的通知
     * @return
     */
    public boolean isHavenew() {
        return isHavenew;
    }

    public void setHavenew(boolean havenew) {
        isHavenew = havenew;
    }

    /**
     * 获取点击方法
     * @return
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean isUsable() {
        return Usable;
    }

    public void setUsable(boolean usable) {
        Usable = usable;
    }

    /**
     * 获取底色
     * @return
     */
    public int getBackGroundResourse() {
        return backGroundResourse;
    }

    public void setBackGroundResourse(int backGroundResourse) {
        this.backGroundResourse = backGroundResourse;
    }

    public int getNewNumber() {
        return newNumber;
    }

    public void setNewNumber(int newNumber) {
        this.newNumber = newNumber;
    }
}

/*
 * Groups a list of MTNAction under a name in two languages, with two separate int type fields and
 * a submenu flag, and no logic of its own.
 */
package com.zenvovio.maintainsdk.business.maintenance.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Value object of the maintenance screens, filled from the server's JSON and the local tables.
 */
public class MTNActionGroup implements Serializable {
    /**
     * Kept apart from type; nothing here relates the two.
     */
    private int actionGroupType;
    /**
     * The caller's list itself is kept and returned, and it may be null.
     */
    private List<MTNAction> actions;
    private String nameChs;
    private boolean haveSubMenu;
    private String nameEn;
    private int type;

    public int getActionGroupType() {
        return actionGroupType;
    }

    public void setActionGroupType(int actionGroupType) {
        this.actionGroupType = actionGroupType;
    }

    public List<MTNAction> getActions() {
        return actions;
    }

    public void setActions(List<MTNAction> actions) {
        this.actions = actions;
    }

    public String getNameChs() {
        return nameChs;
    }

    public void setNameChs(String nameChs) {
        this.nameChs = nameChs;
    }

    /**
     * Read through getHaveSubMenu, not an is-prefixed getter.
     */
    public boolean getHaveSubMenu() {
        return haveSubMenu;
    }

    public void setHaveSubMenu(boolean haveSubMenu) {
        this.haveSubMenu = haveSubMenu;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

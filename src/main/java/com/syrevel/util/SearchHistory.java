/*
 * Enum whose constants each carry the SharedPreferences key under which one module's search text
 * is saved and read back.
 */
package com.syrevel.util;

import java.io.Serializable;

/**
 * SearchHistory存储到SharedPreferences时用到的key
 * 后期增加搜索记录在此添加即可
 */
public enum SearchHistory implements Serializable {
    //Pvc patrol模块的搜索条件
    checklist_Patrol("checklist_Patrol");

    private String key;

    SearchHistory(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}

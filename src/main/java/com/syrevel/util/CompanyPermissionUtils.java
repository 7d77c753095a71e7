/*
 * Checks a merchant permission value against bit masks stored per key, and grants access for any
 * key that has no entry.
 */
package com.syrevel.util;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 功能描述：商家权限工具类
 *
 */
public class CompanyPermissionUtils {

    private static final String TAG = "CompanyPermissionUtils";

    // key对应的位数
    private static final Map<Integer, String> permissionMap = new HashMap<>();

    static {
        permissionMap.put(1, "0x00000001,0x00000100");
        permissionMap.put(3, "0x800000,0x1000000");
        permissionMap.put(4, "0x100000");
        permissionMap.put(5, "0x20000000");
        permissionMap.put(8, "0x400000");
        permissionMap.put(10, "0x40000000");
        permissionMap.put(15, "0x4000000000");
        permissionMap.put(16, "0x10000000");
        permissionMap.put(26, "0x40000000000000");
        permissionMap.put(25, "0x10000000000000");
    }

    /**
     * 判断是否有此权限，如果没，将直接将无key的权限开放
     *
     * @param key   商家标识
     * @return 是否有权限
     */
    public static boolean hasRight(int key, long value){
        // A key without an entry, such as 2, returns true at once.
        if(!hasKey(key)){
            Log.i(TAG, "hasRight: 不包含key = " + key);// 不存在也把权限开放
            return true;
        }
        String[] hexStrings = permissionMap.get(key).split(",");
        for (int i = 0; i < hexStrings.length; i++){
            // Long.decode reads the "0x" prefix as hex. For key 1 and value 0x100, the first mask
            // ANDs to 0 and the second to 0x100, so the result is true.
            if((Long.decode(hexStrings[i]) & value) != 0){
                return true;
            }
        }
        return false;
    }

    private static boolean hasKey(int key){
        Set<Integer> keys = permissionMap.keySet();
        for (int i : keys){
            if(i == key){
                return true;
            }
        }
        return false;
    }




}

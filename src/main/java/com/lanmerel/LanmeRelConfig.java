/*
 * Holds shared string constants: two preference key names, and the JSON used when no groups are
 * stored, which is one selected, empty default group.
 */
package com.lanmerel;

public class LanmeRelConfig {

    /**
     * 记录 群组数据缓存key SP_LANMEREL_PLAYER_GROUPS_KEY
     */
    public static String SP_LANMEREL_PLAYER_GROUPS_KEY="SP_LANMEREL_PLAYER_GROUPS_KEY";

    /**
     *  没有群组信息时
     */
    public static String STR_EMPTY_GROUPS="[{\"isSelect\":true,\"name\":\"Default group\",\"players\":[]}]";

    /**
     * 记录用户名信息 SP_LANMEREL_PLAYER_NAME
     */
    public static String SP_LANMEREL_PLAYER_NAME="SP_LANMEREL_PLAYER_NAME";
}

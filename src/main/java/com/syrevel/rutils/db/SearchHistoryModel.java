/*
 * One row of the search_history table, with time kept as formatted text.
 */
package com.syrevel.rutils.db;

public class SearchHistoryModel{
    public int id;
    public int moduleType;
    public String userID;
    public String keyword;
    public String time;
}

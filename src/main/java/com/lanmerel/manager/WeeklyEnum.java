package com.lanmerel.manager;

/**
 * Anchor weekday for get13WeekDateList. A null value there behaves like Monday.
 */
public enum WeeklyEnum {

    /** Monday */
    Monday,
    /** Tuesday */
    Tuesday,
    /** Wednesday */
    Wednesday,
    /** Thursday */
    Thursday,
    /** Friday */
    Friday,
    /** Saturday */
    Saturday,
    /** Sunday */
    Sunday


}

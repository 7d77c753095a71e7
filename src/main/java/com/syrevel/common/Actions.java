/*
 * Holds shared public string constants: three dotted upper-case action names and one base URL
 * string, all compile-time constants that other code refers to by name.
 */
package com.syrevel.common;

public class Actions {

    public static final String NOTE_TOP_AND_NOTICE = "COM.SYREVEL.RETAILPLUS.DAILYLOG.DAILYLOGSTORERECORDACTIVITY.CHANGESWITCHSTATUSRECEIVER";
    public static final String VERSION_UP_DATA_URL = "http://newfile.vendor.example/Appinstall/";
    public static final String ADD_MSG_TOP = "COM.SYREVEL.RETAILPLUS.IM.IMFRAGMENT.ADDMSGTOP";
    public static final String REMOVE_MSG_TOP = "COM.SYREVEL.RETAILPLUS.IM.IMFRAGMENT.REMOVEMSGTOP";

}

package com.syrevel.bo;

/**
 * Base of the records whose long text can be expanded (CollapsibleTextView); the same holder as
 * com.zenvovio.widget.BaseObject, so both text views take these records.
 */
public class BaseObject extends com.zenvovio.widget.BaseObject {
}

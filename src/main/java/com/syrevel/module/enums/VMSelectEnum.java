/*
 * Three selection states: select every item, clear every item, or neither.
 */
package com.syrevel.module.enums;

public enum VMSelectEnum {
    SELECT_ALL,
    CANCEL_ALL,
    OTHER,
}

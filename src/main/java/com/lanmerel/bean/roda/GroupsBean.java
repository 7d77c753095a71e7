/*
 * Declares an empty public class with no fields, methods or state.
 */
package com.lanmerel.bean.roda;

public class GroupsBean {
}

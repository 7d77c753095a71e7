/*
 * Defines an enum with exactly two constants, LEFT and RIGHT.
 */
package com.lanmerel.custom;

public enum ItemType {
    LEFT, RIGHT
}

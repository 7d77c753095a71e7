/*
 * Display modes that CircularityView uses to choose its label colour and default text.
 */
package com.module.view;

/**
 * CircularityView 的显示模式
 */

public enum CircularityEnum {
    PROGRESS, PROPORTION, FINISH, DEFAULT
}

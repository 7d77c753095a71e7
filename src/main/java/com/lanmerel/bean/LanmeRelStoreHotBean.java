package com.lanmerel.bean;

/**
 * Empty class; com.lanmerel.bean.hot has a class with the same simple name, so imports must pick
 * one.
 */
public class LanmeRelStoreHotBean {
}

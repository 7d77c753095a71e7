/*
 * Declares the setup hooks an activity provides for loading data, binding views and wiring
 * actions.
 */
package com.syrevel.retailplus;

/**
 * 功能: 所有Activity统一接口
 */
public interface ActivityInterface {
    void initData();

    void findView();

    void addAction();
}

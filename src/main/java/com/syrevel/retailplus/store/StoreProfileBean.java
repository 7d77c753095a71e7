package com.syrevel.retailplus.store;

/**
 * The answer of profile/getstoreprofile. It is only kept by StoreProfileInfo; no field of it is
 * read, so it holds none.
 */
public class StoreProfileBean {
}

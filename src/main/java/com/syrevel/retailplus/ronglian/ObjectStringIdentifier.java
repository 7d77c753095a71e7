/*
 * Lets an object expose a string identifier through getId.
 */
package com.syrevel.retailplus.ronglian;

public interface ObjectStringIdentifier {
    public String getId();
}

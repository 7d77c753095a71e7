/*
 * Orders Customer objects by their getFirstPing strings, treating a null argument as a newly
 * constructed Customer.
 */
package com.syrevel.util;

import com.syrevel.bo.entitys.Customer;

import java.util.Comparator;

public class PinyinComparatorByCustomer implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        if (o1 == null) {
            o1 = new Customer();
        }
        if (o2 == null) {
            o2 = new Customer();
        }
        return ((Customer) o1).getFirstPing().compareTo(
                ((Customer) o2).getFirstPing());
    }
}

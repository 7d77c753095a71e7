/*
 * Callback for a checked Domain item, passing the selected item's index too.
 */
package com.syrevel.retailplus.main;

import com.syrevel.bo.entitys.Domain;

interface OnDomainItemCheckListener {
    public void onCheck(final Domain domain,final int idxSelected);
}

/*
 * Callback that receives the Domain whose list item was clicked.
 */
package com.syrevel.retailplus.main;

import com.syrevel.bo.entitys.Domain;

interface OnDomainItemClickListener {
    public void onClick(Domain domain);
}

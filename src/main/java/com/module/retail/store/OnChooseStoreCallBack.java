/*
 * Callback for reporting a chosen Domain, or a chosen StoreDetailInfo with a from value.
 */
package com.module.retail.store;

import com.syrevel.bo.entitys.Domain;
import com.syrevel.bo.entitys.StoreDetailInfo;

public interface OnChooseStoreCallBack {
    public void chooseDomain(Domain domain);
    public void chooseStore(StoreDetailInfo store, int from);
}

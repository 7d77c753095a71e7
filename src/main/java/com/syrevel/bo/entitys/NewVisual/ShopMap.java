package com.syrevel.bo.entitys.NewVisual;

import com.syrevel.bo.entitys.Blueprint;

/**
 * A store map picture of a visual-display record: the same record as a store blueprint
 * (Id, Name, Url, StoreId).
 */
public class ShopMap extends Blueprint {
}

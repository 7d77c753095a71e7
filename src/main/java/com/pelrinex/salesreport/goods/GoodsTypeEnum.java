package com.pelrinex.salesreport.goods;

/**
 * 商品类型
 */
public enum GoodsTypeEnum {
    /**
     * Declaration order fixes the ordinals at 0, 1 and 2, and reordering changes them.
     */
    SALES,//销售
    GIFT,//赠品
    VIE//竞品
}

package com.syrevel.bo.entitys;

import java.io.Serializable;

/**
 * @description: TODO 购买信息
 */
public class Purchase implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
     * removing or renaming members makes earlier serialized Purchase data unreadable.
     */
    private String PurchaseId;//订单编号
    private String CustomerId;//客户ID
    private String StoreId;//门店全局ID
    private String ProductName;//商品名称
    /**
     * A plain String; no date format is parsed or checked here.
     */
    private String PurchaseDate;//采购时间
    /**
     * Amount, price and quantity are stored independently. Nothing here checks that amount equals
     * price times quantity: price 12.5 and quantity 4 do not set 50.0.
     */
    private Double ProductAmount;//商品金额
    private Double ProductPrice;//商品单价
    /**
     * These are boxed types, so they may be null; unboxing a null into double or long throws
     * NullPointerException.
     */
    private Long ProductQty;//商品数量

    /**
     * @description: TODO 获取客户ID
     * @return
     */
    public String getCustomerId() {
        return CustomerId;
    }

    /**
     * @description: TODO 设置客户ID
     * @param customerId
     */
    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    /**
     * @description: TODO 获取商品名称
     * @return
     */
    public String getProductName() {
        return ProductName;
    }

    /**
     * @description: TODO 设置商品名称
     * @param productName
     */
    public void setProductName(String productName) {
        ProductName = productName;
    }

    /**
     * @description: TODO 获取订单编号
     * @return
     */
    public String getPurchaseId() {
        return PurchaseId;
    }

    /**
     * @description: TODO 设置订单编号
     * @param purchaseId
     */
    public void setPurchaseId(String purchaseId) {
        PurchaseId = purchaseId;
    }

    /**
     * @description: TODO 获取门店全局ID
     * @return
     */
    public String getStoreId() {
        return StoreId;
    }

    /**
     * @description: TODO 设置门店全局ID
     * @param storeId
     */
    public void setStoreId(String storeId) {
        StoreId = storeId;
    }

    /**
     * @description: TODO 获取采购时间
     * @return
     */
    public String getPurchaseDate() {
        return PurchaseDate;
    }

    /**
     * @description: TODO 设置采购时间
     * @param purchaseDate
     */
    public void setPurchaseDate(String purchaseDate) {
        PurchaseDate = purchaseDate;
    }

    /**
     * @description: TODO 获取商品金额
     * @return
     */
    public Double getProductAmount() {
        return ProductAmount;
    }

    /**
     * @description: TODO 设置商品金额
     * @param productAmount
     */
    public void setProductAmount(Double productAmount) {
        ProductAmount = productAmount;
    }

    /**
     * @description: TODO 获取商品单价
     * @return
     */
    public Double getProductPrice() {
        return ProductPrice;
    }

    /**
     * @description: TODO 设置商品单价
     * @param productPrice
     */
    public void setProductPrice(Double productPrice) {
        ProductPrice = productPrice;
    }

    /**
     * @description: TODO 获取商品数量
     * @return
     */
    public Long getProductQty() {
        return ProductQty;
    }

    /**
     * @description: TODO 设置商品数量
     * @param productQty
     */
    public void setProductQty(Long productQty) {
        ProductQty = productQty;
    }

}

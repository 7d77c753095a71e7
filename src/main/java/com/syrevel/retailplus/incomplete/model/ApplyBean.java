/*
 * Flat, serializable form of one apply record that matches the SQLiteHelper table column for
 * column: every table column has a field of the same name, and id holds the row key. Multi-value
 * data is packed into single strings, and images sit in three fixed slots. The two full
 * constructors differ only in whether Accessorise is set, and the empty constructor leaves every
 * field null or 0 for the setters to fill.
 */
package com.syrevel.retailplus.incomplete.model;

import java.io.Serializable;

/**
 * Being Serializable lets the whole record travel as one Intent extra or Bundle value.
 */
public class ApplyBean implements Serializable {

    /**
     * Row key from the database; SQLiteHelper.insert ignores it, and update and delete take the id
     * as a separate argument.
     */
    private int id;
    private String UserID;
    private String OwnerID;
    private String StoreId;
    private String StoreName;
    private String GoodsInfoId;
    private String GoodsName;
    private int RequestType;
    private String PerceiveDate;
    /**
     * These string fields hold the values that Apply keeps as List<String>.
     */
    private String DPPCIds;
    private String DPPIds;
    private String DPPartIds;
    private int DefectPropType;
    private String ProblemDes;
    private String GRDTId;
    private String Image1;
    private String Image2;
    private String Image3;
    /**
     * Each of these three strings sits beside one of the id fields above and is stored in a column
     * of the same name.
     */
    private String DPPCString;
    private String DPPString;
    private String DPPartString;
    private String ProdectMessage;
    private String Accessorise;

    /**
     * Leaves Accessorise null, so SQLiteHelper.insert then stores NULL in that column.
     */
    public ApplyBean(int id, String userID, String ownerID, String storeId, String storeName, String goodsInfoId, String goodsName, int requestType, String perceiveDate, String DPPCIds, String DPPIds, String DPPartIds, int defectPropType, String problemDes, String GRDTId, String image1, String image2, String image3, String DPPCString, String DPPString, String DPPartString, String prodectMessage) {
        this.id = id;
        UserID = userID;
        OwnerID = ownerID;
        StoreId = storeId;
        StoreName = storeName;
        GoodsInfoId = goodsInfoId;
        GoodsName = goodsName;
        RequestType = requestType;
        PerceiveDate = perceiveDate;
        this.DPPCIds = DPPCIds;
        this.DPPIds = DPPIds;
        this.DPPartIds = DPPartIds;
        DefectPropType = defectPropType;
        ProblemDes = problemDes;
        this.GRDTId = GRDTId;
        Image1 = image1;
        Image2 = image2;
        Image3 = image3;
        this.DPPCString = DPPCString;
        this.DPPString = DPPString;
        this.DPPartString = DPPartString;
        ProdectMessage = prodectMessage;
    }

    /**
     * Same order as the constructor above with accessorise last; many neighbouring parameters are
     * Strings, so swapped arguments still compile and land in the wrong field.
     */
    public ApplyBean(int id, String userID, String ownerID, String storeId, String storeName, String goodsInfoId, String goodsName, int requestType, String perceiveDate, String DPPCIds, String DPPIds, String DPPartIds, int defectPropType, String problemDes, String GRDTId, String image1, String image2, String image3, String DPPCString, String DPPString, String DPPartString, String prodectMessage, String accessorise) {
        this.id = id;
        UserID = userID;
        OwnerID = ownerID;
        StoreId = storeId;
        StoreName = storeName;
        GoodsInfoId = goodsInfoId;
        GoodsName = goodsName;
        RequestType = requestType;
        PerceiveDate = perceiveDate;
        this.DPPCIds = DPPCIds;
        this.DPPIds = DPPIds;
        this.DPPartIds = DPPartIds;
        DefectPropType = defectPropType;
        ProblemDes = problemDes;
        this.GRDTId = GRDTId;
        Image1 = image1;
        Image2 = image2;
        Image3 = image3;
        this.DPPCString = DPPCString;
        this.DPPString = DPPString;
        this.DPPartString = DPPartString;
        ProdectMessage = prodectMessage;
        Accessorise = accessorise;
    }

    /**
     * Leaves every String null and every int 0, for callers that fill the fields through setters.
     */
    public ApplyBean() {
    }

    /**
     * Accessorise has a getter and setter but no field of the same type in Apply, which keeps
     * accessories as a list of AccessoriesBean.
     */
    public String getAccessorise() {
        return Accessorise;
    }

    public void setAccessorise(String accessorise) {
        Accessorise = accessorise;
    }

    public String getProdectMessage() {
        return ProdectMessage;
    }

    public void setProdectMessage(String prodectMessage) {
        ProdectMessage = prodectMessage;
    }

    public String getDPPCString() {
        return DPPCString;
    }

    public void setDPPCString(String DPPCString) {
        this.DPPCString = DPPCString;
    }

    public String getDPPString() {
        return DPPString;
    }

    public void setDPPString(String DPPString) {
        this.DPPString = DPPString;
    }

    public String getDPPartString() {
        return DPPartString;
    }

    public void setDPPartString(String DPPartString) {
        this.DPPartString = DPPartString;
    }

    /**
     * 0 until set by a constructor or setId.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String UserID) {
        this.UserID = UserID;
    }

    public String getOwnerID() {
        return OwnerID;
    }

    public void setOwnerID(String OwnerID) {
        this.OwnerID = OwnerID;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public String getGoodsInfoId() {
        return GoodsInfoId;
    }

    public void setGoodsInfoId(String GoodsInfoId) {
        this.GoodsInfoId = GoodsInfoId;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String GoodsName) {
        this.GoodsName = GoodsName;
    }

    public int getRequestType() {
        return RequestType;
    }

    public void setRequestType(int RequestType) {
        this.RequestType = RequestType;
    }

    public String getPerceiveDate() {
        return PerceiveDate;
    }

    public void setPerceiveDate(String PerceiveDate) {
        this.PerceiveDate = PerceiveDate;
    }

    public String getDPPCIds() {
        return DPPCIds;
    }

    public void setDPPCIds(String DPPCIds) {
        this.DPPCIds = DPPCIds;
    }

    public String getDPPIds() {
        return DPPIds;
    }

    public void setDPPIds(String DPPIds) {
        this.DPPIds = DPPIds;
    }

    public String getDPPartIds() {
        return DPPartIds;
    }

    public void setDPPartIds(String DPPartIds) {
        this.DPPartIds = DPPartIds;
    }

    public int getDefectPropType() {
        return DefectPropType;
    }

    public void setDefectPropType(int DefectPropType) {
        this.DefectPropType = DefectPropType;
    }

    public String getProblemDes() {
        return ProblemDes;
    }

    public void setProblemDes(String ProblemDes) {
        this.ProblemDes = ProblemDes;
    }

    public String getGRDTId() {
        return GRDTId;
    }

    public void setGRDTId(String GRDTId) {
        this.GRDTId = GRDTId;
    }

    public String getImage1() {
        return Image1;
    }

    public void setImage1(String image1) {
        Image1 = image1;
    }

    public String getImage2() {
        return Image2;
    }

    public void setImage2(String image2) {
        Image2 = image2;
    }

    public String getImage3() {
        return Image3;
    }

    public void setImage3(String image3) {
        Image3 = image3;
    }
}

package com.syrevel.retailplus.incomplete.model;

import java.io.Serializable;


/**
 * A product as answered by the product-code lookup (Code?skuCode=) or rebuilt from a form's product row.
 * Index is the form row it belongs to.
 */
public class ProduceMessageBean implements Serializable {
    private String Id;
    private int ArticleId;
    private String ArticleCode;
    private String ArticleName;
    private String Brand;
    private String Colour;
    private String Size;
    private String SkuCode;
    private String Level1;
    private String Level2;
    private String Level3;
    private String Level4;
    private String LevelId;
    private double RetailPrice;
    private int Index;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public int getArticleId() {
        return ArticleId;
    }

    public void setArticleId(int articleId) {
        this.ArticleId = articleId;
    }

    public String getArticleCode() {
        return ArticleCode;
    }

    public void setArticleCode(String articleCode) {
        this.ArticleCode = articleCode;
    }

    public String getArticleName() {
        return ArticleName;
    }

    public void setArticleName(String articleName) {
        this.ArticleName = articleName;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        this.Brand = brand;
    }

    public String getColour() {
        return Colour;
    }

    public void setColour(String colour) {
        this.Colour = colour;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        this.Size = size;
    }

    public String getSkuCode() {
        return SkuCode;
    }

    public void setSkuCode(String skuCode) {
        this.SkuCode = skuCode;
    }

    public String getLevel1() {
        return Level1;
    }

    public void setLevel1(String level1) {
        this.Level1 = level1;
    }

    public String getLevel2() {
        return Level2;
    }

    public void setLevel2(String level2) {
        this.Level2 = level2;
    }

    public String getLevel3() {
        return Level3;
    }

    public void setLevel3(String level3) {
        this.Level3 = level3;
    }

    public String getLevel4() {
        return Level4;
    }

    public void setLevel4(String level4) {
        this.Level4 = level4;
    }

    public String getLevelId() {
        return LevelId;
    }

    public void setLevelId(String levelId) {
        this.LevelId = levelId;
    }

    public double getRetailPrice() {
        return RetailPrice;
    }

    public void setRetailPrice(double retailPrice) {
        this.RetailPrice = retailPrice;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        this.Index = index;
    }

}

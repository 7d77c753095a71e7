/*
 * Carries one product's identity, its CommodityModel list, sales and stock figures held as text, a
 * second set of Contend product fields, picture entries, category links and int status and
 * position values, and makes them all Parcelable. Six fields declared below CREATOR are parceled
 * too; where a field sits in the source has no effect on the parcel. writeToParcel writes 32
 * values and the Parcel constructor reads them back in the identical order and types, so adding,
 * removing or moving a field means changing both methods together.
 */
package com.pelrinex.salesreport.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductModel implements Parcelable {

    private String ProductId;
    private String ProductNo;
    private String ProductName;
    private String ProductSpec;
    private String ProductRemark;

    /**
     * Elements must be Parcelable for writeTypedList, and the reader rebuilds them through
     * CommodityModel.CREATOR.
     */
    private List<CommodityModel> Commodities;

    /**
     * These price, quantity, sales and stock values are all Strings; this class never parses or
     * validates them, so arithmetic elsewhere has to convert them and cope with null or
     * non-numeric text.
     */
    private String AveragePrice;
    private String DayQuantity;
    private String SaleQuantity;
    private String Sales;
    private String DayStock;
    private String GiveQuantity;
    /**
     * The Contend fields repeat the ProductId to ProductRemark pattern as separate strings; no
     * reference to another ProductModel is kept.
     */
    private String ContendProductId;
    private String ContendProductNo;
    private String ContendProductName;
    private String ContendProductSpec;
    private String ContendProductRemark;
    private String DayPrice;
    /**
     * Parceled with writeStringList, which keeps a null list distinct from an empty one.
     */
    private List<String> Pics;
    private String SalesPresent;
    private String ImagePath;
    private String CategoryId;
    private String ParentId;
    private String Record;
    private int EnumProductStatus;
    private int EnumSubStatus;


    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getProductNo() {
        return ProductNo;
    }

    public void setProductNo(String productNo) {
        ProductNo = productNo;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductSpec() {
        return ProductSpec;
    }

    public void setProductSpec(String productSpec) {
        ProductSpec = productSpec;
    }

    public String getProductRemark() {
        return ProductRemark;
    }

    public void setProductRemark(String productRemark) {
        ProductRemark = productRemark;
    }

    /**
     * Returns the stored list itself, so changes made through it change this model and the next
     * parcel write.
     */
    public List<CommodityModel> getCommodities() {
        return Commodities;
    }

    public void setCommodities(List<CommodityModel> commodities) {
        Commodities = commodities;
    }

    public String getAveragePrice() {
        return AveragePrice;
    }

    public void setAveragePrice(String averagePrice) {
        AveragePrice = averagePrice;
    }

    public String getDayQuantity() {
        return DayQuantity;
    }

    public void setDayQuantity(String dayQuantity) {
        DayQuantity = dayQuantity;
    }

    public String getSaleQuantity() {
        return SaleQuantity;
    }

    public void setSaleQuantity(String saleQuantity) {
        SaleQuantity = saleQuantity;
    }

    public String getSales() {
        return Sales;
    }

    public void setSales(String sales) {
        Sales = sales;
    }

    public String getDayStock() {
        return DayStock;
    }

    public void setDayStock(String dayStock) {
        DayStock = dayStock;
    }

    public String getGiveQuantity() {
        return GiveQuantity;
    }

    public void setGiveQuantity(String giveQuantity) {
        GiveQuantity = giveQuantity;
    }

    public String getContendProductId() {
        return ContendProductId;
    }

    public void setContendProductId(String contendProductId) {
        ContendProductId = contendProductId;
    }

    public String getContendProductNo() {
        return ContendProductNo;
    }

    public void setContendProductNo(String contendProductNo) {
        ContendProductNo = contendProductNo;
    }

    public String getContendProductName() {
        return ContendProductName;
    }

    public void setContendProductName(String contendProductName) {
        ContendProductName = contendProductName;
    }

    public String getContendProductSpec() {
        return ContendProductSpec;
    }

    public void setContendProductSpec(String contendProductSpec) {
        ContendProductSpec = contendProductSpec;
    }

    public String getContendProductRemark() {
        return ContendProductRemark;
    }

    public void setContendProductRemark(String contendProductRemark) {
        ContendProductRemark = contendProductRemark;
    }

    public String getDayPrice() {
        return DayPrice;
    }

    public void setDayPrice(String dayPrice) {
        DayPrice = dayPrice;
    }

    public List<String> getPics() {
        return Pics;
    }

    public void setPics(List<String> pics) {
        Pics = pics;
    }

    public String getSalesPresent() {
        return SalesPresent;
    }

    public void setSalesPresent(String salesPresent) {
        SalesPresent = salesPresent;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getRecord() {
        return Record;
    }

    public void setRecord(String record) {
        Record = record;
    }

    public int getEnumProductStatus() {
        return EnumProductStatus;
    }

    public void setEnumProductStatus(int enumProductStatus) {
        EnumProductStatus = enumProductStatus;
    }

    public int getEnumSubStatus() {
        return EnumSubStatus;
    }

    public void setEnumSubStatus(int enumSubStatus) {
        EnumSubStatus = enumSubStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ProductId);
        dest.writeString(this.ProductNo);
        dest.writeString(this.ProductName);
        dest.writeString(this.ProductSpec);
        dest.writeString(this.ProductRemark);
        // writeTypedList writes the size and then each element's contents without class names; a
        // null list is written as size -1.
        dest.writeTypedList(this.Commodities);
        dest.writeString(this.AveragePrice);
        dest.writeString(this.DayQuantity);
        dest.writeString(this.SaleQuantity);
        dest.writeString(this.Sales);
        dest.writeString(this.DayStock);
        dest.writeString(this.GiveQuantity);
        dest.writeString(this.ContendProductId);
        dest.writeString(this.ContendProductNo);
        dest.writeString(this.ContendProductName);
        dest.writeString(this.ContendProductSpec);
        dest.writeString(this.ContendProductRemark);
        dest.writeString(this.DayPrice);
        // Example: null Pics is written as count -1 and reads back as null; an empty list writes 0
        // and reads back as an empty ArrayList; a two-entry list writes 2 followed by both
        // strings.
        dest.writeStringList(this.Pics);
        dest.writeString(this.SalesPresent);
        dest.writeString(this.ImagePath);
        dest.writeString(this.CategoryId);
        dest.writeString(this.ParentId);
        dest.writeString(this.Record);
        // Ints travel unboxed, so these status codes and the two positions below cannot carry
        // null; an unset value is written and read as 0.
        dest.writeInt(this.EnumProductStatus);
        dest.writeInt(this.EnumSubStatus);
        // The six fields declared below CREATOR start here, and their place at the end must match
        // the last six reads in the constructor.
        dest.writeString(this.productCategoryId);
        dest.writeString(this.subCategoriesId);
        dest.writeInt(this.productPosition);
        dest.writeString(this.productCategoryName);
        dest.writeString(this.subCategoriesName);
        dest.writeInt(this.currentPosition);
    }

    public ProductModel() {
    }

    /**
     * Rebuilds a ProductModel by reading each value in exactly the order writeToParcel wrote it; a
     * skipped or mistyped read shifts every later field and can produce wrong values or a failure.
     */
    protected ProductModel(Parcel in) {
        this.ProductId = in.readString();
        this.ProductNo = in.readString();
        this.ProductName = in.readString();
        this.ProductSpec = in.readString();
        this.ProductRemark = in.readString();
        // Reads the size, then builds each element with CommodityModel.CREATOR; a size of -1 gives
        // null.
        this.Commodities = in.createTypedArrayList(CommodityModel.CREATOR);
        this.AveragePrice = in.readString();
        this.DayQuantity = in.readString();
        this.SaleQuantity = in.readString();
        this.Sales = in.readString();
        this.DayStock = in.readString();
        this.GiveQuantity = in.readString();
        this.ContendProductId = in.readString();
        this.ContendProductNo = in.readString();
        this.ContendProductName = in.readString();
        this.ContendProductSpec = in.readString();
        this.ContendProductRemark = in.readString();
        this.DayPrice = in.readString();
        this.Pics = in.createStringArrayList();
        this.SalesPresent = in.readString();
        this.ImagePath = in.readString();
        this.CategoryId = in.readString();
        this.ParentId = in.readString();
        this.Record = in.readString();
        this.EnumProductStatus = in.readInt();
        this.EnumSubStatus = in.readInt();
        this.productCategoryId = in.readString();
        this.subCategoriesId = in.readString();
        this.productPosition = in.readInt();
        this.productCategoryName = in.readString();
        this.subCategoriesName = in.readString();
        this.currentPosition = in.readInt();
    }

    /**
     * Android looks up this public static field by name to rebuild instances, and newArray
     * supplies typed arrays when ProductModel arrays are parceled.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel source) {
            return new ProductModel(source);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };

    /**
     * Although declared below the static CREATOR, this and the five fields after it are ordinary
     * instance state, parceled like the rest.
     */
    private String productCategoryId;

    public String getProductCategoryId() {
        return productCategoryId;
    }

    public void setProductCategoryId(String productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    private String subCategoriesId;

    public String getSubCategoriesId() {
        return subCategoriesId;
    }

    public void setSubCategoriesId(String subCategoriesId) {
        this.subCategoriesId = subCategoriesId;
    }

    /**
     * An int, so it is 0 until set; nothing here checks that it is a valid index into any list.
     */
    private int productPosition;

    public int getProductPosition() {
        return productPosition;
    }

    public void setProductPosition(int productPosition) {
        this.productPosition = productPosition;
    }

    private String productCategoryName;

    public String getProductCategoryName() {
        return productCategoryName;
    }

    public void setProductCategoryName(String productCategoryName) {
        this.productCategoryName = productCategoryName;
    }

    private String subCategoriesName;

    public String getSubCategoriesName() {
        return subCategoriesName;
    }

    public void setSubCategoriesName(String subCategoriesName) {
        this.subCategoriesName = subCategoriesName;
    }

    /**
     * Like productPosition, it defaults to 0 with no range check, and after a round trip an
     * explicit 0 cannot be told apart from an unset value.
     */
    private int currentPosition;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}

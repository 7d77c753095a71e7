/*
 * Carries one sales sub-category (its ids, name, a finish flag, its products and a sales-share
 * text) and lets Android pass it between components as a Parcelable. writeToParcel flattens the
 * fields into a Parcel, and the protected Parcel constructor, reached through CREATOR, reads them
 * back. Both sides must keep the same field order and types, or every later field is read wrongly.
 */
package com.pelrinex.salesreport.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SubCategoriesModel implements Parcelable {

    private String CategoryId;
    private String CategoryName;
    private String ParentId;
    private boolean isFinish;
    private List<ProductModel> Products;

    private String SalesPresent;//销售占比 拼接文字

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public List<ProductModel> getProducts() {
        return Products;
    }

    public void setProducts(List<ProductModel> products) {
        Products = products;
    }

    public String getSalesPresent() {
        return SalesPresent;
    }

    public void setSalesPresent(String salesPresent) {
        SalesPresent = salesPresent;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CategoryId);
        dest.writeString(this.CategoryName);
        dest.writeString(this.ParentId);
        dest.writeByte(this.isFinish ? (byte) 1 : (byte) 0);
        // A null Products list is written as a -1 length marker, which createTypedArrayList turns
        // back into null on the reading side.
        dest.writeTypedList(this.Products);
        dest.writeString(this.SalesPresent);
    }

    public SubCategoriesModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: three strings, a byte, a typed list, then a
     * string.
     */
    protected SubCategoriesModel(Parcel in) {
        this.CategoryId = in.readString();
        this.CategoryName = in.readString();
        this.ParentId = in.readString();
        this.isFinish = in.readByte() != 0;
        // Each product is rebuilt through ProductModel.CREATOR, so ProductModel must itself be
        // Parcelable.
        this.Products = in.createTypedArrayList(ProductModel.CREATOR);
        this.SalesPresent = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name when unmarshalling; newArray only
     * allocates a null-filled array of the requested size.
     */
    public static final Parcelable.Creator<SubCategoriesModel> CREATOR = new Parcelable.Creator<SubCategoriesModel>() {
        @Override
        public SubCategoriesModel createFromParcel(Parcel source) {
            return new SubCategoriesModel(source);
        }

        @Override
        public SubCategoriesModel[] newArray(int size) {
            return new SubCategoriesModel[size];
        }
    };
}

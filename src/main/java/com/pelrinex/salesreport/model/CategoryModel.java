/*
 * Holds two lists of ProductCategoryModel, one of product categories and one of sale categories,
 * and passes them through an Android Parcel. writeToParcel writes the product list and then the
 * sale list. The Parcel constructor reads them back in that same order, so the two methods must
 * change together.
 */
package com.pelrinex.salesreport.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品类型
 */
public class CategoryModel implements Parcelable {
    private List<ProductCategoryModel> ProductCategoryList;
    private List<ProductCategoryModel> SaleCategoryList;

    public List<ProductCategoryModel> getProductCategoryList() {
        return ProductCategoryList;
    }

    public void setProductCategoryList(List<ProductCategoryModel> productCategoryList) {
        ProductCategoryList = productCategoryList;
    }

    public List<ProductCategoryModel> getSaleCategoryList() {
        return SaleCategoryList;
    }

    public void setSaleCategoryList(List<ProductCategoryModel> saleCategoryList) {
        SaleCategoryList = saleCategoryList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor.
        dest.writeList(this.ProductCategoryList);
        dest.writeList(this.SaleCategoryList);
    }

    public CategoryModel() {
    }

    protected CategoryModel(Parcel in) {
        // Each list is created before readList, because readList adds into an existing list. After
        // unparcelling, both fields are non-null even if they were null before writing.
        this.ProductCategoryList=new ArrayList<>();
        in.readList(this.ProductCategoryList, ProductCategoryModel.class.getClassLoader());
        this.SaleCategoryList=new ArrayList<>();
        in.readList(this.SaleCategoryList, ProductCategoryModel.class.getClassLoader());
    }

    /**
     * Android rebuilds CategoryModel instances and arrays through this CREATOR field when the
     * object is sent in a Parcel.
     */
    public static final Parcelable.Creator<CategoryModel> CREATOR = new Parcelable.Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel source) {
            return new CategoryModel(source);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };
}

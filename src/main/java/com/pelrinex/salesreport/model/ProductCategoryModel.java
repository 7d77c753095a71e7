/*
 * Holds one category's id, name, a finished flag and its list of SubCategoriesModel children, and
 * makes the whole tree Parcelable. Both parcel methods keep one order, two strings, one byte, then
 * the typed list, or every later value is read from the wrong place.
 */
package com.pelrinex.salesreport.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ProductCategoryModel implements Parcelable {

    private String CategoryId;
    private String CategoryName;
    /**
     * The getter is isFinish() and the setter is setFinish(), in the boolean naming style, while
     * the field keeps the is prefix.
     */
    private boolean isFinish;

    private List<SubCategoriesModel> SubCategories;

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

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }


    public List<SubCategoriesModel> getSubCategories() {
        return SubCategories;
    }

    public void setSubCategories(List<SubCategoriesModel> subCategories) {
        SubCategories = subCategories;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CategoryId);
        dest.writeString(this.CategoryName);
        // Parcel gets a byte here, 1 for true and 0 for false; the reader treats any nonzero byte
        // as true.
        dest.writeByte(this.isFinish ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.SubCategories);
    }

    public ProductCategoryModel() {
    }

    protected ProductCategoryModel(Parcel in) {
        this.CategoryId = in.readString();
        this.CategoryName = in.readString();
        this.isFinish = in.readByte() != 0;
        // Builds each element with SubCategoriesModel.CREATOR into a new ArrayList, or returns
        // null when a null list was written.
        this.SubCategories = in.createTypedArrayList(SubCategoriesModel.CREATOR);
    }

    public static final Creator<ProductCategoryModel> CREATOR = new Creator<ProductCategoryModel>() {
        @Override
        public ProductCategoryModel createFromParcel(Parcel source) {
            return new ProductCategoryModel(source);
        }

        @Override
        public ProductCategoryModel[] newArray(int size) {
            return new ProductCategoryModel[size];
        }
    };
}

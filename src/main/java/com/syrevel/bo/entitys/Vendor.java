/*
 * Groups a vendor's identity with its categories and its users, where each Category in turn
 * carries rating-related values and a list of Issue objects. All state lives in mutable fields
 * behind plain getters and setters. Arrays and the list are stored and returned by reference.
 */
package com.syrevel.bo.entitys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Vendor implements Serializable {

    private String VendorId;
    private String VendorName;
    private String AssetTypeName;
    /**
     * Categorys and vendorUsers start null, not empty, until their setters are called.
     */
    private Category[] Categorys;

    private UserDetailInfo[] vendorUsers;

    public String getVendorId() {
        return VendorId;
    }

    public void setVendorId(String vendorId) {
        VendorId = vendorId;
    }

    public String getVendorName() {
        return VendorName;
    }

    public void setVendorName(String vendorName) {
        VendorName = vendorName;
    }

    public String getAssetTypeName() {
        return AssetTypeName;
    }

    public void setAssetTypeName(String assetTypeName) {
        AssetTypeName = assetTypeName;
    }

    public Category[] getCategorys() {
        return Categorys;
    }

    public void setCategorys(Category[] categorys) {
        Categorys = categorys;
    }

    public UserDetailInfo[] getVendorUsers() {
        return vendorUsers;
    }

    public void setVendorUsers(UserDetailInfo[] vendorUsers) {
        this.vendorUsers = vendorUsers;
    }

    /**
     * Category is an inner, non-static class, so an instance can only be made from a Vendor, as
     * vendor.new Category(). It keeps a hidden reference to that Vendor, and Java serialization of
     * a Category writes the enclosing Vendor with it.
     */
    public class Category implements Serializable {

        private String CategoryId;
        private String CategoryName;
        private String CategoryDesc;
        private double Quantity;
        private String Unit;
        private int scoreCount;

        public int getScoreCount() {
            return scoreCount;
        }

        public void setScoreCount(int scoreCount) {
            this.scoreCount = scoreCount;
        }

        /**
         * Issues starts as an empty ArrayList, so getIssues returns a non-null list unless
         * setIssues is given null. The list returned is the stored one, so adding to it adds to
         * this category.
         */
        private List<Issue> Issues = new ArrayList<>();

        public List<Issue> getIssues() {
            return Issues;
        }

        /**
         * Replaces the list with the caller's own reference rather than copying its items.
         */
        public void setIssues(List<Issue> Issues) {
            this.Issues = Issues;
        }

        /**
         * numStars, rating, stepSize, starsString and isGrade default to 0, 0f, 0f, null and
         * false. Nothing here ties rating to numStars or stepSize, so any combination can be
         * stored.
         */
        private int numStars;
        private float rating;
        private float stepSize;
        private String starsString;
        private boolean isGrade;

        public String getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(String CategoryId) {
            this.CategoryId = CategoryId;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String CategoryName) {
            this.CategoryName = CategoryName;
        }

        public String getCategoryDesc() {
            return CategoryDesc;
        }

        public void setCategoryDesc(String CategoryDesc) {
            this.CategoryDesc = CategoryDesc;
        }

        public double getQuantity() {
            return Quantity;
        }

        public void setQuantity(double Quantity) {
            this.Quantity = Quantity;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }

        public int getNumStars() {
            return numStars;
        }

        public void setNumStars(int numStars) {
            this.numStars = numStars;
        }

        public float getRating() {
            return rating;
        }

        public void setRating(float rating) {
            this.rating = rating;
        }

        public float getStepSize() {
            return stepSize;
        }

        public void setStepSize(float stepSize) {
            this.stepSize = stepSize;
        }

        public String getStarsString() {
            return starsString;
        }

        public void setStarsString(String starsString) {
            this.starsString = starsString;
        }

        public boolean isGrade() {
            return isGrade;
        }

        public void setGrade(boolean grade) {
            isGrade = grade;
        }
    }
}

/*
 * A serializable data holder whose nested Type carries one chart entry: a name, a rank, three sale
 * figures, three scale figures and two flags. Each of these is read and written only through its
 * own getter and setter, with no checks and no derived values.
 */
package com.syrevel.widget.dashboard;

import java.io.Serializable;

public class BarDataEntity implements Serializable {
    /**
     * Static nested, so a Type can be created and serialized on its own without an enclosing
     * BarDataEntity. It declares Serializable itself because a nested class does not inherit the
     * outer class's interfaces.
     */
    public static class Type implements Serializable {

        /**
         * Unlike the other fields this one starts with a capital letter, and its accessors are
         * isHideScore and setHideScore rather than names built from the field.
         */
        private boolean IsHideScore;
        private int rank;
        private boolean isAll;
        /**
         * The numeric fields stay 0 and the name stays null until a setter runs, and no getter
         * substitutes another value.
         */
        private double sale;
        private double sale2;
        private double sale3;
        private String typeName;
        private double typeScale;
        private double typeScale2;
        private double typeScale3;

        public boolean isHideScore() {
            return IsHideScore;
        }

        public void setHideScore(boolean hideScore) {
            IsHideScore = hideScore;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public boolean isAll() {
            return isAll;
        }

        public void setAll(boolean isAll) {
            this.isAll = isAll;
        }

        public double getSale() {
            return sale;
        }

        public void setSale(double sale) {
            this.sale = sale;
        }

        public double getSale2() {
            return sale2;
        }

        public void setSale2(double sale2) {
            this.sale2 = sale2;
        }

        public double getSale3() {
            return sale3;
        }

        public void setSale3(double sale3) {
            this.sale3 = sale3;
        }

        public double getTypeScale2() {
            return typeScale2;
        }

        public void setTypeScale2(double typeScale2) {
            this.typeScale2 = typeScale2;
        }

        public double getTypeScale3() {
            return typeScale3;
        }

        public void setTypeScale3(double typeScale3) {
            this.typeScale3 = typeScale3;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public double getTypeScale() {
            return typeScale;
        }

        public void setTypeScale(double typeScale) {
            this.typeScale = typeScale;
        }
    }
}

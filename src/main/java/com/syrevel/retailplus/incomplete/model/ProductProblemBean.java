/*
 * Groups five lists describing product problems: categories, parts, problems, return-date ranges
 * and accessories. The part, problem and accessory entries each carry a DPPCId, the same field
 * name the category entries use for their id, but nothing in this file links them. The outer type
 * and every nested type implement Serializable, so an instance can be written as one object graph.
 * That only works while each list implementation held is itself serializable. Getters and setters
 * pass list references straight through without copying.
 */
package com.syrevel.retailplus.incomplete.model;

import java.io.Serializable;
import java.util.List;

public class ProductProblemBean  implements Serializable{

    /**
     * All five lists start null, so a caller that reads one before it is set gets null, not an
     * empty list.
     */
    private List<ProblemCategoryListBean> ProblemCategoryList;
    private List<PartListBean> PartList;
    private List<ProblemListBean> ProblemList;
    private List<GuestReturnDateListBean> GuestReturnDateList;
    private List<AccessoriesListBean> AccessoriesList;

    public List<ProblemCategoryListBean> getProblemCategoryList() {
        return ProblemCategoryList;
    }

    public void setProblemCategoryList(List<ProblemCategoryListBean> ProblemCategoryList) {
        this.ProblemCategoryList = ProblemCategoryList;
    }

    public List<PartListBean> getPartList() {
        return PartList;
    }

    public void setPartList(List<PartListBean> PartList) {
        this.PartList = PartList;
    }

    public List<ProblemListBean> getProblemList() {
        return ProblemList;
    }

    public void setProblemList(List<ProblemListBean> ProblemList) {
        this.ProblemList = ProblemList;
    }

    public List<GuestReturnDateListBean> getGuestReturnDateList() {
        return GuestReturnDateList;
    }

    public void setGuestReturnDateList(List<GuestReturnDateListBean> GuestReturnDateList) {
        this.GuestReturnDateList = GuestReturnDateList;
    }

    public List<AccessoriesListBean> getAccessoriesList() {
        return AccessoriesList;
    }

    public void setAccessoriesList(List<AccessoriesListBean> AccessoriesList) {
        this.AccessoriesList = AccessoriesList;
    }

    public static class ProblemCategoryListBean implements Serializable{

        private String DPPCId;
        private String DPPCName;
        private String LevelId;
        /**
         * An int, so an unset value reads as 0 and ties with a real first position when sorting.
         */
        private int SortNo;

        public String getDPPCId() {
            return DPPCId;
        }

        public void setDPPCId(String DPPCId) {
            this.DPPCId = DPPCId;
        }

        public String getDPPCName() {
            return DPPCName;
        }

        public void setDPPCName(String DPPCName) {
            this.DPPCName = DPPCName;
        }

        public String getLevelId() {
            return LevelId;
        }

        public void setLevelId(String LevelId) {
            this.LevelId = LevelId;
        }

        public int getSortNo() {
            return SortNo;
        }

        public void setSortNo(int SortNo) {
            this.SortNo = SortNo;
        }
    }

    public static class PartListBean implements Serializable{

        private String DPPartId;
        private String DPPartName;
        private String DPPCId;
        /**
         * Held as Object, unlike the int SortNo of the category entries, so it stays null when
         * absent and must be type-checked before being compared as a number.
         */
        private Object SortNo;

        public String getDPPartId() {
            return DPPartId;
        }

        public void setDPPartId(String DPPartId) {
            this.DPPartId = DPPartId;
        }

        public String getDPPartName() {
            return DPPartName;
        }

        public void setDPPartName(String DPPartName) {
            this.DPPartName = DPPartName;
        }

        public String getDPPCId() {
            return DPPCId;
        }

        public void setDPPCId(String DPPCId) {
            this.DPPCId = DPPCId;
        }

        public Object getSortNo() {
            return SortNo;
        }

        public void setSortNo(Object SortNo) {
            this.SortNo = SortNo;
        }
    }

    /**
     * Has the same shape as PartListBean: its own id and name, the DPPCId of a category, and an
     * Object SortNo.
     */
    public static class ProblemListBean implements Serializable{

        private String DPPId;
        private String DPPName;
        private String DPPCId;
        private Object SortNo;

        public String getDPPId() {
            return DPPId;
        }

        public void setDPPId(String DPPId) {
            this.DPPId = DPPId;
        }

        public String getDPPName() {
            return DPPName;
        }

        public void setDPPName(String DPPName) {
            this.DPPName = DPPName;
        }

        public String getDPPCId() {
            return DPPCId;
        }

        public void setDPPCId(String DPPCId) {
            this.DPPCId = DPPCId;
        }

        public Object getSortNo() {
            return SortNo;
        }

        public void setSortNo(Object SortNo) {
            this.SortNo = SortNo;
        }
    }

    /**
     * One return-date range entry; RangeDes is kept as plain text and is not parsed here.
     */
    public static class GuestReturnDateListBean implements Serializable{

        private String GRDTId;
        private String RangeDes;
        private int SortNo;

        public String getGRDTId() {
            return GRDTId;
        }

        public void setGRDTId(String GRDTId) {
            this.GRDTId = GRDTId;
        }

        public String getRangeDes() {
            return RangeDes;
        }

        public void setRangeDes(String RangeDes) {
            this.RangeDes = RangeDes;
        }

        public int getSortNo() {
            return SortNo;
        }

        public void setSortNo(int SortNo) {
            this.SortNo = SortNo;
        }
    }

    public static class AccessoriesListBean implements Serializable{

        private String DPAId;
        private String DPAName;
        private int SortNo;
        /**
         * num and select start at 0 and false and are set freely through their setters. Nothing
         * here bounds num or ties select to it, so a selected entry can still have a count of 0.
         */
        private int num;
        private boolean select;
        private String DPPCId;

        public String getDPPCId() {
            return DPPCId;
        }

        public void setDPPCId(String DPPCId) {
            this.DPPCId = DPPCId;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getDPAId() {
            return DPAId;
        }

        public void setDPAId(String DPAId) {
            this.DPAId = DPAId;
        }

        public String getDPAName() {
            return DPAName;
        }

        public void setDPAName(String DPAName) {
            this.DPAName = DPAName;
        }

        public int getSortNo() {
            return SortNo;
        }

        public void setSortNo(int SortNo) {
            this.SortNo = SortNo;
        }
    }
}

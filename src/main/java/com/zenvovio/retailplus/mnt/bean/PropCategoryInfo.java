/*
 * Holds an item catalog and a category tree: two lists of item records that share one element
 * type, and a list of category nodes that nest through their own ChildrenList. Item records carry
 * three levels of category ids and names, C1 to C3, beside the item's own CategoryId, so an item
 * can be placed in the hierarchy without walking the tree. Many fields use boxed Integer or
 * Boolean types, or Object, which may be null, so callers must check before unboxing or casting.
 * The nested classes are Serializable but the outer holder is not, and nothing here is validated
 * or computed.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Mutable and unsynchronized. Each getter hands back the list that is held, so changes made
 * through it reach this object.
 */
public class PropCategoryInfo {

    /**
     * PropId : 258223615516673
     * PropCode : P202004202522
     * PropName : abcd
     * Specification : 2cmx4cm
     * Size : xl
     * Unit : 无
     * ExpiredDate : 无
     * Safestock : 0
     * Picture :
     * Remark : 无
     * OwnerId : 70378635157504
     * SupplierInstall : true
     * AddDate : 2020-04-20T16:31:07.02
     * AddUserId : null
     * UpdateDate :
     * UpdateUserId : 53672559613504
     * ThumbfileId :
     * EffectiveStock : 0
     * C3Id : 0222
     * C2Id : 02
     * C1Id : 0
     * C1Name : 包
     * C2Name : 运动手表
     * C3Name : uuu
     */

    private List<PropInfoListBean> NewPropInfoList;

    /**
     * Shares its element type with NewPropInfoList, but the two are separate references. Nothing
     * here keeps them in step, so one item may appear in both lists or in only one.
     */
    private List<PropInfoListBean> PropInfoList;
    /**
     * The top of the category tree; each node can hold further nodes through its ChildrenList.
     */
    private List<CategoryListBean> CategoryList;

    public List<PropInfoListBean> getNewPropInfoList() {
        return NewPropInfoList;
    }

    public void setNewPropInfoList(List<PropInfoListBean> newPropInfoList) {
        NewPropInfoList = newPropInfoList;
    }

    public List<PropInfoListBean> getPropInfoList() {
        return PropInfoList;
    }

    public void setPropInfoList(List<PropInfoListBean> propInfoList) {
        PropInfoList = propInfoList;
    }

    public List<CategoryListBean> getCategoryList() {
        return CategoryList;
    }

    public void setCategoryList(List<CategoryListBean> categoryList) {
        CategoryList = categoryList;
    }

    /**
     * One item record, written with standard Java serialization through Serializable. Its
     * Object-typed fields must also hold serializable values for that to succeed, because the
     * declared type does not ensure it.
     */
    public static class PropInfoListBean implements Serializable {
        private String PropId;
        private String PropCode;
        private String PropName;
        /**
         * Typed as Object, so a caller must test the runtime type before casting. This key does
         * not appear in the sample payload.
         */
        private Object PropNameEn;
        /**
         * Also absent from the sample. When present, it is separate from C1Id to C3Id, and nothing
         * here checks that it matches any of them.
         */
        private String CategoryId;
        private String Specification;
        private String Size;
        private String Unit;
        /**
         * Free text: the sample carries a word rather than a date here, so the value cannot be
         * assumed to parse as a date.
         */
        private String ExpiredDate;
        /**
         * Boxed, so an absent value stays null, and assigning getSafestock() to an int then throws
         * NullPointerException. The sample value is 0.
         */
        private Integer Safestock;
        private String Picture;
        private String Remark;
        private String OwnerId;
        /**
         * A boxed Boolean with an is-style getter, so if (item.isSupplierInstall()) throws
         * NullPointerException when the value is null.
         * Boolean.TRUE.equals(item.isSupplierInstall()) treats null as false.
         */
        private Boolean SupplierInstall;
        private String AddDate;
        /**
         * Declared as Object, and the sample gives null here. A non-null value could be of any
         * runtime type, so test it with instanceof before casting. CategoryListBean types its
         * field of the same name as String.
         */
        private Object AddUserId;
        private String UpdateDate;
        /**
         * Also Object, even though the sample shows a digit string for it; test with instanceof
         * String before casting it to text.
         */
        private Object UpdateUserId;
        /**
         * Spelled ThumbfileId here but Thumbfileid in CategoryListBean, each matching its own
         * sample's key, so keep the case of each as it is.
         */
        private String ThumbfileId;
        /**
         * Text, while Safestock is an Integer. Comparing the two, for example "0" against 0, needs
         * Integer.parseInt first, which throws NumberFormatException on non-numeric text.
         */
        private String EffectiveStock;
        /**
         * In the sample the three ids run C1Id 0, C2Id 02 and C3Id 0222, each starting with the
         * one above it. Keeping them as Strings preserves leading zeros such as the one in 02.
         */
        private String C3Id;
        private String C2Id;
        private String C1Id;
        private String C1Name;
        private String C2Name;
        private String C3Name;
        private String LastRequestDate;//最后一次申请的日期
        /**
         * Text, so any arithmetic needs parsing; new BigDecimal(text) keeps the decimal digits
         * exact, whereas double may round them.
         */
        private String UnitPrice;//单价
        /**
         * The category class has its own DefaultVendorId and DefaultVendorName. The two pairs are
         * stored separately, and no code here chooses between them.
         */
        private String DefaultVendorId;//供应商id
        private String DefaultVendorName;//供应商名称

        public String getDefaultVendorId() {
            return DefaultVendorId;
        }

        public void setDefaultVendorId(String defaultVendorId) {
            DefaultVendorId = defaultVendorId;
        }

        public String getDefaultVendorName() {
            return DefaultVendorName;
        }

        public void setDefaultVendorName(String defaultVendorName) {
            DefaultVendorName = defaultVendorName;
        }

        public String getUnitPrice() {
            return UnitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            UnitPrice = unitPrice;
        }

        public String getC1Name() {
            return C1Name;
        }

        public void setC1Name(String c1Name) {
            C1Name = c1Name;
        }

        public String getC2Name() {
            return C2Name;
        }

        public void setC2Name(String c2Name) {
            C2Name = c2Name;
        }

        public String getC3Name() {
            return C3Name;
        }

        public void setC3Name(String c3Name) {
            C3Name = c3Name;
        }

        public String getPropId() {
            return PropId;
        }

        /**
         * The this. prefix is needed wherever a setter's parameter has the same name as its field,
         * as it does here.
         */
        public void setPropId(String PropId) {
            this.PropId = PropId;
        }

        public String getPropCode() {
            return PropCode;
        }

        public void setPropCode(String PropCode) {
            this.PropCode = PropCode;
        }

        public String getPropName() {
            return PropName;
        }

        public void setPropName(String PropName) {
            this.PropName = PropName;
        }

        public Object getPropNameEn() {
            return PropNameEn;
        }

        public void setPropNameEn(Object PropNameEn) {
            this.PropNameEn = PropNameEn;
        }

        public String getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(String CategoryId) {
            this.CategoryId = CategoryId;
        }

        public String getSpecification() {
            return Specification;
        }

        public void setSpecification(String Specification) {
            this.Specification = Specification;
        }

        public String getSize() {
            return Size;
        }

        public void setSize(String Size) {
            this.Size = Size;
        }

        public String getUnit() {
            return Unit;
        }

        public void setUnit(String Unit) {
            this.Unit = Unit;
        }

        public String getExpiredDate() {
            return ExpiredDate;
        }

        public void setExpiredDate(String ExpiredDate) {
            this.ExpiredDate = ExpiredDate;
        }

        public Integer getSafestock() {
            return Safestock;
        }

        public void setSafestock(Integer Safestock) {
            this.Safestock = Safestock;
        }

        public String getPicture() {
            return Picture;
        }

        public void setPicture(String Picture) {
            this.Picture = Picture;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getOwnerId() {
            return OwnerId;
        }

        public void setOwnerId(String OwnerId) {
            this.OwnerId = OwnerId;
        }

        public Boolean isSupplierInstall() {
            return SupplierInstall;
        }

        public void setSupplierInstall(Boolean SupplierInstall) {
            this.SupplierInstall = SupplierInstall;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String AddDate) {
            this.AddDate = AddDate;
        }

        public Object getAddUserId() {
            return AddUserId;
        }

        public void setAddUserId(Object AddUserId) {
            this.AddUserId = AddUserId;
        }

        public String getUpdateDate() {
            return UpdateDate;
        }

        public void setUpdateDate(String UpdateDate) {
            this.UpdateDate = UpdateDate;
        }

        public Object getUpdateUserId() {
            return UpdateUserId;
        }

        public void setUpdateUserId(Object UpdateUserId) {
            this.UpdateUserId = UpdateUserId;
        }

        public String getThumbfileId() {
            return ThumbfileId;
        }

        public void setThumbfileId(String ThumbfileId) {
            this.ThumbfileId = ThumbfileId;
        }

        public String getEffectiveStock() {
            return EffectiveStock;
        }

        public void setEffectiveStock(String EffectiveStock) {
            this.EffectiveStock = EffectiveStock;
        }

        public String getC3Id() {
            return C3Id;
        }

        public void setC3Id(String C3Id) {
            this.C3Id = C3Id;
        }

        public String getC2Id() {
            return C2Id;
        }

        public void setC2Id(String C2Id) {
            this.C2Id = C2Id;
        }

        public String getC1Id() {
            return C1Id;
        }

        public void setC1Id(String C1Id) {
            this.C1Id = C1Id;
        }

        public String getLastRequestDate() {
            return LastRequestDate;
        }

        public void setLastRequestDate(String lastRequestDate) {
            LastRequestDate = lastRequestDate;
        }
    }

    /**
     * One category node. It is Serializable, and its children are reached through a list of the
     * same type, so the same rules apply at every depth.
     */
    public static class CategoryListBean implements Serializable {
        private String CategoryId;
        private String Category;
        private String CategoryEn;
        /**
         * A boxed Integer; in the sample the nodes use Levels 1, 2 and 3. Check for null before
         * comparing, because unboxing null throws, and Integer == compares references.
         */
        private Integer Level;
        private String Thumbfileid;
        /**
         * In the sample, the top node has ParentId 0, and each other node names its parent's
         * CategoryId; for example, 0101 sits under 01 and 01011 sits under 0101.
         */
        private String ParentId;
        private String OwnerId;
        /**
         * Boxed, so null is a third state distinct from false, and code that filters out deleted
         * nodes must decide how to treat it.
         */
        private Boolean IsDeleted;
        /**
         * Spelled Adddate to match the category sample's key, whereas item records use AddDate.
         */
        private String Adddate;
        private String AddUserId;
        private String UpdateDate;
        private String UpdateUserId;
        /**
         * An Integer that stays null when absent; the sample shows 0.
         */
        private Integer Synckey;
        /**
         * Boxed like IsDeleted, so null, true and false are all possible values.
         */
        private Boolean IsEnable;
        private String DefaultVendorId;//供应商id
        private String DefaultVendorName;//供应商名称

        public String getDefaultVendorId() {
            return DefaultVendorId;
        }

        public void setDefaultVendorId(String defaultVendorId) {
            DefaultVendorId = defaultVendorId;
        }

        public String getDefaultVendorName() {
            return DefaultVendorName;
        }

        public void setDefaultVendorName(String defaultVendorName) {
            DefaultVendorName = defaultVendorName;
        }

        /**
         * CategoryId : 01
         * Category : 品类
         * CategoryEn :
         * Level : 1
         * Thumbfileid :
         * ParentId : 0
         * OwnerId : 70378635157504
         * IsDeleted : true
         * Adddate : 2020-04-20T16:18:27
         * AddUserId : 70774345539584
         * UpdateDate :
         * UpdateUserId :
         * Synckey : 0
         * IsEnable : false
         * ChildrenList : [{"CategoryId":"0101","Category":"铜铁类","CategoryEn":"","Level":2,"Thumbfileid":"","ParentId":"01","OwnerId":"","IsDeleted":true,"Adddate":"2020-04-20T16:31:07.02","AddUserId":"","UpdateDate":"2020-04-20T16:31:07.02","UpdateUserId":"","Synckey":0,"IsEnable":false,"ChildrenList":null},{"CategoryId":"0103","Category":"电工类","CategoryEn":"","Level":2,"Thumbfileid":"","ParentId":"01","OwnerId":"","IsDeleted":true,"Adddate":"2020-04-20T16:31:07.02","AddUserId":"","UpdateDate":"2020-04-20T16:31:07.02","UpdateUserId":"","Synckey":0,"IsEnable":false,"ChildrenList":null},{"CategoryId":"01011","Category":"铜铁1类","CategoryEn":"","Level":3,"Thumbfileid":"","ParentId":"0101","OwnerId":"","IsDeleted":false,"Adddate":"2020-04-20T16:31:07.02","AddUserId":"","UpdateDate":"2020-04-20T16:31:07.02","UpdateUserId":"","Synckey":0,"IsEnable":false,"ChildrenList":null},{"CategoryId":"01032","Category":"电工2，，","CategoryEn":"","Level":3,"Thumbfileid":"","ParentId":"0103","OwnerId":"","IsDeleted":false,"Adddate":"2020-04-20T16:31:07.02","AddUserId":"","UpdateDate":"2020-04-20T16:31:07.02","UpdateUserId":"","Synckey":0,"IsEnable":false,"ChildrenList":null}]
         */

        private List<CategoryListBean> ChildrenList;

        public String getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(String CategoryId) {
            this.CategoryId = CategoryId;
        }

        public String getCategory() {
            return Category;
        }

        public void setCategory(String Category) {
            this.Category = Category;
        }

        public String getCategoryEn() {
            return CategoryEn;
        }

        public void setCategoryEn(String CategoryEn) {
            this.CategoryEn = CategoryEn;
        }

        public Integer getLevel() {
            return Level;
        }

        public void setLevel(Integer Level) {
            this.Level = Level;
        }

        public String getThumbfileid() {
            return Thumbfileid;
        }

        public void setThumbfileid(String Thumbfileid) {
            this.Thumbfileid = Thumbfileid;
        }

        public String getParentId() {
            return ParentId;
        }

        public void setParentId(String ParentId) {
            this.ParentId = ParentId;
        }

        public String getOwnerId() {
            return OwnerId;
        }

        public void setOwnerId(String OwnerId) {
            this.OwnerId = OwnerId;
        }

        /**
         * Returns the boxed value, so if (node.isIsDeleted()) throws NullPointerException when the
         * field was never set.
         */
        public Boolean isIsDeleted() {
            return IsDeleted;
        }

        public void setIsDeleted(Boolean IsDeleted) {
            this.IsDeleted = IsDeleted;
        }

        public String getAdddate() {
            return Adddate;
        }

        public void setAdddate(String Adddate) {
            this.Adddate = Adddate;
        }

        public String getAddUserId() {
            return AddUserId;
        }

        public void setAddUserId(String AddUserId) {
            this.AddUserId = AddUserId;
        }

        public String getUpdateDate() {
            return UpdateDate;
        }

        public void setUpdateDate(String UpdateDate) {
            this.UpdateDate = UpdateDate;
        }

        public String getUpdateUserId() {
            return UpdateUserId;
        }

        public void setUpdateUserId(String UpdateUserId) {
            this.UpdateUserId = UpdateUserId;
        }

        public Integer getSynckey() {
            return Synckey;
        }

        public void setSynckey(Integer Synckey) {
            this.Synckey = Synckey;
        }

        /**
         * Has the same null risk as isIsDeleted when used directly in a condition.
         */
        public Boolean isIsEnable() {
            return IsEnable;
        }

        public void setIsEnable(Boolean IsEnable) {
            this.IsEnable = IsEnable;
        }

        /**
         * Returns null at the leaves, as every child in the sample shows, so a recursive walk must
         * stop on null as well as on an empty list.
         */
        public List<CategoryListBean> getChildrenList() {
            return ChildrenList;
        }

        /**
         * In the sample, the level-1 node's ChildrenList holds level-2 and level-3 nodes side by
         * side, so nesting depth need not equal Level; ParentId gives the actual parent of each
         * node.
         */
        public void setChildrenList(List<CategoryListBean> ChildrenList) {
            this.ChildrenList = ChildrenList;
        }
    }
}

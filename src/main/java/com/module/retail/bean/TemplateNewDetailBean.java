/*
 * Models a check template as a tree of plain serializable data holders. The outer bean carries
 * template-level settings plus two lists, one of categories and one of template threshold entries;
 * each category carries its own items and category threshold entries, and each item carries its
 * score levels. No method computes anything: every accessor reads or writes exactly one field, so
 * all scoring and threshold logic lives in the code that fills or reads these objects.
 * Parent–child links exist twice, once through the nested lists and once through string id fields
 * on the children, and nothing here keeps the two in agreement.
 */
package com.module.retail.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so Java serialization of an instance walks every non-transient field;
 * this only succeeds if the lists, their elements and whatever objects sit in the two Object-typed
 * fields are serializable too, which is why each nested class also implements the interface.
 */
public class TemplateNewDetailBean implements Serializable {

    /**
     * Field names keep an upper-case first letter; any mapper that binds by field name uses these
     * exact spellings as keys, so renaming a field changes which key fills it even if its
     * accessors are left unchanged.
     */
    private String CheckTemplateTypeId;
    private String TypeName;
    /**
     * Typed as Object, so any value can be stored here; callers must cast on read, and for Java
     * serialization to succeed the stored value itself must be serializable.
     */
    private Object CheckTemplateCategorySetting;
    private Object CheckTemplateItemSetting;
    private String Name;
    /**
     * Primitive fields start at 0, 0.0 or false when never set, so a missing value cannot be told
     * apart from an explicit zero or false; the String and List fields start as null instead.
     */
    private int Index;
    private double Score;
    private double Weight;
    private int WeightType;
    private boolean IsShowScore;
    private int StatisticsType;
    /**
     * The int type codes are raw values with no constants declared in this file; an unset code
     * reads as 0, the same as an explicit 0.
     */
    private int ComputedType;
    private int ThresholdWeightType;
    private int ScoreComputedType;
    private double ScaleValue;
    /**
     * A plain string; children refer to a parent through their own id fields, which only match
     * this value if callers set them so.
     */
    private String Id;
    /**
     * Kept as an unparsed string and returned exactly as set.
     */
    private String ZongPing;
    private boolean IsOnSpot;
    private boolean IsOnePass;
    private boolean IsAssigneTask;
    private boolean IsNeedAudit;
    /**
     * Both lists are null until a setter is called; readers must guard against null as well as an
     * empty list, since neither getter substitutes a default.
     */
    private List<CheckTemplateCategorysBean> CheckTemplateCategorys;
    private List<TemplateThresholdItemsBean> TemplateThresholdItems;

    /**
     * These four flag accessors drop the leading Is of the field, so JavaBeans introspection sees
     * properties such as onSpot, whereas isIsShowScore below yields isShowScore; keep each getter
     * and setter pair named alike when editing, or introspection-based tools will see a read-only
     * or write-only property.
     */
    public boolean isOnSpot() {
        return IsOnSpot;
    }

    public void setOnSpot(boolean onSpot) {
        IsOnSpot = onSpot;
    }

    public String getZongPing() {
        return ZongPing;
    }

    public void setZongPing(String zongPing) {
        ZongPing = zongPing;
    }

    public boolean isOnePass() {
        return IsOnePass;
    }

    public void setOnePass(boolean onePass) {
        IsOnePass = onePass;
    }

    public boolean isAssigneTask() {
        return IsAssigneTask;
    }

    public void setAssigneTask(boolean assigneTask) {
        IsAssigneTask = assigneTask;
    }

    public boolean isNeedAudit() {
        return IsNeedAudit;
    }

    public void setNeedAudit(boolean needAudit) {
        IsNeedAudit = needAudit;
    }

    public String getCheckTemplateTypeId() {
        return CheckTemplateTypeId;
    }

    public void setCheckTemplateTypeId(String CheckTemplateTypeId) {
        this.CheckTemplateTypeId = CheckTemplateTypeId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    /**
     * Returns the stored reference as is, so the caller's cast decides the type; a wrong cast
     * fails at run time with ClassCastException in the caller, not here.
     */
    public Object getCheckTemplateCategorySetting() {
        return CheckTemplateCategorySetting;
    }

    public void setCheckTemplateCategorySetting(Object CheckTemplateCategorySetting) {
        this.CheckTemplateCategorySetting = CheckTemplateCategorySetting;
    }

    public Object getCheckTemplateItemSetting() {
        return CheckTemplateItemSetting;
    }

    public void setCheckTemplateItemSetting(Object CheckTemplateItemSetting) {
        this.CheckTemplateItemSetting = CheckTemplateItemSetting;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int Index) {
        this.Index = Index;
    }

    public double getScore() {
        return Score;
    }

    public void setScore(double Score) {
        this.Score = Score;
    }

    public double getWeight() {
        return Weight;
    }

    public void setWeight(double Weight) {
        this.Weight = Weight;
    }

    public int getWeightType() {
        return WeightType;
    }

    public void setWeightType(int WeightType) {
        this.WeightType = WeightType;
    }

    /**
     * Named isIsShowScore to pair with setIsShowScore, giving the bean property isShowScore; the
     * same pattern repeats in every nested class that has this flag.
     */
    public boolean isIsShowScore() {
        return IsShowScore;
    }

    public void setIsShowScore(boolean IsShowScore) {
        this.IsShowScore = IsShowScore;
    }

    public int getStatisticsType() {
        return StatisticsType;
    }

    public void setStatisticsType(int StatisticsType) {
        this.StatisticsType = StatisticsType;
    }

    public int getComputedType() {
        return ComputedType;
    }

    public void setComputedType(int ComputedType) {
        this.ComputedType = ComputedType;
    }

    public int getThresholdWeightType() {
        return ThresholdWeightType;
    }

    public void setThresholdWeightType(int ThresholdWeightType) {
        this.ThresholdWeightType = ThresholdWeightType;
    }

    public int getScoreComputedType() {
        return ScoreComputedType;
    }

    public void setScoreComputedType(int ScoreComputedType) {
        this.ScoreComputedType = ScoreComputedType;
    }

    public double getScaleValue() {
        return ScaleValue;
    }

    public void setScaleValue(double ScaleValue) {
        this.ScaleValue = ScaleValue;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing categories through the
     * result changes this bean directly, and a list passed to the setter stays shared with whoever
     * passed it in.
     */
    public List<CheckTemplateCategorysBean> getCheckTemplateCategorys() {
        return CheckTemplateCategorys;
    }

    public void setCheckTemplateCategorys(List<CheckTemplateCategorysBean> CheckTemplateCategorys) {
        this.CheckTemplateCategorys = CheckTemplateCategorys;
    }

    public List<TemplateThresholdItemsBean> getTemplateThresholdItems() {
        return TemplateThresholdItems;
    }

    public void setTemplateThresholdItems(List<TemplateThresholdItemsBean> TemplateThresholdItems) {
        this.TemplateThresholdItems = TemplateThresholdItems;
    }

    /**
     * One category of the template. Static nested, so it holds no reference to an enclosing
     * TemplateNewDetailBean and can be created and serialized on its own; it repeats the
     * template's scoring fields at category level and adds its own item and threshold lists.
     */
    public static class CheckTemplateCategorysBean implements Serializable{

        /**
         * Stored separately from the list nesting; nothing here sets it from, or checks it
         * against, the Id of the template whose list holds this category.
         */
        private String CheckTemplateId;
        private String Name;
        private int Index;
        /**
         * Score and Weight are doubles here and at template level, but the item class below stores
         * Weight as float, so copying a value between levels narrows or widens it.
         */
        private double Score;
        private double Weight;
        private int WeightType;
        private boolean IsShowScore;
        private int StatisticsType;
        private int ComputedType;
        private int ThresholdWeightType;
        private int ScoreComputedType;
        private double ScaleValue;
        private String Id;
        /**
         * Null until set, like every list field in this file; an empty list and a null list are
         * different states to callers.
         */
        private List<CheckTemplateItemsBean> CheckTemplateItems;
        private List<CategoryThresholdItemsBean> CategoryThresholdItems;

        public String getCheckTemplateId() {
            return CheckTemplateId;
        }

        public void setCheckTemplateId(String CheckTemplateId) {
            this.CheckTemplateId = CheckTemplateId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getIndex() {
            return Index;
        }

        public void setIndex(int Index) {
            this.Index = Index;
        }

        public double getScore() {
            return Score;
        }

        public void setScore(double Score) {
            this.Score = Score;
        }

        public double getWeight() {
            return Weight;
        }

        public void setWeight(double Weight) {
            this.Weight = Weight;
        }

        public int getWeightType() {
            return WeightType;
        }

        public void setWeightType(int WeightType) {
            this.WeightType = WeightType;
        }

        public boolean isIsShowScore() {
            return IsShowScore;
        }

        public void setIsShowScore(boolean IsShowScore) {
            this.IsShowScore = IsShowScore;
        }

        public int getStatisticsType() {
            return StatisticsType;
        }

        public void setStatisticsType(int StatisticsType) {
            this.StatisticsType = StatisticsType;
        }

        public int getComputedType() {
            return ComputedType;
        }

        public void setComputedType(int ComputedType) {
            this.ComputedType = ComputedType;
        }

        public int getThresholdWeightType() {
            return ThresholdWeightType;
        }

        public void setThresholdWeightType(int ThresholdWeightType) {
            this.ThresholdWeightType = ThresholdWeightType;
        }

        public int getScoreComputedType() {
            return ScoreComputedType;
        }

        public void setScoreComputedType(int ScoreComputedType) {
            this.ScoreComputedType = ScoreComputedType;
        }

        public double getScaleValue() {
            return ScaleValue;
        }

        public void setScaleValue(double ScaleValue) {
            this.ScaleValue = ScaleValue;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        /**
         * Hands out the live list; changes made through it affect every holder of the same
         * reference.
         */
        public List<CheckTemplateItemsBean> getCheckTemplateItems() {
            return CheckTemplateItems;
        }

        public void setCheckTemplateItems(List<CheckTemplateItemsBean> CheckTemplateItems) {
            this.CheckTemplateItems = CheckTemplateItems;
        }

        public List<CategoryThresholdItemsBean> getCategoryThresholdItems() {
            return CategoryThresholdItems;
        }

        public void setCategoryThresholdItems(List<CategoryThresholdItemsBean> CategoryThresholdItems) {
            this.CategoryThresholdItems = CategoryThresholdItems;
        }

        /**
         * One item within a category and the widest class in the tree: descriptive text, required
         * flags, several score and weight fields, a value range, level settings and its own list
         * of score levels. From outside it is referenced as
         * CheckTemplateCategorysBean.CheckTemplateItemsBean.
         */
        public static class CheckTemplateItemsBean implements Serializable{

            private String Description;
            private int ScoreShowType;
            private boolean IsRequiredQuestion;
            private int PlaceValue;
            private boolean IsRequired;
            private int ScoreType;
            private int LevelNumber;
            private boolean IsEnableLevelName;
            /**
             * ResultStatus holds one int, ResultStatuss below holds an array and
             * DefaultResultStatus a third int; the three are set independently, and nothing here
             * keeps them consistent.
             */
            private int ResultStatus;
            private int ReportWeightType;
            private double ReportScore;
            private int CategoryWeightType;
            private double CategoryScore;
            private String Name;
            private int Index;
            private double Score;
            /**
             * Declared float, unlike Weight in the template and category classes. A double taken
             * from there needs an explicit cast, and a float widened back to double shows its
             * rounding: for example, 0.1f read as a double is 0.10000000149011612.
             */
            private float Weight;
            private int WeightType;
            private boolean IsShowScore;
            private int StatisticsType;
            private int ComputedType;
            private int ThresholdWeightType;
            private int ScoreComputedType;
            private double ScaleValue;
            private String Id;
            private String CheckTemplateCategoryId;
            private boolean IsAutoComputed;
            /**
             * MinValue and MaxValue are floats here but doubles in both threshold classes; the
             * setters store any pair, including MinValue greater than MaxValue, without comparing
             * them.
             */
            private float MinValue;
            private float MaxValue;
            private int RequiredImgNumber;
            /**
             * The array is stored as given and returned without copying, so writing into the array
             * returned by getResultStatuss alters this item.
             */
            private int[] ResultStatuss;
            private List<ItemScoreLevelsBean> ItemScoreLevels;
            private int DefaultResultStatus;
            private int SubmitType;
            private boolean IsEncodinglower;
            private boolean IsKeyItem;
            /**
             * Kept exactly as given; nothing here interprets TABLEName or TABLEConditionID.
             */
            private String TABLEName;
            private String TABLEConditionID;

            public int getDefaultResultStatus() {
                return DefaultResultStatus;
            }

            public void setDefaultResultStatus(int defaultResultStatus) {
                DefaultResultStatus = defaultResultStatus;
            }

            /**
             * Keeps the isIs prefix like the other IsShowScore-style accessors, so introspection
             * reports the property isEncodinglower.
             */
            public boolean isIsEncodinglower() {
                return IsEncodinglower;
            }

            public void setIsEncodinglower(boolean isEncodinglower) {
                IsEncodinglower = isEncodinglower;
            }

            public String getTABLEName() {
                return TABLEName;
            }

            public void setTABLEName(String TABLEName) {
                this.TABLEName = TABLEName;
            }

            public String getTABLEConditionID() {
                return TABLEConditionID;
            }

            public void setTABLEConditionID(String TABLEConditionID) {
                this.TABLEConditionID = TABLEConditionID;
            }

            public int getSubmitType() {
                return SubmitType;
            }

            public void setSubmitType(int submitType) {
                SubmitType = submitType;
            }


            public String getDescription() {
                return Description;
            }
            public void setDescription(String Description) {
                this.Description = Description;
            }
            public int getScoreShowType() {
                return ScoreShowType;
            }
            public void setScoreShowType(int ScoreShowType) {
                this.ScoreShowType = ScoreShowType;
            }
            /**
             * Drops the Is of the field name, so introspection reports requiredQuestion;
             * isRequired below does the same for IsRequired, while isIsKeyItem keeps the prefix.
             */
            public boolean isRequiredQuestion() {
                return IsRequiredQuestion;
            }
            public void setRequiredQuestion(boolean RequiredQuestion) {
                IsRequiredQuestion = RequiredQuestion;
            }
            public int getPlaceValue() {
                return PlaceValue;
            }
            public void setPlaceValue(int PlaceValue) {
                this.PlaceValue = PlaceValue;
            }
            /**
             * Returns null when no array has been set, so callers iterating it must check first.
             */
            public int[] getResultStatuss() {
                return ResultStatuss;
            }
            public void setResultStatuss(int[] resultStatuss) {
                ResultStatuss = resultStatuss;
            }
            public boolean isRequired() {
                return IsRequired;
            }
            public void setRequired(boolean Required) {
                IsRequired = Required;
            }
            public int getScoreType() {
                return ScoreType;
            }
            public void setScoreType(int ScoreType) {
                this.ScoreType = ScoreType;
            }
            public int getLevelNumber() {
                return LevelNumber;
            }
            public void setLevelNumber(int LevelNumber) {
                this.LevelNumber = LevelNumber;
            }
            public boolean isIsEnableLevelName() {
                return IsEnableLevelName;
            }
            public void setIsEnableLevelName(boolean IsEnableLevelName) {
                this.IsEnableLevelName = IsEnableLevelName;
            }
            public int getResultStatus() {
                return ResultStatus;
            }
            public void setResultStatus(int ResultStatus) {
                this.ResultStatus = ResultStatus;
            }
            public int getReportWeightType() {
                return ReportWeightType;
            }
            public void setReportWeightType(int ReportWeightType) {
                this.ReportWeightType = ReportWeightType;
            }
            public double getReportScore() {
                return ReportScore;
            }
            public void setReportScore(double ReportScore) {
                this.ReportScore = ReportScore;
            }
            public int getCategoryWeightType() {
                return CategoryWeightType;
            }
            public void setCategoryWeightType(int CategoryWeightType) {
                this.CategoryWeightType = CategoryWeightType;
            }
            public double getCategoryScore() {
                return CategoryScore;
            }
            public void setCategoryScore(double CategoryScore) {
                this.CategoryScore = CategoryScore;
            }
            public boolean isIsKeyItem() {
                return IsKeyItem;
            }
            public void setIsKeyItem(boolean IsKeyItem) {
                this.IsKeyItem = IsKeyItem;
            }

            /**
             * Stored as a plain int with no bound enforced, so any count, negative included, is
             * kept as given.
             */
            public int getRequiredImgNumber() {
                return RequiredImgNumber;
            }

            public void setRequiredImgNumber(int requiredImgNumber) {
                RequiredImgNumber = requiredImgNumber;
            }

            /**
             * Refers back to a category by id string only; it is not filled from the enclosing
             * list and stays null unless a caller sets it.
             */
            public String getCheckTemplateCategoryId() {
                return CheckTemplateCategoryId;
            }

            public void setCheckTemplateCategoryId(String CheckTemplateCategoryId) {
                this.CheckTemplateCategoryId = CheckTemplateCategoryId;
            }

            public boolean isIsAutoComputed() {
                return IsAutoComputed;
            }

            public void setIsAutoComputed(boolean IsAutoComputed) {
                this.IsAutoComputed = IsAutoComputed;
            }

            public float getMinValue() {
                return MinValue;
            }

            public void setMinValue(float MinValue) {
                this.MinValue = MinValue;
            }

            public float getMaxValue() {
                return MaxValue;
            }

            public void setMaxValue(float MaxValue) {
                this.MaxValue = MaxValue;
            }

            public String getName() {
                return Name;
            }
            public void setName(String Name) {
                this.Name = Name;
            }
            public int getIndex() {
                return Index;
            }

            public void setIndex(int Index) {
                this.Index = Index;
            }

            public double getScore() {
                return Score;
            }

            public void setScore(double Score) {
                this.Score = Score;
            }

            /**
             * Returns a float; assigning it to a double widens it exactly, keeping any rounding
             * made when the value was stored.
             */
            public float getWeight() {
                return Weight;
            }

            public void setWeight(float Weight) {
                this.Weight = Weight;
            }

            public int getWeightType() {
                return WeightType;
            }

            public void setWeightType(int WeightType) {
                this.WeightType = WeightType;
            }

            public boolean isIsShowScore() {
                return IsShowScore;
            }

            public void setIsShowScore(boolean IsShowScore) {
                this.IsShowScore = IsShowScore;
            }

            public int getStatisticsType() {
                return StatisticsType;
            }

            public void setStatisticsType(int StatisticsType) {
                this.StatisticsType = StatisticsType;
            }

            public int getComputedType() {
                return ComputedType;
            }

            public void setComputedType(int ComputedType) {
                this.ComputedType = ComputedType;
            }

            public int getThresholdWeightType() {
                return ThresholdWeightType;
            }

            public void setThresholdWeightType(int ThresholdWeightType) {
                this.ThresholdWeightType = ThresholdWeightType;
            }

            public int getScoreComputedType() {
                return ScoreComputedType;
            }

            public void setScoreComputedType(int ScoreComputedType) {
                this.ScoreComputedType = ScoreComputedType;
            }

            public double getScaleValue() {
                return ScaleValue;
            }

            public void setScaleValue(double ScaleValue) {
                this.ScaleValue = ScaleValue;
            }

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            /**
             * Null until set, so callers must check before iterating.
             */
            public List<ItemScoreLevelsBean> getItemScoreLevels() {
                return ItemScoreLevels;
            }

            public void setItemScoreLevels(List<ItemScoreLevelsBean> ItemScoreLevels) {
                this.ItemScoreLevels = ItemScoreLevels;
            }

            /**
             * One score level of an item, pairing a level number and score with a name and a
             * result status; it points at its item through CheckTemplateItemId, independent of
             * which list actually holds it.
             */
            public static class ItemScoreLevelsBean implements Serializable{

                /**
                 * Stored per level; nothing here ensures that only one level in an item's list has
                 * this flag set.
                 */
                private boolean IsMinimum;
                /**
                 * Level and Score are stored separately; nothing orders or relates them, so any
                 * sorting by level happens in callers.
                 */
                private int Level;
                private double Score;
                private String Name;
                private int ResultStatus;
                /**
                 * Refers to the owning item by id string only; it stays null unless set.
                 */
                private String CheckTemplateItemId;
                private String Id;

                public boolean isIsMinimum() {
                    return IsMinimum;
                }

                public void setIsMinimum(boolean IsMinimum) {
                    this.IsMinimum = IsMinimum;
                }

                public int getLevel() {
                    return Level;
                }

                public void setLevel(int Level) {
                    this.Level = Level;
                }

                public double getScore() {
                    return Score;
                }

                public void setScore(double Score) {
                    this.Score = Score;
                }

                public String getName() {
                    return Name;
                }

                public void setName(String Name) {
                    this.Name = Name;
                }

                public int getResultStatus() {
                    return ResultStatus;
                }

                public void setResultStatus(int ResultStatus) {
                    this.ResultStatus = ResultStatus;
                }

                public String getCheckTemplateItemId() {
                    return CheckTemplateItemId;
                }

                public void setCheckTemplateItemId(String CheckTemplateItemId) {
                    this.CheckTemplateItemId = CheckTemplateItemId;
                }

                public String getId() {
                    return Id;
                }

                public void setId(String Id) {
                    this.Id = Id;
                }
            }
        }

        /**
         * Threshold entry for one category, with the same eight fields as
         * TemplateThresholdItemsBean except that it points at a category id instead of a template
         * id. The two classes share no supertype, so code handling both must treat them
         * separately.
         */
        public static class CategoryThresholdItemsBean implements Serializable{

            private String CheckTemplateCategoryId;
            /**
             * MinValue, MaxValue and Value are doubles here, while the item class stores its range
             * as floats, so comparing across them mixes precisions.
             */
            private double MinValue;
            private double MaxValue;
            private double Value;
            private String Name;
            /**
             * Stored as a raw int; no constant or enum here names its allowed values, so any check
             * of it lives in calling code.
             */
            private int ThresholdType;
            private int Index;
            /**
             * Stored as given; nothing here checks that indexes within a list are unique or
             * contiguous.
             */
            private String Id;

            public String getCheckTemplateCategoryId() {
                return CheckTemplateCategoryId;
            }

            public void setCheckTemplateCategoryId(String CheckTemplateCategoryId) {
                this.CheckTemplateCategoryId = CheckTemplateCategoryId;
            }

            public double getMinValue() {
                return MinValue;
            }

            public void setMinValue(double MinValue) {
                this.MinValue = MinValue;
            }

            public double getMaxValue() {
                return MaxValue;
            }

            public void setMaxValue(double MaxValue) {
                this.MaxValue = MaxValue;
            }

            public double getValue() {
                return Value;
            }

            public void setValue(double Value) {
                this.Value = Value;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getThresholdType() {
                return ThresholdType;
            }

            public void setThresholdType(int ThresholdType) {
                this.ThresholdType = ThresholdType;
            }

            public int getIndex() {
                return Index;
            }

            public void setIndex(int Index) {
                this.Index = Index;
            }

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }
        }
    }

    /**
     * Threshold entry at template level, held in the outer bean's list. It is static nested and
     * serializable like the others, so a whole template, thresholds included, can be written out
     * in one pass.
     */
    public static class TemplateThresholdItemsBean implements Serializable{

        /**
         * Points at its template by id string; nothing here fills it from, or checks it against,
         * the enclosing bean's Id.
         */
        private String CheckTemplateId;
        private double MinValue;
        private double MaxValue;
        private double Value;
        private String Name;
        private int ThresholdType;
        private int Index;
        private String Id;

        public String getCheckTemplateId() {
            return CheckTemplateId;
        }

        public void setCheckTemplateId(String CheckTemplateId) {
            this.CheckTemplateId = CheckTemplateId;
        }

        public double getMinValue() {
            return MinValue;
        }

        public void setMinValue(double MinValue) {
            this.MinValue = MinValue;
        }

        public double getMaxValue() {
            return MaxValue;
        }

        /**
         * Stores the value without comparing it to MinValue, so an inverted range is kept as
         * given.
         */
        public void setMaxValue(double MaxValue) {
            this.MaxValue = MaxValue;
        }

        public double getValue() {
            return Value;
        }

        public void setValue(double Value) {
            this.Value = Value;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getThresholdType() {
            return ThresholdType;
        }

        public void setThresholdType(int ThresholdType) {
            this.ThresholdType = ThresholdType;
        }

        public int getIndex() {
            return Index;
        }

        public void setIndex(int Index) {
            this.Index = Index;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }
    }
}

/*
 * Holds one form definition as plain serializable data: a header with id, name, adding user and
 * owner code, plus a list of form items. Each item carries its display flags, bounds, options and
 * its current answer in content, and it may nest further items, so a form can be a tree.
 * FormulaDtoBean and its ParamsBean describe a formula that an item can hold. Every member is a
 * bare getter or setter with no checks, so any list or string may be null, and callers test for
 * that, as the adapters in this package do for content and code.
 */
package com.syrevel.retailplus.form;

import java.io.Serializable;
import java.util.List;

/**
 * Uses default Java serialization with no declared serialVersionUID, so the runtime derives one
 * from the class structure. Renaming, adding or removing a field changes that value, and copies
 * serialized before the change then fail to read back; the nested bean classes follow the same
 * rule.
 */
public class TableDetail implements Serializable {

    /**
     * All fields start at Java defaults (0, false, null), and the setters assign them directly
     * with no validation.
     */
    private int Id;
    private String Name;
    private String AddUserId;
    private String OwnerCode;
    /**
     * Top-level items in list order; getFormItems returns this same list object, so changes made
     * through it change the form itself.
     */
    private List<FormItemsBean> FormItems;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddUserId() {
        return AddUserId;
    }

    public void setAddUserId(String addUserId) {
        AddUserId = addUserId;
    }

    public String getOwnerCode() {
        return OwnerCode;
    }

    public void setOwnerCode(String ownerCode) {
        OwnerCode = ownerCode;
    }

    public List<FormItemsBean> getFormItems() {
        return FormItems;
    }

    public void setFormItems(List<FormItemsBean> FormItems) {
        this.FormItems = FormItems;
    }

    /**
     * One field of the form, used both as its definition and, once content is filled, as its
     * answer; the display adapters in this package read it and write content back into it
     * directly.
     */
    public static class FormItemsBean implements Serializable {
        /**
         * Child items of the same type, which lets an item hold a nested group of fields; it stays
         * null unless the setter fills it.
         */
        private List<FormItemsBean> FormItemEntitys;
        private int Id;
        private String Title;
        /**
         * Numeric kind of field; TaskTableAdapter2 treats 11 as an image list and every other
         * value as plain text.
         */
        private int FormItemType;
        private int FormId;
        private int Index;
        private boolean IsRequired;
        /**
         * Bounds are kept as strings, so any numeric comparison must parse them first.
         */
        private String MinValue;
        private String MaxValue;
        /**
         * Key such as Product.Brand or Store.StoreName; TaskTableProductAdapter switches on it to
         * pull the shown value from product or store data, and a null code leaves content
         * unchanged.
         */
        private String Code;
        /**
         * The answer text. For image items it holds comma-separated entries that TaskTableAdapter2
         * splits, and TaskTableProductAdapter overwrites it with whatever text it displayed.
         */
        private String content;
        /**
         * TaskTableProductAdapter shows this in place of a looked-up value that is null or empty.
         */
        private String DefaultValue;
        private String Description;
        private boolean IsAutoRefresh;
        /**
         * When false, TaskTableProductAdapter draws the row at height 0, so the item stays in the
         * list and its content is still filled.
         */
        private boolean IsShow;
        private boolean IsExport;
        private boolean IsSearch;
        private String PlaceValue;
        private String KeyGuid;
        /**
         * Typed as Object, so it can hold a value of any type, and callers must check the type
         * before casting.
         */
        private Object ParentGuid;
        private List<FormInfoBean.Entity> FormItemSelects;
        private int FormDataId;
        private boolean isClose;
        private String numTitle;
        private String DefaultVal;
        private int DefaultValMode;
        private String ReferenceContent;
        private int CheckStatus;
        private String ReferenceIds;
        private String ScoreShowType;
        private FormulaDtoBean FormulaDto;
        private boolean IsUnEnable;
        private int FieldMode;
        private int MaxSize;
        private String Postfix;
        private List<String> Postfixs;
        /**
         * Chosen option positions stored as strings; showCheckSelect parses each non-null entry
         * with Integer.parseInt and uses it as an index into the option list, so every entry must
         * be an int within that list.
         */
        private List<String> selectCheck;
        /**
         * -1 means no radio option is chosen, because it is not a valid list position;
         * showRadioSelect stores the picked index here.
         */
        private int slectRadio = -1;
        private List<String> WorkStatus;

        public int getFormDataId() {
            return FormDataId;
        }

        public void setFormDataId(int formDataId) {
            FormDataId = formDataId;
        }

        /**
         * These accessors drop the field's Is prefix (isUnEnable, setUnEnable; likewise isClose
         * for isClose), while IsShow and the other Is fields use names such as isIsShow. A
         * bean-style introspector therefore sees properties named unEnable, close and isShow.
         */
        public boolean isUnEnable() {
            return IsUnEnable;
        }

        public void setUnEnable(boolean unEnable) {
            IsUnEnable = unEnable;
        }

        public boolean isClose() {
            return isClose;
        }

        public void setClose(boolean close) {
            isClose = close;
        }

        public String getNumTitle() {
            return numTitle;
        }

        public void setNumTitle(String numTitle) {
            this.numTitle = numTitle;
        }

        public String getDefaultVal() {
            return DefaultVal;
        }

        public void setDefaultVal(String defaultVal) {
            DefaultVal = defaultVal;
        }

        public int getDefaultValMode() {
            return DefaultValMode;
        }

        public void setDefaultValMode(int defaultValMode) {
            DefaultValMode = defaultValMode;
        }

        public String getReferenceContent() {
            return ReferenceContent;
        }

        public void setReferenceContent(String referenceContent) {
            ReferenceContent = referenceContent;
        }

        public int getCheckStatus() {
            return CheckStatus;
        }

        public void setCheckStatus(int checkStatus) {
            CheckStatus = checkStatus;
        }

        public String getReferenceIds() {
            return ReferenceIds;
        }

        public void setReferenceIds(String referenceIds) {
            ReferenceIds = referenceIds;
        }

        public String getScoreShowType() {
            return ScoreShowType;
        }

        public void setScoreShowType(String scoreShowType) {
            ScoreShowType = scoreShowType;
        }

        public FormulaDtoBean getFormulaDto() {
            return FormulaDto;
        }

        public void setFormulaDto(FormulaDtoBean formulaDto) {
            FormulaDto = formulaDto;
        }

        public int getFieldMode() {
            return FieldMode;
        }

        public void setFieldMode(int fieldMode) {
            FieldMode = fieldMode;
        }

        public int getMaxSize() {
            return MaxSize;
        }

        public void setMaxSize(int maxSize) {
            MaxSize = maxSize;
        }

        public String getPostfix() {
            return Postfix;
        }

        public void setPostfix(String postfix) {
            Postfix = postfix;
        }

        public List<String> getPostfixs() {
            return Postfixs;
        }

        public void setPostfixs(List<String> postfixs) {
            Postfixs = postfixs;
        }

        public List<String> getSelectCheck() {
            return selectCheck;
        }

        public void setSelectCheck(List<String> selectCheck) {
            this.selectCheck = selectCheck;
        }

        public int getSlectRadio() {
            return slectRadio;
        }

        public void setSlectRadio(int slectRadio) {
            this.slectRadio = slectRadio;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getFormItemType() {
            return FormItemType;
        }

        public void setFormItemType(int FormItemType) {
            this.FormItemType = FormItemType;
        }

        public int getFormId() {
            return FormId;
        }

        public void setFormId(int FormId) {
            this.FormId = FormId;
        }

        public int getIndex() {
            return Index;
        }

        public void setIndex(int Index) {
            this.Index = Index;
        }

        public boolean isIsRequired() {
            return IsRequired;
        }

        public void setIsRequired(boolean IsRequired) {
            this.IsRequired = IsRequired;
        }

        public String getMinValue() {
            return MinValue;
        }

        public void setMinValue(String minValue) {
            MinValue = minValue;
        }

        public String getMaxValue() {
            return MaxValue;
        }

        public void setMaxValue(String maxValue) {
            MaxValue = maxValue;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String code) {
            Code = code;
        }

        public String getDefaultValue() {
            return DefaultValue;
        }

        public void setDefaultValue(String DefaultValue) {
            this.DefaultValue = DefaultValue;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public boolean isIsAutoRefresh() {
            return IsAutoRefresh;
        }

        public void setIsAutoRefresh(boolean IsAutoRefresh) {
            this.IsAutoRefresh = IsAutoRefresh;
        }

        public boolean isIsShow() {
            return IsShow;
        }

        public void setIsShow(boolean IsShow) {
            this.IsShow = IsShow;
        }

        public boolean isIsExport() {
            return IsExport;
        }

        public void setIsExport(boolean IsExport) {
            this.IsExport = IsExport;
        }

        public boolean isIsSearch() {
            return IsSearch;
        }

        public void setIsSearch(boolean isSearch) {
            IsSearch = isSearch;
        }

        public String getPlaceValue() {
            return PlaceValue;
        }

        public void setPlaceValue(String placeValue) {
            PlaceValue = placeValue;
        }

        public String getKeyGuid() {
            return KeyGuid;
        }

        public void setKeyGuid(String KeyGuid) {
            this.KeyGuid = KeyGuid;
        }

        public Object getParentGuid() {
            return ParentGuid;
        }

        public void setParentGuid(Object ParentGuid) {
            this.ParentGuid = ParentGuid;
        }

        public List<FormItemsBean> getFormItemEntitys() {
            return FormItemEntitys;
        }

        public void setFormItemEntitys(List<FormItemsBean> formItemEntitys) {
            FormItemEntitys = formItemEntitys;
        }

        public List<FormInfoBean.Entity> getFormItemSelects() {
            return FormItemSelects;
        }

        public void setFormItemSelects(List<FormInfoBean.Entity> FormItemSelects) {
            this.FormItemSelects = FormItemSelects;
        }

        public List<String> getWorkStatus() {
            return WorkStatus;
        }

        public void setWorkStatus(List<String> workStatus) {
            WorkStatus = workStatus;
        }
    }

    /**
     * Held in an item's FormulaDto; it pairs the formula text with a list of ParamsBean entries,
     * and both stay null until set.
     */
    public static class FormulaDtoBean implements Serializable {
        private String FormulaText;
        private List<ParamsBean> Params;

        public String getFormulaText() {
            return FormulaText;
        }

        public void setFormulaText(String formulaText) {
            FormulaText = formulaText;
        }

        public List<ParamsBean> getParams() {
            return Params;
        }

        public void setParams(List<ParamsBean> params) {
            Params = params;
        }

        public static class ParamsBean implements Serializable {
            private String num;

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            private int Id;
            private String Name;
            public int getId() {
                return Id;
            }

            public void setId(int id) {
                Id = id;
            }

            public String getName() {
                return Name;
            }

            public void setName(String name) {
                Name = name;
            }
        }
    }
}

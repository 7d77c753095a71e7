/*
 * Holds one daily log template entry as a plain serializable bean: ids and tag, text and image
 * settings, flags for which input kinds are allowed or required, dates, status, ordering index and
 * a list of nested form entries. Each member is a private field with a getter and setter and no
 * other logic, so values pass through unchanged apart from boxing between primitive fields and
 * wrapper accessors. Implementing Serializable lets a whole instance, nested form list included,
 * go through Java serialization.
 */
package com.syrevel.retailplus.dailyLog;

import com.syrevel.retailplus.form.TableUserDetail;

import java.io.Serializable;
import java.util.List;

public class DailyLogTemplateDetail implements Serializable{

    private String id;
    private String name;
    private String tagId;
    private String tagName;
    private String wordTemplate;
    private String imgExplain;
    private String application;
    /**
     * Stored as a primitive int, so an unset value reads as 0; it is exposed through Integer
     * accessors further down.
     */
    private int minImgCount;

    /**
     * Kept apart from the application string above; nothing in this class converts one into the
     * other, so callers keep the two consistent.
     */
    private List<Integer> applicationList;
    /**
     * Null until set; the getter hands back the same list object, so changes made through it show
     * up in this bean.
     */
    private List<LogBookTemplateFormListBean> LogBookTemplateFormList;
    /**
     * The four timeline ids use capitalized field names, but their accessors follow the usual getX
     * and setX naming.
     */
    private String SupplementTimeLineId;
    private String TimeLineId;
    private String SupplementTimeLineFormId;
    private String TimeLineFormId;
    /**
     * Primitive flags, false until set; their accessors use getIsX and setIsX names with Boolean
     * wrappers.
     */
    private boolean isAllowText;
    private boolean isAllowImg;
    private boolean isAllowForm;
    private boolean isRequired;
    private String addDate;
    private String updateDate;
    private int status;
    private int imgCount;
    private int index;

    public String getTimeLineId() {
        return TimeLineId;
    }

    public void setTimeLineId(String timeLineId) {
        TimeLineId = timeLineId;
    }

    public String getTimeLineFormId() {
        return TimeLineFormId;
    }

    public void setTimeLineFormId(String timeLineFormId) {
        TimeLineFormId = timeLineFormId;
    }

    public String getSupplementTimeLineId() {
        return SupplementTimeLineId;
    }

    public void setSupplementTimeLineId(String supplementTimeLineId) {
        SupplementTimeLineId = supplementTimeLineId;
    }

    public String getSupplementTimeLineFormId() {
        return SupplementTimeLineFormId;
    }

    public void setSupplementTimeLineFormId(String supplementTimeLineFormId) {
        SupplementTimeLineFormId = supplementTimeLineFormId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * Autoboxes the primitive field, so this getter and the other wrapper getters here never
     * return null.
     */
    public Boolean getIsAllowText() {
        return isAllowText;
    }

    /**
     * The Boolean argument is unboxed into the primitive field, so passing null throws
     * NullPointerException; the same holds for every Boolean or Integer setter in this file.
     */
    public void setIsAllowText(Boolean allowText) {
        isAllowText = allowText;
    }

    public Boolean getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(Boolean required) {
        isRequired = required;
    }

    public String getWordTemplate() {
        return wordTemplate;
    }

    public void setWordTemplate(String wordTemplate) {
        this.wordTemplate = wordTemplate;
    }

    public Boolean getIsAllowImg() {
        return isAllowImg;
    }

    public void setIsAllowImg(Boolean allowImg) {
        isAllowImg = allowImg;
    }

    /**
     * imgCount and minImgCount are stored independently; this class neither compares nor validates
     * them against each other.
     */
    public Integer getImgCount() {
        return imgCount;
    }

    public void setImgCount(Integer count) {
        imgCount = count;
    }

    public Integer getMinImgCount() {
        return minImgCount;
    }

    public void setMinImgCount(Integer count) {
        minImgCount = count;
    }

    public String getImgExplain() {
        return imgExplain;
    }

    public void setImgExplain(String imgExplain) {
        this.imgExplain = imgExplain;
    }

    public Boolean getIsAllowForm() {
        return isAllowForm;
    }

    public void setIsAllowForm(Boolean allowForm) {
        isAllowForm = allowForm;
    }

    public String getApplication() {
        return application;
    }

    public void setApplication(String application) {
        this.application = application;
    }

    public List<Integer> getApplicationList() {
        return applicationList;
    }

    public void setApplicationList(List<Integer> applicationList) {
        this.applicationList = applicationList;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returned boxed, and 0 when never set.
     */
    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public List<LogBookTemplateFormListBean> getLogBookTemplateFormList() {
        return LogBookTemplateFormList;
    }

    public void setLogBookTemplateFormList(List<LogBookTemplateFormListBean> list) {
        this.LogBookTemplateFormList = list;
    }

    /**
     * One form attached to the template: form id and name, a TableUserDetail, submit type, three
     * status ints and submit, error and supplement counters, all held as plain fields with
     * accessors and no logic.
     */
    public static class LogBookTemplateFormListBean implements Serializable{
        private String id;
        private int formId;
        private TableUserDetail detail;
        private String formName;
        private int submitType;
        private int checkStatus;
        private int copyStatus;
        private int cooperationStatus;

        public int getCooperationStatus() {
            return cooperationStatus;
        }

        public void setCooperationStatus(int cooperationStatus) {
            this.cooperationStatus = cooperationStatus;
        }

        public int getCopyStatus() {
            return copyStatus;
        }

        public void setCopyStatus(int copyStatus) {
            this.copyStatus = copyStatus;
        }

        public int getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(int checkStatus) {
            this.checkStatus = checkStatus;
        }

        /**
         * Declared after the status accessors but ordinary fields like the rest, each 0 until set
         * and read through Integer getters.
         */
        private int SubmitCount;
        private int ErrorCount;
        private int SupplementCount;

        public Integer getSupplementCount() {
            return SupplementCount;
        }

        public void setSupplementCount(Integer count) {
            SupplementCount = count;
        }

        public Integer getErrorCount() {
            return ErrorCount;
        }

        public void setErrorCount(Integer count) {
            ErrorCount = count;
        }

        public Integer getSubmitCount() {
            return SubmitCount;
        }

        public void setSubmitCount(Integer count) {
            SubmitCount = count;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public TableUserDetail getDetail() {
            return detail;
        }

        public void setDetail(TableUserDetail detail) {
            this.detail = detail;
        }

        /**
         * The field is a primitive int, so an unset form id comes back as 0 rather than null.
         */
        public Integer getFormId() {
            return formId;
        }

        public void setFormId(Integer formId) {
            this.formId = formId;
        }

        public Integer getSubmitType() {
            return submitType;
        }

        public void setSubmitType(Integer submitType) {
            this.submitType = submitType;
        }

        public String getFormName() {
            return formName;
        }

        public void setFormName(String formName) {
            this.formName = formName;
        }
    }


}

/*
 * Mutable data holder for one log book: tag, template, title, images, members and forms, with the
 * tag, title, images and each form held in nested static classes. It has no logic beyond getters
 * and setters, so every field starts as null or false until a caller sets it.
 */
package com.syrevel.retailplus.dailyLog;

import java.util.List;

public class DailyLogCheckBean {

    /**
     * Primitive, so it reads false until set, unlike the boxed fields, which read null.
     */
    private boolean SupplementTimeLineIsDeleted;
    private String LogBookId;
    /**
     * Typed as Object, so callers must check the runtime type before casting.
     */
    private Object StoreId;
    private TagBean Tag;
    private String TemplateId;
    private TitleBean Title;
    private ImagesBean Images;
    /**
     * The element type is not fixed, so items come back untyped and need a cast at each use.
     */
    private List<?> Member;
    private List<FormsBean> Forms;

    public boolean isSupplementTimeLineIsDeleted() {
        return SupplementTimeLineIsDeleted;
    }

    public void setSupplementTimeLineIsDeleted(boolean SupplementTimeLineIsDeleted) {
        this.SupplementTimeLineIsDeleted = SupplementTimeLineIsDeleted;
    }

    public String getLogBookId() {
        return LogBookId;
    }

    public void setLogBookId(String LogBookId) {
        this.LogBookId = LogBookId;
    }

    public Object getStoreId() {
        return StoreId;
    }

    public void setStoreId(Object StoreId) {
        this.StoreId = StoreId;
    }

    public TagBean getTag() {
        return Tag;
    }

    public void setTag(TagBean Tag) {
        this.Tag = Tag;
    }

    public String getTemplateId() {
        return TemplateId;
    }

    public void setTemplateId(String TemplateId) {
        this.TemplateId = TemplateId;
    }

    public TitleBean getTitle() {
        return Title;
    }

    public void setTitle(TitleBean Title) {
        this.Title = Title;
    }

    public ImagesBean getImages() {
        return Images;
    }

    public void setImages(ImagesBean Images) {
        this.Images = Images;
    }
    public List<?> getMember() {
        return Member;
    }

    public void setMember(List<?> Member) {
        this.Member = Member;
    }
    public List<FormsBean> getForms() {
        return Forms;
    }

    public void setForms(List<FormsBean> Forms) {
        this.Forms = Forms;
    }

    public static class TagBean {

        private String TagId;
        /**
         * Object rather than String, so a null or non-text value passes through unchanged.
         */
        private Object Name;

        public String getTagId() {
            return TagId;
        }

        public void setTagId(String TagId) {
            this.TagId = TagId;
        }

        public Object getName() {
            return Name;
        }

        public void setName(Object Name) {
            this.Name = Name;
        }
    }

    public static class TitleBean {

        private String Content;
        /**
         * Boxed, so it may be null, and unboxing it straight into an int throws.
         */
        private Integer CheckStatus;

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public Integer getCheckStatus() {
            return CheckStatus;
        }

        public void setCheckStatus(Integer CheckStatus) {
            this.CheckStatus = CheckStatus;
        }
    }

    public static class ImagesBean {

        /**
         * Boxed like the title's status, so unset reads as null rather than 0.
         */
        private Integer CheckStatus;
        private List<?> Images;

        public List<?> getImages() {
            return Images;
        }

        public void setImages(List<?> Images) {
            this.Images = Images;
        }

        public Integer getCheckStatus() {
            return CheckStatus;
        }

        public void setCheckStatus(Integer CheckStatus) {
            this.CheckStatus = CheckStatus;
        }
    }

    public static class FormsBean {

        private String TemplateFormId;
        /**
         * The form id is an Integer while the template form id is a String, so the two cannot be
         * compared directly.
         */
        private Integer FormId;
        private String FormName;
        private Integer CooperationStatus;
        private Integer CopyStatus;
        /**
         * Each of these counts is boxed, so null (never set) differs from 0 and needs its own
         * check before any arithmetic.
         */
        private Integer SupplementCount;
        private Integer ErrorCount;
        private Integer SubmitCount;
        /**
         * Held as a plain Object, so the caller decides how to read it.
         */
        private Object UserFormDtos;

        public String getTemplateFormId() {
            return TemplateFormId;
        }

        public void setTemplateFormId(String TemplateFormId) {
            this.TemplateFormId = TemplateFormId;
        }

        public Integer getFormId() {
            return FormId;
        }

        public void setFormId(Integer FormId) {
            this.FormId = FormId;
        }

        public String getFormName() {
            return FormName;
        }

        public void setFormName(String FormName) {
            this.FormName = FormName;
        }

        public Integer getCooperationStatus() {
            return CooperationStatus;
        }

        public void setCooperationStatus(Integer CooperationStatus) {
            this.CooperationStatus = CooperationStatus;
        }

        public Integer getCopyStatus() {
            return CopyStatus;
        }

        public void setCopyStatus(Integer CopyStatus) {
            this.CopyStatus = CopyStatus;
        }

        public Integer getSupplementCount() {
            return SupplementCount;
        }

        public void setSupplementCount(Integer SupplementCount) {
            this.SupplementCount = SupplementCount;
        }

        public Integer getErrorCount() {
            return ErrorCount;
        }

        public void setErrorCount(Integer ErrorCount) {
            this.ErrorCount = ErrorCount;
        }

        public Integer getSubmitCount() {
            return SubmitCount;
        }

        public void setSubmitCount(Integer SubmitCount) {
            this.SubmitCount = SubmitCount;
        }

        public Object getUserFormDtos() {
            return UserFormDtos;
        }

        public void setUserFormDtos(Object UserFormDtos) {
            this.UserFormDtos = UserFormDtos;
        }
    }
}

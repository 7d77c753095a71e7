package com.syrevel.retailplus.backupload;

import java.io.Serializable;
import java.util.List;

/**
 * Queued request of a log-book entry (command PostLogBookContent), kept as Gson JSON until its
 * media are uploaded.
 */
public class AddDailyLogRequestObject implements Serializable {

    private String logBookId;
    private String title;
    private String tagId;
    private String[] images;
    private String[] member;
    private String templateId;
    private List<TableDtosBean> tableDtos;
    private boolean supplement;

    public String getLogBookId() {
        return logBookId;
    }

    public void setLogBookId(String logBookId) {
        this.logBookId = logBookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public String[] getMember() {
        return member;
    }

    public void setMember(String[] member) {
        this.member = member;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public List<TableDtosBean> getTableDtos() {
        return tableDtos;
    }

    public void setTableDtos(List<TableDtosBean> tableDtos) {
        this.tableDtos = tableDtos;
    }

    public boolean isSupplement() {
        return supplement;
    }

    public void setSupplement(boolean supplement) {
        this.supplement = supplement;
    }

    /**
     * One filled form of the log entry.
     */
    public static class TableDtosBean implements Serializable {

        private String templateFormId;
        private String tableId;
        private int cooperationStatus;
        private String supplementTimeLineFormId;

        public String getTemplateFormId() {
            return templateFormId;
        }

        public void setTemplateFormId(String templateFormId) {
            this.templateFormId = templateFormId;
        }

        public String getTableId() {
            return tableId;
        }

        public void setTableId(String tableId) {
            this.tableId = tableId;
        }

        public int getCooperationStatus() {
            return cooperationStatus;
        }

        public void setCooperationStatus(int cooperationStatus) {
            this.cooperationStatus = cooperationStatus;
        }

        public String getSupplementTimeLineFormId() {
            return supplementTimeLineFormId;
        }

        public void setSupplementTimeLineFormId(String supplementTimeLineFormId) {
            this.supplementTimeLineFormId = supplementTimeLineFormId;
        }
    }
}

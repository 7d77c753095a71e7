package com.syrevel.retailplus.dailyLog;

import java.util.List;

/**
 * The body of DynamicUserForms/GetSceneList and CopyDraft: which form, of which source, under
 * which scene parameters (key/value pairs such as TemplateId and LogBookId).
 */
public class SceneFormBean {
    private Integer copyStatus;
    private String formId;
    private String ownerCode;
    private String sourceType;
    private List<SceneParemeterDtosBean> sceneParemeterDtos;

    public Integer getCopyStatus() {
        return copyStatus;
    }

    public void setCopyStatus(int copyStatus) {
        this.copyStatus = copyStatus;
    }

    public String getFormId() {
        return formId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public String getOwnerCode() {
        return ownerCode;
    }

    public void setOwnerCode(String ownerCode) {
        this.ownerCode = ownerCode;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public List<SceneParemeterDtosBean> getSceneParemeterDtos() {
        return sceneParemeterDtos;
    }

    public void setSceneParemeterDtos(List<SceneParemeterDtosBean> sceneParemeterDtos) {
        this.sceneParemeterDtos = sceneParemeterDtos;
    }

    public static class SceneParemeterDtosBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}

/*
 * Data holder describing one customization of a module: its own id, a code, the original
 * description and the id of the module it belongs to. It also holds a list of DetailsBean entries,
 * each giving content for one language code. The getters return the stored references directly,
 * and Details is null until setDetails is called.
 */
package com.zenvovio.retailplus.net.bean;

import java.util.List;

public class ModuleCustom {

    private String ModuleCustomId;
    private String CustomCode;
    private String OriginalDes;
    private String ModuleId;
    /**
     * One entry per language; nothing here enforces unique language codes.
     */
    private List<DetailsBean> Details;

    public String getModuleCustomId() {
        return ModuleCustomId;
    }

    public void setModuleCustomId(String moduleCustomId) {
        ModuleCustomId = moduleCustomId;
    }

    public String getCustomCode() {
        return CustomCode;
    }

    public void setCustomCode(String customCode) {
        CustomCode = customCode;
    }

    public String getOriginalDes() {
        return OriginalDes;
    }

    public void setOriginalDes(String originalDes) {
        OriginalDes = originalDes;
    }

    public String getModuleId() {
        return ModuleId;
    }

    public void setModuleId(String moduleId) {
        ModuleId = moduleId;
    }

    public List<DetailsBean> getDetails() {
        return Details;
    }

    public void setDetails(List<DetailsBean> details) {
        Details = details;
    }

    /**
     * Pairs a language code with the text to use for that language.
     */
    public static class DetailsBean {

        private String LangCode;
        private String Content;

        public String getLangCode() {
            return LangCode;
        }

        public void setLangCode(String langCode) {
            LangCode = langCode;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }
    }
}

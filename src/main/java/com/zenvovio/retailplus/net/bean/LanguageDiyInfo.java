/*
 * Keeps one shared, eagerly created object whose list of Info entries pairs a code with a
 * DetailBean of five texts; getInfo returns that same object on every call, so a list set once is
 * what every later reader sees until it is replaced.
 */
package com.zenvovio.retailplus.net.bean;

import java.util.List;

/**
 * The company's own labels for module codes, per language; filled after login, read by
 * LanguageDiyUtil.
 */
public class LanguageDiyInfo {
    private static final LanguageDiyInfo INSTANCE = new LanguageDiyInfo();

    /**
     * Null until setLanguageInfo is called, so readers must handle null as well as an empty list.
     */
    private List<Info> languageInfo;

    public static LanguageDiyInfo getInfo() {
        return INSTANCE;
    }

    public List<Info> getLanguageInfo() {
        return languageInfo;
    }

    public void setLanguageInfo(List<Info> languageInfo) {
        // Stores the caller's list itself, so later changes the caller makes to that list show
        // through getLanguageInfo.
        this.languageInfo = languageInfo;
    }

    public static class Info {
        private String code;
        /**
         * Null when an entry was given no detail; any of the five texts zh, en, trZh, jp and kr
         * may also be null.
         */
        private DetailBean detail;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public DetailBean getDetail() {
            return detail;
        }

        public void setDetail(DetailBean detail) {
            this.detail = detail;
        }

        public static class DetailBean {
            private String zh;
            private String en;
            private String trZh;
            private String jp;
            private String kr;

            public String getZh() {
                return zh;
            }

            public void setZh(String zh) {
                this.zh = zh;
            }

            public String getEn() {
                return en;
            }

            public void setEn(String en) {
                this.en = en;
            }

            public String getTrZh() {
                return trZh;
            }

            public void setTrZh(String trZh) {
                this.trZh = trZh;
            }

            public String getJp() {
                return jp;
            }

            public void setJp(String jp) {
                this.jp = jp;
            }

            public String getKr() {
                return kr;
            }

            public void setKr(String kr) {
                this.kr = kr;
            }
        }
    }
}

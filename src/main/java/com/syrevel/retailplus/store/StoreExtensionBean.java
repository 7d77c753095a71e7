/*
 * Holds the parsed profile answer as a three-level tree. The profile wraps a list of extensions,
 * and each extension is a type with its own list of labelled check boxes. There are only getters
 * and setters: lists are kept as handed in and stay null when never set.
 */
package com.syrevel.retailplus.store;

import java.util.List;

/**
 * The answer of profile/getstoreextensionprofile: per extension type (see StoreExtensionType), the
 * check boxes that rule it, such as allowEdit and editReasonRequired, each with a 0/1 value.
 */
public class StoreExtensionBean {
    /**
     * This is null until set, so callers must check it before reaching into the extension list.
     */
    private StoreExtensionProfileBean storeExtensionProfile;

    public StoreExtensionProfileBean getStoreExtensionProfile() {
        return storeExtensionProfile;
    }

    public void setStoreExtensionProfile(StoreExtensionProfileBean storeExtensionProfile) {
        this.storeExtensionProfile = storeExtensionProfile;
    }

    public static class StoreExtensionProfileBean {
        private List<StoreExtensionsBean> storeExtensions;

        public List<StoreExtensionsBean> getStoreExtensions() {
            return storeExtensions;
        }

        public void setStoreExtensions(List<StoreExtensionsBean> storeExtensions) {
            this.storeExtensions = storeExtensions;
        }

        public static class StoreExtensionsBean {
            /**
             * A numeric type that identifies which extension the check boxes below rule.
             */
            private int extensionType;
            private List<CheckBoxBean> checkBox;

            public int getExtensionType() {
                return extensionType;
            }

            public void setExtensionType(int extensionType) {
                this.extensionType = extensionType;
            }

            public List<CheckBoxBean> getCheckBox() {
                return checkBox;
            }

            public void setCheckBox(List<CheckBoxBean> checkBox) {
                this.checkBox = checkBox;
            }

            public static class CheckBoxBean {
                private String label;
                /**
                 * Kept exactly as the answer gives it; nothing here checks that it is 0 or 1.
                 */
                private int value;

                public String getLabel() {
                    return label;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                public int getValue() {
                    return value;
                }

                public void setValue(int value) {
                    this.value = value;
                }
            }
        }
    }
}

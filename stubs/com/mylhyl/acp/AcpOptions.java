// Stand-in for Acp (com.mylhyl.acp, not served): the permissions to ask for and the texts of the
// rationale and denied dialogs.
package com.mylhyl.acp;

public class AcpOptions {
    final String[] permissions;
    final String rationalMessage;
    final String deniedMessage;
    final String deniedSettingBtn;
    final String deniedCloseBtn;

    private AcpOptions(Builder builder) {
        permissions = builder.permissions;
        rationalMessage = builder.rationalMessage;
        deniedMessage = builder.deniedMessage;
        deniedSettingBtn = builder.deniedSettingBtn;
        deniedCloseBtn = builder.deniedCloseBtn;
    }

    public static class Builder {
        private String[] permissions = new String[0];
        private String rationalMessage = "These permissions are needed to go on.";
        private String deniedMessage = "Permissions were denied. They can be turned on in Settings.";
        private String deniedSettingBtn = "Settings";
        private String deniedCloseBtn = "Close";

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setRationalMessage(String rationalMessage) {
            this.rationalMessage = rationalMessage;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setDeniedSettingBtn(String deniedSettingBtn) {
            this.deniedSettingBtn = deniedSettingBtn;
            return this;
        }

        public Builder setDeniedCloseBtn(String deniedCloseBtn) {
            this.deniedCloseBtn = deniedCloseBtn;
            return this;
        }

        /**
         * This stub builds with no permissions set, so a request reports onGranted at once; the
         * library's build throws IllegalArgumentException on an empty permission list.
         */
        public AcpOptions build() {
            return new AcpOptions(this);
        }
    }
}

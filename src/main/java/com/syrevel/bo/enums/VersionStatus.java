/*
 * Codes upgrade status as 0 latest, 1 recommended and 2 forced, and converts a nullable Double
 * from outside into one of these constants.
 */
package com.syrevel.bo.enums;

/**
 * 版本升级状态
 *
 */
public enum VersionStatus {
    VERSIONSTATUS_LATEST(0),// 最新版本
    VERSIONSTATUS_RECOMMEND(1),// 推荐升级
    VERSIONSTATUS_FORCE(2); //强制升级


    private int nCode;

    private VersionStatus(int _nInt) {
        nCode = _nInt;
    }

    public int getnCode() {
        return nCode;
    }

    @Override
    public String toString() {
        return String.valueOf(nCode);
    }

    /**
     * 转换为升级状态枚举，未知或为空时强制升级
     */
    public static VersionStatus getVersionStatus(Double versionStatus) {
        // Forced upgrade is the default, so null or any unmatched value such as 5 or -1 forces an
        // upgrade.
        VersionStatus status = VERSIONSTATUS_FORCE;
        if (versionStatus != null) {
            // intValue truncates toward zero, so 1.9 maps to recommended and 0.5 to latest.
            switch (versionStatus.intValue()) {
                case 0:
                    status = VERSIONSTATUS_LATEST;
                    break;
                case 1:
                    status = VERSIONSTATUS_RECOMMEND;
                    break;
                case 2:
                    status = VERSIONSTATUS_FORCE;
                    break;
            }
        }
        return status;
    }
}

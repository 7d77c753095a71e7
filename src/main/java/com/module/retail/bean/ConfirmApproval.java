/*
 * Wraps a list of visit results, each pairing a BoutiqueVisitId with an integer VerifyStatus, so a
 * batch of them travels as one object.
 */
package com.module.retail.bean;

import java.util.List;

public class ConfirmApproval {

    private List<BVReportDataBean> BVReportData;

    public List<BVReportDataBean> getBVReportData() {
        return BVReportData;
    }

    public void setBVReportData(List<BVReportDataBean> BVReportData) {
        this.BVReportData = BVReportData;
    }

    /**
     * Declared static so entries can be built without an outer ConfirmApproval instance.
     * VerifyStatus reads 0 if it is never set.
     */
    public static class BVReportDataBean {

        private String BoutiqueVisitId;
        private int VerifyStatus;

        public String getBoutiqueVisitId() {
            return BoutiqueVisitId;
        }

        public void setBoutiqueVisitId(String BoutiqueVisitId) {
            this.BoutiqueVisitId = BoutiqueVisitId;
        }

        public int getVerifyStatus() {
            return VerifyStatus;
        }

        public void setVerifyStatus(int VerifyStatus) {
            this.VerifyStatus = VerifyStatus;
        }
    }
}

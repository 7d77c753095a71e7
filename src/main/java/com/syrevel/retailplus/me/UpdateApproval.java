/*
 * Request body for both the flow validation call and the status update call. UserApprovalActivity
 * builds a fresh instance for each call, adding one entry per selected row. Each entry copies the
 * three ids from its row and takes its Status from the action the user chose.
 */
package com.syrevel.retailplus.me;

import java.util.List;

public class UpdateApproval {

    /**
     * One entry per selected row, in the order of the activity's list; empty if no row is
     * selected.
     */
    private List<UpdateModelsBean> UpdateModels;

    public UpdateApproval() {
    }

    public List<UpdateModelsBean> getUpdateModels() {
        return UpdateModels;
    }

    public void setUpdateModels(List<UpdateModelsBean> UpdateModels) {
        this.UpdateModels = UpdateModels;
    }

    public static class UpdateModelsBean {

        private String ApplyId;
        private String FlowAppId;
        private String FlowUserAppId;
        /**
         * The activity sets 1 when the flow started from the first action button (type 0) and 2
         * for the second; no other value is produced here.
         */
        private int Status;
        private String Detail;

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String detail) {
            Detail = detail;
        }

        public static class DetailBean {

            private int NewApprovalCount;
            private int OldApprovalCount;

            public int getOldApprovalCount() {
                return OldApprovalCount;
            }

            public void setOldApprovalCount(int oldApprovalCount) {
                OldApprovalCount = oldApprovalCount;
            }

            public int getNewApprovalCount() {
                return NewApprovalCount;
            }

            public void setNewApprovalCount(int newApprovalCount) {
                NewApprovalCount = newApprovalCount;
            }
        }

        public String getApplyId() {
            return ApplyId;
        }

        public void setApplyId(String ApplyId) {
            this.ApplyId = ApplyId;
        }

        public String getFlowAppId() {
            return FlowAppId;
        }

        public void setFlowAppId(String FlowAppId) {
            this.FlowAppId = FlowAppId;
        }

        public String getFlowUserAppId() {
            return FlowUserAppId;
        }

        public void setFlowUserAppId(String FlowUserAppId) {
            this.FlowUserAppId = FlowUserAppId;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }
    }
}

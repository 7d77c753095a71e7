/*
 * Holds one page of approval rows returned by the list request, together with the page position,
 * the page size and the server's total row count. UserApprovalActivity appends each page's rows to
 * its own list. It compares that list's length with DataCount to decide whether more pages can be
 * loaded. Each row also carries a selection flag that the adapter toggles and the activity reads
 * when it builds update requests.
 */
package com.syrevel.retailplus.me;

import java.util.List;

public class ApprovalListModel {

    private int PageIndex;
    private int PageSize;
    /**
     * Total rows across all pages; the activity turns load-more off once its accumulated list
     * reaches exactly this count.
     */
    private int DataCount;
    private List<PageDataBean> PageData;

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int PageSize) {
        this.PageSize = PageSize;
    }

    public int getDataCount() {
        return DataCount;
    }

    public void setDataCount(int DataCount) {
        this.DataCount = DataCount;
    }

    public List<PageDataBean> getPageData() {
        return PageData;
    }

    public void setPageData(List<PageDataBean> PageData) {
        this.PageData = PageData;
    }

    public static class PageDataBean {

        private String Code;
        private String ApplyId;
        private String FlowAppId;
        private String FlowUserAppId;
        private String SourceId;
        private int UserStatus;
        /**
         * JSON text that the adapter parses into MntBean for display.
         */
        private String DataContent;
        /**
         * Selection state of the row; the adapter flips it on tap, and the activity enables its
         * action buttons and builds update entries only from rows where it is true.
         */
        private boolean isChoose;

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        public String getCode() {
            return Code;
        }

        public void setCode(String Code) {
            this.Code = Code;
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

        public String getSourceId() {
            return SourceId;
        }

        public void setSourceId(String SourceId) {
            this.SourceId = SourceId;
        }

        public int getUserStatus() {
            return UserStatus;
        }

        public void setUserStatus(int UserStatus) {
            this.UserStatus = UserStatus;
        }

        public String getDataContent() {
            return DataContent;
        }

        public void setDataContent(String DataContent) {
            this.DataContent = DataContent;
        }
    }
}

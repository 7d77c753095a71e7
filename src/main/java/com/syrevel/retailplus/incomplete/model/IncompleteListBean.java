/*
 * Holds one page of list results in two parts: per-status counts in SourceCountList and the
 * records in Data. Each DataBean is a header record with its own DetailList of detail entries, and
 * each detail entry carries Processes entries with five int codes, giving a three-level tree of
 * lists. All members are plain getters and setters except the expand flag on DataBean, which
 * starts true. Lists start null, and getters return the stored references unchanged.
 */
package com.syrevel.retailplus.incomplete.model;

import java.util.List;

public class IncompleteListBean {

    /**
     * SourceCountList and Data are independent; nothing here checks that the counts agree with the
     * number of records in Data.
     */
    private List<SourceCountListBean> SourceCountList;
    private List<DataBean> Data;

    public List<SourceCountListBean> getSourceCountList() {
        return SourceCountList;
    }

    public void setSourceCountList(List<SourceCountListBean> SourceCountList) {
        this.SourceCountList = SourceCountList;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Pairs one status value with its count. Both are ints, so an unset count and a real count of
     * 0 both read as 0.
     */
    public static class SourceCountListBean {

        private int Status;
        private int SourceCount;

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getSourceCount() {
            return SourceCount;
        }

        public void setSourceCount(int SourceCount) {
            this.SourceCount = SourceCount;
        }
    }

    /**
     * This is the header level of the tree: it has its own store and user fields plus a
     * DetailList. Its UpdateDate is a text field separate from each detail entry's UpdateDate, and
     * nothing keeps the two in step.
     */
    public static class DataBean {

        private String DPRId;
        private String DPRCode;
        private String StoreId;
        private String StoreName;
        /**
         * AddDate and UpdateDate are stored as text with no parsing or format check.
         */
        private String AddDate;
        private String UserId;
        private String UserName;
        private int UserRank;
        private String UpdateDate;
        //添加的字段  用于判断是否展开
        private boolean expand = true;
        private List<DetailListBean> DetailList;

        /**
         * The initializer sets expand to true at construction, so each new record reads as
         * expanded until setExpand(false) is called. Code that fills only the other fields leaves
         * it true.
         */
        public boolean isExpand() {
            return expand;
        }

        /**
         * The flag lives on the record object itself, so replacing Data with freshly built records
         * resets every record to expanded.
         */
        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        public String getDPRId() {
            return DPRId;
        }

        public void setDPRId(String DPRId) {
            this.DPRId = DPRId;
        }

        public String getDPRCode() {
            return DPRCode;
        }

        public void setDPRCode(String DPRCode) {
            this.DPRCode = DPRCode;
        }

        public String getStoreId() {
            return StoreId;
        }

        public void setStoreId(String StoreId) {
            this.StoreId = StoreId;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String StoreName) {
            this.StoreName = StoreName;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String AddDate) {
            this.AddDate = AddDate;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String UserId) {
            this.UserId = UserId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public int getUserRank() {
            return UserRank;
        }

        public void setUserRank(int UserRank) {
            this.UserRank = UserRank;
        }

        public String getUpdateDate() {
            return UpdateDate;
        }

        public void setUpdateDate(String UpdateDate) {
            this.UpdateDate = UpdateDate;
        }

        /**
         * Returns the stored list itself, or null when it was never set, so callers that iterate
         * must check for null first.
         */
        public List<DetailListBean> getDetailList() {
            return DetailList;
        }

        public void setDetailList(List<DetailListBean> DetailList) {
            this.DetailList = DetailList;
        }

        /**
         * Holds one detail entry. Its DPRId repeats the parent's field name, but nothing ties the
         * two together, so an entry can carry an id different from the DataBean it sits in.
         */
        public static class DetailListBean {

            private String DPRDId;
            private String DPRDCode;
            private String DPRId;
            private String UpdateDate;
            private int RequestType;
            private String PerceiveDate;
            private String DPPCId;
            private String DPPId;
            private String DPPartId;
            private int DefectPropType;
            private String ProblemDes;
            private int Status;
            private String GoodsName;
            private String ThumbImgUrl;
            /**
             * Typed Object, unlike the String ResultsType in IncompleteDetailBean, so it can hold
             * any value, and readers must check its type before treating it as text.
             */
            private Object ResultsType;
            private List<DPPCListBean> DPPCList;
            /**
             * The wildcard type lets the setter accept a list of any element type, but reading
             * through it yields only Object, and nothing but null can be added through this
             * reference.
             */
            private List<?> DPPList;
            /**
             * Processes stays null until set; null and an empty list are different states, and a
             * reader must handle both.
             */
            private List<ProcessesBean> Processes;

            public String getUpdateDate() {
                return UpdateDate;
            }

            public void setUpdateDate(String UpdateDate) {
                this.UpdateDate = UpdateDate;
            }

            public String getDPRDId() {
                return DPRDId;
            }

            public void setDPRDId(String DPRDId) {
                this.DPRDId = DPRDId;
            }

            public String getDPRDCode() {
                return DPRDCode;
            }

            public void setDPRDCode(String DPRDCode) {
                this.DPRDCode = DPRDCode;
            }

            public String getGoodsName() {
                return GoodsName;
            }

            public void setGoodsName(String GoodsName) {
                this.GoodsName = GoodsName;
            }

            public String getDPRId() {
                return DPRId;
            }

            public void setDPRId(String DPRId) {
                this.DPRId = DPRId;
            }

            public int getRequestType() {
                return RequestType;
            }

            public void setRequestType(int RequestType) {
                this.RequestType = RequestType;
            }

            public String getPerceiveDate() {
                return PerceiveDate;
            }

            public void setPerceiveDate(String PerceiveDate) {
                this.PerceiveDate = PerceiveDate;
            }

            public String getDPPCId() {
                return DPPCId;
            }

            public void setDPPCId(String DPPCId) {
                this.DPPCId = DPPCId;
            }

            public String getDPPId() {
                return DPPId;
            }

            public void setDPPId(String DPPId) {
                this.DPPId = DPPId;
            }

            public String getDPPartId() {
                return DPPartId;
            }

            public void setDPPartId(String DPPartId) {
                this.DPPartId = DPPartId;
            }

            public int getDefectPropType() {
                return DefectPropType;
            }

            public void setDefectPropType(int DefectPropType) {
                this.DefectPropType = DefectPropType;
            }

            public String getProblemDes() {
                return ProblemDes;
            }

            public void setProblemDes(String ProblemDes) {
                this.ProblemDes = ProblemDes;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public String getThumbImgUrl() {
                return ThumbImgUrl;
            }

            public void setThumbImgUrl(String ThumbImgUrl) {
                this.ThumbImgUrl = ThumbImgUrl;
            }

            public Object getResultsType() {
                return ResultsType;
            }

            public void setResultsType(Object ResultsType) {
                this.ResultsType = ResultsType;
            }

            public List<DPPCListBean> getDPPCList() {
                return DPPCList;
            }

            public void setDPPCList(List<DPPCListBean> DPPCList) {
                this.DPPCList = DPPCList;
            }

            public List<?> getDPPList() {
                return DPPList;
            }

            public void setDPPList(List<?> DPPList) {
                this.DPPList = DPPList;
            }

            public List<ProcessesBean> getProcesses() {
                return Processes;
            }

            public void setProcesses(List<ProcessesBean> Processes) {
                this.Processes = Processes;
            }

            /**
             * This is a different class from IncompleteDetailBean.DPPCListBean despite identical
             * fields, so lists of the two are not assignable to each other.
             */
            public static class DPPCListBean {

                private String DPPCId;
                private String DPPCName;

                public String getDPPCId() {
                    return DPPCId;
                }

                public void setDPPCId(String DPPCId) {
                    this.DPPCId = DPPCId;
                }

                public String getDPPCName() {
                    return DPPCName;
                }

                public void setDPPCName(String DPPCName) {
                    this.DPPCName = DPPCName;
                }
            }

            /**
             * Has the same five int fields as IncompleteDetailBean.NextStatusListBean but is a
             * separate type. Nothing here converts between them, so code moving data from the list
             * view to the detail view must copy each field.
             */
            public static class ProcessesBean {
                private int Oper;
                private int AfterStatus;
                private int Permissions;
                private int RequestType;
                private int MessageType;

                public int getOper() {
                    return Oper;
                }

                public void setOper(int Oper) {
                    this.Oper = Oper;
                }

                public int getAfterStatus() {
                    return AfterStatus;
                }

                /**
                 * Setters in this class accept any int; no code here limits AfterStatus or
                 * Permissions to particular values.
                 */
                public void setAfterStatus(int AfterStatus) {
                    this.AfterStatus = AfterStatus;
                }

                public int getPermissions() {
                    return Permissions;
                }

                public void setPermissions(int Permissions) {
                    this.Permissions = Permissions;
                }

                public int getRequestType() {
                    return RequestType;
                }

                public void setRequestType(int RequestType) {
                    this.RequestType = RequestType;
                }

                public int getMessageType() {
                    return MessageType;
                }

                public void setMessageType(int MessageType) {
                    this.MessageType = MessageType;
                }
            }
        }
    }
}

/*
 * Models a three-level tree of objects. The top object has identifiers, a level, a status and a
 * list of FlowAppsBean entries. Each FlowAppsBean has its own level, status, flow type and a list
 * of FlowUsersBean entries. Each FlowUsersBean holds a user's ID, name, rank, portrait, remark,
 * status and update time. All three classes implement Serializable, so the whole tree can be
 * written with Java serialization as long as the lists assigned to it are serializable too. Lists
 * are stored and returned exactly as given.
 */
package com.zenvovio.retailplus.mnt.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping fields changes that value and stops earlier serialized forms from being read.
 */
public class ApprovalDetailModel implements Serializable {

    private String Id;
    private String SourceId;
    private String CurrentFlowId;
    /**
     * Level and Status exist both here and on each FlowAppsBean. This code keeps them as separate
     * values and never copies one into the other.
     */
    private int Level;
    private int Status;
    private String OwnerId;
    private String CreatedUserId;
    /**
     * FlowApps is null until set, so code walking the tree must handle a null FlowApps as well as
     * an empty list.
     */
    private List<FlowAppsBean> FlowApps;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String SourceId) {
        this.SourceId = SourceId;
    }

    public String getCurrentFlowId() {
        return CurrentFlowId;
    }

    public void setCurrentFlowId(String CurrentFlowId) {
        this.CurrentFlowId = CurrentFlowId;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String OwnerId) {
        this.OwnerId = OwnerId;
    }

    public String getCreatedUserId() {
        return CreatedUserId;
    }

    public void setCreatedUserId(String CreatedUserId) {
        this.CreatedUserId = CreatedUserId;
    }

    public List<FlowAppsBean> getFlowApps() {
        return FlowApps;
    }

    public void setFlowApps(List<FlowAppsBean> FlowApps) {
        this.FlowApps = FlowApps;
    }

    /**
     * The class is static, so it can be serialized without pulling in an enclosing
     * ApprovalDetailModel instance.
     */
    public static class FlowAppsBean implements Serializable {

        private String Id;
        /**
         * ApplyId is a plain String, and nothing here checks that it matches the Id of the
         * ApprovalDetailModel that holds this entry.
         */
        private String ApplyId;
        private int Level;
        private int Status;
        private int FlowType;
        private List<FlowUsersBean> FlowUsers;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getApplyId() {
            return ApplyId;
        }

        public void setApplyId(String ApplyId) {
            this.ApplyId = ApplyId;
        }

        public int getLevel() {
            return Level;
        }

        public void setLevel(int Level) {
            this.Level = Level;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getFlowType() {
            return FlowType;
        }

        public void setFlowType(int FlowType) {
            this.FlowType = FlowType;
        }

        public List<FlowUsersBean> getFlowUsers() {
            return FlowUsers;
        }

        public void setFlowUsers(List<FlowUsersBean> FlowUsers) {
            this.FlowUsers = FlowUsers;
        }

        /**
         * This is the innermost node, and it must stay Serializable so that the outer objects
         * holding it in FlowUsers can be serialized.
         */
        public static class FlowUsersBean implements Serializable {

            private String Id;
            private String UserId;
            private int Status;
            private String Remark;
            private String UserName;
            private String Rank;
            private String Portrait;
            /**
             * The update time is held as an unparsed String, and no conversion happens in this
             * class.
             */
            private String UpdatedTime;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public String getUserId() {
                return UserId;
            }

            public void setUserId(String UserId) {
                this.UserId = UserId;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }

            public String getUserName() {
                return UserName;
            }

            public void setUserName(String UserName) {
                this.UserName = UserName;
            }

            public String getRank() {
                return Rank;
            }

            public void setRank(String Rank) {
                this.Rank = Rank;
            }

            public String getPortrait() {
                return Portrait;
            }

            public void setPortrait(String Portrait) {
                this.Portrait = Portrait;
            }

            public String getUpdatedTime() {
                return UpdatedTime;
            }

            public void setUpdatedTime(String UpdatedTime) {
                this.UpdatedTime = UpdatedTime;
            }
        }
    }
}

/*
 * Describes one project and its progress, with identity and schedule strings, store and picture
 * counters, the topic upload-limit flag, summary objects, a topic list and description images.
 * Nested static classes give those parts their shape. StoreCompletionInfoBean and PicAuditInfoBean
 * each appear twice, once plain and once under the PJ prefix, TopicsBean holds per-topic counts,
 * and ProjectImgBean describes one description image. Every value is stored as set: no count is
 * summed and no rate is computed from the others.
 */
package com.syrevel.retailplus.vm.model;

import java.util.List;

public class VMProjectInfoBean {

    /**
     * ProjectName : string
     * ProjectId : string
     * ProjectType : {}
     * ProjectDesc : string
     * StoreCount : 0
     * ComptStoreCount : 0
     * WaitSubmitStoreCount : 0
     * SubmitStoreCount : 0
     * TargetPicCount : 0
     * PassPicCount : 0
     * NotQualifiedPicCount : 0
     * HandlePicCount : 0
     * IsLimitTopicUploadCount : true
     * StoreCompletionInfo : {"StoreCount":0,"ComptStoreCount":0,"WaitSubmitStoreCount":0,"SubmitStoreCount":0,"CompletionRate":"string","SubmissionRate":"string"}
     * PicAuditInfo : {"PicCount":0,"PassPicCount":0,"NotQualifiedPicCount":0,"HandlePicCount":0,"AuditPassRate":"string"}
     * PJStoreCompletionInfo : {"StoreCount":0,"ComptStoreCount":0,"WaitSubmitStoreCount":0,"SubmitStoreCount":0,"CompletionRate":"string","SubmissionRate":"string"}
     * PJPicAuditInfo : {"PicCount":0,"PassPicCount":0,"NotQualifiedPicCount":0,"HandlePicCount":0,"AuditPassRate":"string"}
     * Topics : [{"TopicId":"string","TopicName":"string","NeedPicCount":0,"AdoptPicCount":0,"TargetPicCount":0}]
     * ProjectDescImgs : [{"Id":"string","ImgUrl":"string","AddDate":"string","AddUserName":"string","AddUserRank":"string","AddUserId":"string"}]
     */

    private String ProjectName;
    private String ProjectId;
    /**
     * ProjectType is declared as Object, so any value can be stored, and callers must check its
     * runtime type before casting. The sample listing shows it as an empty object.
     */
    private Object ProjectType;
    private String ProjectDesc;
    /**
     * StartTime and DeadLine are missing from the sample listing above and, like every date in
     * this file, are unparsed strings.
     */
    private String StartTime;
    private String DeadLine;
    /**
     * The store counters are independent ints. Nothing keeps ComptStoreCount, WaitSubmitStoreCount
     * or SubmitStoreCount within StoreCount, and the same kinds of values also live inside
     * StoreCompletionInfo as separate fields, so the two copies can disagree if only one is set.
     */
    private int StoreCount;
    private int ComptStoreCount;
    private int WaitSubmitStoreCount;
    private int SubmitStoreCount;
    /**
     * The picture counters follow the same rule: PassPicCount, NotQualifiedPicCount and
     * HandlePicCount are set independently of TargetPicCount and of the copies in PicAuditInfo.
     * For example, a target of 10 with 4 passed and 0 handled stays exactly that until new values
     * are set.
     */
    private int TargetPicCount;
    private int PassPicCount;
    private int NotQualifiedPicCount;
    private int HandlePicCount;
    private boolean IsLimitTopicUploadCount;
    /**
     * Each plain summary and its PJ-prefixed partner share one nested type. Either reference may
     * be null if it was never set, so callers must check before reading its counts.
     */
    private StoreCompletionInfoBean StoreCompletionInfo;
    private PicAuditInfoBean PicAuditInfo;
    private StoreCompletionInfoBean PJStoreCompletionInfo;
    private PicAuditInfoBean PJPicAuditInfo;
    /**
     * Both lists are stored by reference and default to null rather than empty, so callers must
     * check for null before iterating.
     */
    private List<TopicsBean> Topics;
    private List<ProjectImgBean> ProjectDescImgs;

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String projectId) {
        ProjectId = projectId;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getProjectDesc() {
        return ProjectDesc;
    }

    public void setProjectDesc(String projectDesc) {
        ProjectDesc = projectDesc;
    }

    public Object getProjectType() {
        return ProjectType;
    }

    public void setProjectType(Object projectType) {
        ProjectType = projectType;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getDeadLine() {
        return DeadLine;
    }

    public void setDeadLine(String deadLine) {
        DeadLine = deadLine;
    }

    public int getStoreCount() {
        return StoreCount;
    }

    public void setStoreCount(int storeCount) {
        StoreCount = storeCount;
    }

    public int getComptStoreCount() {
        return ComptStoreCount;
    }

    public void setComptStoreCount(int comptStoreCount) {
        ComptStoreCount = comptStoreCount;
    }

    public int getWaitSubmitStoreCount() {
        return WaitSubmitStoreCount;
    }

    public void setWaitSubmitStoreCount(int waitSubmitStoreCount) {
        WaitSubmitStoreCount = waitSubmitStoreCount;
    }

    public int getSubmitStoreCount() {
        return SubmitStoreCount;
    }

    public void setSubmitStoreCount(int submitStoreCount) {
        SubmitStoreCount = submitStoreCount;
    }

    public int getTargetPicCount() {
        return TargetPicCount;
    }

    public void setTargetPicCount(int targetPicCount) {
        TargetPicCount = targetPicCount;
    }

    public int getPassPicCount() {
        return PassPicCount;
    }

    public void setPassPicCount(int passPicCount) {
        PassPicCount = passPicCount;
    }

    public int getNotQualifiedPicCount() {
        return NotQualifiedPicCount;
    }

    public void setNotQualifiedPicCount(int notQualifiedPicCount) {
        NotQualifiedPicCount = notQualifiedPicCount;
    }

    public int getHandlePicCount() {
        return HandlePicCount;
    }

    public void setHandlePicCount(int handlePicCount) {
        HandlePicCount = handlePicCount;
    }

    public boolean isIsLimitTopicUploadCount() {
        return IsLimitTopicUploadCount;
    }

    /**
     * The setter parameter is isLimitTopicUploadCount but the getter is isIsLimitTopicUploadCount,
     * the same doubled Is as in VMProjectImgMsg.
     */
    public void setIsLimitTopicUploadCount(boolean isLimitTopicUploadCount) {
        IsLimitTopicUploadCount = isLimitTopicUploadCount;
    }

    public StoreCompletionInfoBean getStoreCompletionInfo() {
        return StoreCompletionInfo;
    }

    public void setStoreCompletionInfo(StoreCompletionInfoBean storeCompletionInfo) {
        StoreCompletionInfo = storeCompletionInfo;
    }

    public PicAuditInfoBean getPicAuditInfo() {
        return PicAuditInfo;
    }

    public void setPicAuditInfo(PicAuditInfoBean picAuditInfo) {
        PicAuditInfo = picAuditInfo;
    }

    public StoreCompletionInfoBean getPJStoreCompletionInfo() {
        return PJStoreCompletionInfo;
    }

    /**
     * The PJ setters assign through this because the parameter shares the field's name; without
     * the prefix the assignment would only overwrite the parameter and leave the field null.
     */
    public void setPJStoreCompletionInfo(StoreCompletionInfoBean PJStoreCompletionInfo) {
        this.PJStoreCompletionInfo = PJStoreCompletionInfo;
    }

    public PicAuditInfoBean getPJPicAuditInfo() {
        return PJPicAuditInfo;
    }

    public void setPJPicAuditInfo(PicAuditInfoBean PJPicAuditInfo) {
        this.PJPicAuditInfo = PJPicAuditInfo;
    }

    public List<TopicsBean> getTopics() {
        return Topics;
    }

    public void setTopics(List<TopicsBean> topics) {
        Topics = topics;
    }

    public List<ProjectImgBean> getProjectDescImgs() {
        return ProjectDescImgs;
    }

    public void setProjectDescImgs(List<ProjectImgBean> projectDescImgs) {
        ProjectDescImgs = projectDescImgs;
    }

    /**
     * Groups store totals with two rates that arrive as ready-made strings. The class never
     * derives CompletionRate from ComptStoreCount and StoreCount, so setting 3 out of 10 stores
     * produces no rate text by itself.
     */
    public static class StoreCompletionInfoBean {
        /**
         * StoreCount : 0
         * ComptStoreCount : 0
         * WaitSubmitStoreCount : 0
         * SubmitStoreCount : 0
         * CompletionRate : string
         * SubmissionRate : string
         */

        private int StoreCount;
        private int ComptStoreCount;
        private int WaitSubmitStoreCount;
        private int SubmitStoreCount;
        /**
         * Rates are text, so a caller that wants a number has to parse them and handle whatever
         * format was set.
         */
        private String CompletionRate;
        private String SubmissionRate;

        public int getStoreCount() {
            return StoreCount;
        }

        public void setStoreCount(int storeCount) {
            StoreCount = storeCount;
        }

        public int getComptStoreCount() {
            return ComptStoreCount;
        }

        public void setComptStoreCount(int comptStoreCount) {
            ComptStoreCount = comptStoreCount;
        }

        public int getWaitSubmitStoreCount() {
            return WaitSubmitStoreCount;
        }

        public void setWaitSubmitStoreCount(int waitSubmitStoreCount) {
            WaitSubmitStoreCount = waitSubmitStoreCount;
        }

        public int getSubmitStoreCount() {
            return SubmitStoreCount;
        }

        public void setSubmitStoreCount(int submitStoreCount) {
            SubmitStoreCount = submitStoreCount;
        }

        public String getCompletionRate() {
            return CompletionRate;
        }

        public void setCompletionRate(String completionRate) {
            CompletionRate = completionRate;
        }

        public String getSubmissionRate() {
            return SubmissionRate;
        }

        public void setSubmissionRate(String submissionRate) {
            SubmissionRate = submissionRate;
        }
    }

    /**
     * Carries picture audit totals with AuditPassRate as a string. Its PicCount and the outer
     * TargetPicCount are separate fields with no link between them.
     */
    public static class PicAuditInfoBean {
        /**
         * PicCount : 0
         * PassPicCount : 0
         * NotQualifiedPicCount : 0
         * HandlePicCount : 0
         * AuditPassRate : string
         */

        private int PicCount;
        private int PassPicCount;
        private int NotQualifiedPicCount;
        private int HandlePicCount;
        /**
         * Like the store rates, this rate is never calculated inside the class from PassPicCount
         * and PicCount.
         */
        private String AuditPassRate;

        public int getPicCount() {
            return PicCount;
        }

        public void setPicCount(int picCount) {
            PicCount = picCount;
        }

        public int getPassPicCount() {
            return PassPicCount;
        }

        public void setPassPicCount(int passPicCount) {
            PassPicCount = passPicCount;
        }

        public int getNotQualifiedPicCount() {
            return NotQualifiedPicCount;
        }

        public void setNotQualifiedPicCount(int notQualifiedPicCount) {
            NotQualifiedPicCount = notQualifiedPicCount;
        }

        public int getHandlePicCount() {
            return HandlePicCount;
        }

        public void setHandlePicCount(int handlePicCount) {
            HandlePicCount = handlePicCount;
        }

        public String getAuditPassRate() {
            return AuditPassRate;
        }

        public void setAuditPassRate(String auditPassRate) {
            AuditPassRate = auditPassRate;
        }
    }

    /**
     * Holds one topic's id, name and three counts. Nothing relates NeedPicCount, AdoptPicCount and
     * TargetPicCount to one another, so any combination can be stored.
     */
    public static class TopicsBean {
        /**
         * TopicId : string
         * TopicName : string
         * NeedPicCount : 0
         * AdoptPicCount : 0
         * TargetPicCount : 0
         */

        private String TopicId;
        private String TopicName;
        /**
         * NeedPicCount defaults to 0 when unset, which reads the same as a topic set to need no
         * pictures.
         */
        private int NeedPicCount;
        private int AdoptPicCount;
        private int TargetPicCount;


        public String getTopicId() {
            return TopicId;
        }

        public void setTopicId(String topicId) {
            TopicId = topicId;
        }

        public String getTopicName() {
            return TopicName;
        }

        public void setTopicName(String topicName) {
            TopicName = topicName;
        }

        public int getNeedPicCount() {
            return NeedPicCount;
        }

        public void setNeedPicCount(int needPicCount) {
            NeedPicCount = needPicCount;
        }

        public int getAdoptPicCount() {
            return AdoptPicCount;
        }

        public void setAdoptPicCount(int adoptPicCount) {
            AdoptPicCount = adoptPicCount;
        }

        public int getTargetPicCount() {
            return TargetPicCount;
        }

        public void setTargetPicCount(int targetPicCount) {
            TargetPicCount = targetPicCount;
        }
    }


    /**
     * Describes one image attached to the project description, and every field, including
     * AddUserRank and AddDate, is held as a string.
     */
    public static class ProjectImgBean {
        /**
         * Id : string
         * ImgUrl : string
         * AddDate : string
         * AddUserName : string
         * AddUserRank : string
         * AddUserId : string
         */

        private String Id;
        /**
         * ImgUrl is a single string, so unlike VMAllImgBean there are no separate small, mid and
         * original URLs.
         */
        private String ImgUrl;
        private String AddDate;
        private String AddUserName;
        /**
         * AddUserRank is a string here, whereas Rank on VMAllImgBean is an int, so values moved
         * between the two need converting.
         */
        private String AddUserRank;
        private String AddUserId;


        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }

        public String getAddDate() {
            return AddDate;
        }

        public void setAddDate(String addDate) {
            AddDate = addDate;
        }

        public String getAddUserName() {
            return AddUserName;
        }

        public void setAddUserName(String addUserName) {
            AddUserName = addUserName;
        }

        public String getAddUserRank() {
            return AddUserRank;
        }

        public void setAddUserRank(String addUserRank) {
            AddUserRank = addUserRank;
        }

        public String getAddUserId() {
            return AddUserId;
        }

        public void setAddUserId(String addUserId) {
            AddUserId = addUserId;
        }
    }
}

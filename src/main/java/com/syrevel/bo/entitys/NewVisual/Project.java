/*
 * Models a project with an id, a name, a description, a deadline held in two separate strings, a
 * list of Topic entries, and a list of description images. It does not implement Serializable, and
 * neither does its nested ProjectImgBean, although Topic does. Java object serialization of a
 * Project therefore fails, because Java serialization only accepts classes that implement
 * Serializable. The getters hand back the stored lists themselves, so any change made through them
 * alters this project.
 */
package com.syrevel.bo.entitys.NewVisual;

import java.util.List;

public class Project {

    private String ProjectId;
    private String ProjectName;
    private String ProjectDesc;
    /**
     * DeadLine and DeadLineString are set separately; nothing keeps the two in step or derives one
     * from the other.
     */
    private String DeadLine;
    private String DeadLineString;
    /**
     * The list is returned and stored as given, with no copy, and it stays null until it is set.
     */
    private List<Topic> Topics;
    private List<ProjectImgBean> ProjectDescImgs;

    public List<ProjectImgBean> getProjectDescImgs() {
        return ProjectDescImgs;
    }

    public void setProjectDescImgs(List<ProjectImgBean> projectDescImgs) {
        ProjectDescImgs = projectDescImgs;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String ProjectName) {
        this.ProjectName = ProjectName;
    }

    public String getProjectDesc() {
        return ProjectDesc;
    }

    public void setProjectDesc(String ProjectDesc) {
        this.ProjectDesc = ProjectDesc;
    }

    public List<Topic> getTopics() {
        return Topics;
    }

    public void setTopics(List<Topic> Topics) {
        this.Topics = Topics;
    }

    public String getDeadLine() {
        return DeadLine;
    }

    public void setDeadLine(String DeadLine) {
        this.DeadLine = DeadLine;
    }

    public String getDeadLineString() {
        return DeadLineString;
    }

    public void setDeadLineString(String DeadLineString) {
        this.DeadLineString = DeadLineString;

    }

    /**
     * A static nested class, so an image bean can be created without an enclosing Project.
     */
    public static class ProjectImgBean {

        private String Id;
        private String ImgUrl;
        private String AddDate;
        private String AddUserName;
        /**
         * The rank is held as a String here, while LikeMedia and Media keep user ranks as ints.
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

/*
 * Describes one store task: id, title, start time, deadline, user name, image and rank, a status
 * code with its name, actor and finished counts, two flags and a finished date. All values are
 * stored as given, with no derivation between them.
 */
package com.syrevel.retailplus.taskgroup.bean;

public class TGStoreTask {
    private String TaskId;
    private String TaskTitle;
    private String StartTime;
    private String Deadline;
    private String UserName;
    private String HeardImg;
    private int Rank;
    /**
     * TaskStatus and TaskStatusName are set separately; nothing keeps the name in step with the
     * code.
     */
    private int TaskStatus;
    private String TaskStatusName;
    /**
     * FinishedCount is not bounded by ActorsCount; a FinishedCount of 5 with an ActorsCount of 3
     * is stored unchanged.
     */
    private int ActorsCount;
    private int FinishedCount;
    private boolean IsActors;
    private String FinishedDate;
    private boolean IsUnLock;

    /**
     * The boolean accessors drop the Is prefix, so under JavaBeans naming they expose properties
     * named unLock and actors rather than IsUnLock and IsActors; code that maps by accessor name
     * sees those names.
     */
    public boolean isUnLock() {
        return IsUnLock;
    }

    public void setUnLock(boolean unLock) {
        IsUnLock = unLock;
    }

    public String getFinishedDate() {
        return FinishedDate;
    }

    public void setFinishedDate(String finishedDate) {
        FinishedDate = finishedDate;
    }

    public boolean isActors() {
        return IsActors;
    }

    public void setActors(boolean actors) {
        IsActors = actors;
    }

    public int getActorsCount() {
        return ActorsCount;
    }

    public void setActorsCount(int actorsCount) {
        ActorsCount = actorsCount;
    }

    public int getFinishedCount() {
        return FinishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        FinishedCount = finishedCount;
    }

    public String getTaskId() {
        return TaskId;
    }

    public void setTaskId(String taskId) {
        TaskId = taskId;
    }

    public String getTaskTitle() {
        return TaskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        TaskTitle = taskTitle;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getDeadline() {
        return Deadline;
    }

    public void setDeadline(String deadline) {
        Deadline = deadline;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getHeardImg() {
        return HeardImg;
    }

    public void setHeardImg(String heardImg) {
        HeardImg = heardImg;
    }

    public int getRank() {
        return Rank;
    }

    public void setRank(int rank) {
        Rank = rank;
    }

    public int getTaskStatus() {
        return TaskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        TaskStatus = taskStatus;
    }

    public String getTaskStatusName() {
        return TaskStatusName;
    }

    public void setTaskStatusName(String taskStatusName) {
        TaskStatusName = taskStatusName;
    }
}

/*
 * Holds one task as mutable, serializable data, with the same fields and accessors as ChildTask
 * except for the parent. Here the parent is a nested ParentTask object rather than an id string,
 * so a chain of ancestors can be walked upward, while children stay ChildTask arrays. Getters hand
 * back the stored references with no copying or checks. Several accessor names differ from their
 * field names, such as getTitle for TaskTitle and getTaskUser for Actors.
 */
package com.syrevel.bo.entitys.newtask;

import java.io.Serializable;

public class ParentTask implements Serializable{
	private String TaskId;
	private String TaskTitle;
	private String CreateDate;
	private String UpdateDate;
	private String Creator;
	private String CreatorId;
	private int CreatorRank;
	private String Manager;
	private String ManagerId;
	private String ManagerImg;
	private int ManagerRank;
	/**
	 * Exposed as getTaskUser and setTaskUser; the stored array is returned as is.
	 */
	private TaskUser[] Actors;
	private String Deadline;
	private TaskLink TaskLink;
	private TaskUser[] TaskFinishUser;
	private int TaskImportance;
	private int Status;
	/**
	 * Holds the parent object itself, whereas ChildTask keeps only the parent's id. A null value
	 * ends the upward chain. The field shares its name with its class, which Java allows because
	 * type and variable names are resolved separately.
	 */
	private ParentTask ParentTask;
	/**
	 * Children are ChildTask, not ParentTask, so going down a level switches type and the parent
	 * link turns from an object into an id string.
	 */
	private ChildTask[] ChildTasks;
	private TaskComment[] TaskComments;
	
	private boolean HasNew;
	private boolean isSelect;
	private String ModuleId;
	private int EnumTaskType;
	public String getManagerImg() {
		return ManagerImg;
	}
	public void setManagerImg(String managerImg) {
		ManagerImg = managerImg;
	}
	public String getManagerId() {
		return ManagerId;
	}
	public void setManagerId(String managerId) {
		ManagerId = managerId;
	}
	public String getCreatorId() {
		return CreatorId;
	}
	public void setCreatorId(String creatorId) {
		CreatorId = creatorId;
	}
	public int getCreatorRank() {
		return CreatorRank;
	}
	public void setCreatorRank(int creatorRank) {
		CreatorRank = creatorRank;
	}
	public int getManagerRank() {
		return ManagerRank;
	}
	public void setManagerRank(int managerRank) {
		ManagerRank = managerRank;
	}
	public TaskUser[] getTaskFinishUser() {
		return TaskFinishUser;
	}
	public void setTaskFinishUser(TaskUser[] taskFinishUser) {
		TaskFinishUser = taskFinishUser;
	}
	public int getTaskImportance() {
		return TaskImportance;
	}
	public void setTaskImportance(int taskImportance) {
		TaskImportance = taskImportance;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getTaskId() {
		return TaskId;
	}
	public void setTaskId(String taskId) {
		TaskId = taskId;
	}
	/**
	 * Backed by TaskTitle, so code that works through accessors sees this as title.
	 */
	public String getTitle() {
		return TaskTitle;
	}
	public void setTitle(String title) {
		TaskTitle = title;
	}
	public String getCreateTime() {
		return CreateDate;
	}
	public void setCreateTime(String createTime) {
		CreateDate = createTime;
	}
	public String getUpdateTime() {
		return UpdateDate;
	}
	public void setUpdateTime(String updateTime) {
		UpdateDate = updateTime;
	}
	public String getDeadLine() {
		return Deadline;
	}
	public void setDeadLine(String deadLine) {
		Deadline = deadLine;
	}
	public String getCreator() {
		return Creator;
	}
	public void setCreator(String creator) {
		Creator = creator;
	}
	public String getManager() {
		return Manager;
	}
	public void setManager(String manager) {
		Manager = manager;
	}
	public TaskUser[] getTaskUser() {
		return Actors;
	}
	public void setTaskUser(TaskUser[] taskUser) {
		Actors = taskUser;
	}
	public TaskLink getTaskLink() {
		return TaskLink;
	}
	public void setTaskLink(TaskLink taskLink) {
		TaskLink = taskLink;
	}
	/**
	 * Returns the nested parent object; a caller climbing the chain stops at null.
	 */
	public ParentTask getParentTask() {
		return ParentTask;
	}
	public void setParentTask(ParentTask parentTask) {
		ParentTask = parentTask;
	}
	public ChildTask[] getChildTask() {
		return ChildTasks;
	}
	public void setChildTask(ChildTask[] childTask) {
		ChildTasks = childTask;
	}
	public TaskComment[] getTaskComment() {
		return TaskComments;
	}
	public void setTaskComment(TaskComment[] taskComment) {
		TaskComments = taskComment;
	}
	public boolean isHasNew() {
		return HasNew;
	}
	public void setHasNew(boolean hasNew) {
		HasNew = hasNew;
	}
	public boolean isSelect() {
		return isSelect;
	}
	/**
	 * The parameter shadows the field, so this. is what makes the assignment reach the field.
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	/**
	 * Kept as an int with no range check, and reads as 0 if never set.
	 */
	public int getEnumTaskType() {
		return EnumTaskType;
	}
	public void setEnumTaskType(int enumTaskType) {
		EnumTaskType = enumTaskType;
	}
	public String getModuleId() {
		return ModuleId;
	}
	public void setModuleId(String moduleId) {
		ModuleId = moduleId;
	}

}
